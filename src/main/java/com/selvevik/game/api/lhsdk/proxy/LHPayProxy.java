/*
 * Test-channel payment: onPay validates the payment info, then on the UI thread shows a
 * non-cancellable dialog where the tester picks cancel, fail or success. Each button dismisses the
 * dialog and reports a result to the info's pay callback with code 19 for cancel, 18 for fail and
 * 17 for success; success also calls TSIDataUtil.paySuccess. A null info or callback ends the call
 * with only a log line, while an empty order serial is reported to the callback as code 18 and no
 * dialog appears.
 */
package com.selvevik.game.api.lhsdk.proxy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.selvevik.game.api.common.LHPayInfo;
import com.selvevik.game.api.common.LHResult;
import com.selvevik.game.api.connector.IPay;
import com.selvevik.game.api.util.LogUtil;
import com.selvevik.game.api.util.TCMoney;
import com.selvevik.game.api.util.TSIDataUtil;

import java.math.BigDecimal;

public class LHPayProxy implements IPay {
	@Override
	public void onPay(final Activity activity, final LHPayInfo payInfo) {
		// Validation runs before any UI work, so an invalid request never shows the dialog.
		if(!checkPayInfo(payInfo)){
			return;
		}
		
            // Dialogs must be built and shown on the main thread, so this lets onPay be called
            // from a worker thread too.
            activity.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    payDialog(activity, payInfo);
                }});
    }
    
	public void payDialog(final Activity activity, final LHPayInfo payInfo) {
		// 支付金额
		BigDecimal unitPrice = new BigDecimal(payInfo.getProductPrice());
		BigDecimal count = new BigDecimal(payInfo.getProductCount());
		TCMoney money = TCMoney.createFromRMBFen(unitPrice.multiply(count));
		int fee = money.valueOfRMBYuan().intValue();

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("支付");
		builder.setMessage("测试渠道，确定要用" + fee + "元 购买 " + payInfo.getProductName()
				+ "?");

		// Button roles do not follow their usual meaning here: the positive button reports cancel
		// (19), the neutral one failure (18) and the negative one success (17).
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (payInfo != null && payInfo.getPayCallback() != null) {

					LHResult result = new LHResult();// 返回结果
					result.setCode(19);
					result.setData("支付取消");
					// The callback is told before the toast is shown, so the caller gets the
					// result even if the toast cannot display.
					payInfo.getPayCallback().onFinished(result);
					Toast.makeText(activity, "支付取消", Toast.LENGTH_SHORT).show();
				}

			}
		});
		builder.setNeutralButton("失败", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (payInfo != null && payInfo.getPayCallback() != null) {

					LHResult result = new LHResult();// 返回结果
					result.setCode(18);
					result.setData("支付失败");
					payInfo.getPayCallback().onFinished(result);
					Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
		builder.setNegativeButton("成功", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				if (payInfo != null && payInfo.getPayCallback() != null) {

					LHResult result = new LHResult();// 返回结果
					result.setCode(17);
					result.setData("支付成功");
					payInfo.getPayCallback().onFinished(result);
					Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();

                    // Only the success path calls TSIDataUtil.paySuccess, after the callback has
                    // already been notified.
                    TSIDataUtil.paySuccess(activity);
				}
			}
		});

		// Without this, back or an outside tap could close the dialog with no result ever reaching
		// the pay callback.
		builder.setCancelable(false);
		builder.create().show();
	}
	
	private boolean checkPayInfo(LHPayInfo payInfo){
		if(payInfo == null){
			printLog("支付信息有误");
			return false;
		}
		if(payInfo.getPayCallback() == null){
			printLog("支付回调<IPayCallback>为空");
			return false;
		}
		
		// This is the only validation failure that informs the callback, using the same failure
		// code 18 as the fail button; null info or a null callback can only be logged.
		if(TextUtils.isEmpty(payInfo.getOrderSerial())){
			LHResult result = new LHResult();// 返回结果
			result.setCode(18);
			result.setData("支付订单号有误");
			payInfo.getPayCallback().onFinished(result);
			return false;
		} 
		return true;
	}
	
	/**
	 * All validation messages go to the error log under the LHPayProxy tag.
	 */
	private void printLog(String log){
		LogUtil.e("LHPayProxy", log);
	}
	
}
