/*
 * Checks an order, turns its fen price times count into whole yuan and starts an OperateCenter
 * recharge for it. The SDK's finish callback is turned into an LHResult whose data is a JSON
 * string holding orderId, result and description, and that result goes to the order's own pay
 * callback.
 */
package com.selvevik.game.api.m4399.proxy;

import android.app.Activity;
import android.text.TextUtils;

import cn.m4399.operate.OperateCenter;

import com.selvevik.game.api.common.LHPayInfo;
import com.selvevik.game.api.common.LHResult;
import com.selvevik.game.api.connector.IPay;
import com.selvevik.game.api.util.LHJsonUtil;
import com.selvevik.game.api.util.LogUtil;
import com.selvevik.game.api.util.TCMoney;
import com.selvevik.game.api.util.TSIDataUtil;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * 
 * description: 支付模块
 * 
 */
public class LHPayProxy implements IPay {

	@Override
	public void onPay(final Activity activity, final LHPayInfo payInfo) {
		// A rejected order is only logged; no callback is called.
		if (!checkPayInfo(payInfo)) {
			return;
		}

		// price is in fen; the SDK takes whole yuan
		int money = TCMoney.createFromRMBFen(
				new BigDecimal(payInfo.getProductPrice())).multiply(
				new BigDecimal(payInfo.getProductCount())).valueOfRMBYuan().intValue();

		// Example: a price of 650 fen with count 2 gives 1300 fen, so 13 yuan is charged.
		LHActivityProxy.getOpeCenter().recharge(activity, money, payInfo.getOrderSerial(), payInfo.getProductName(),
				new OperateCenter.OnRechargeFinishedListener() {
			
			@Override
			public void onRechargeFinished(boolean success, int resultCode, String msg) {
				
				LHResult result = new LHResult();
				HashMap<String, Object> maps = new HashMap<String, Object>();
				maps.put("orderId", payInfo.getOrderSerial());
				
				// Success gives code 17 and is also recorded through TSIDataUtil.paySuccess; an
				// SDK resultCode of 6001 gives cancel code 19, and any other failure gives 18.
				if (success) {
					result.setCode(17);
					maps.put("result", "pay success");
					
					TSIDataUtil.paySuccess(activity);
				} else {
					
					if (resultCode == 6001) {
						result.setCode(19);
						maps.put("result", "pay cancel");
					} else {
						result.setCode(18);
						maps.put("result", "pay fail");
					}
				
				}
				
				maps.put("description", msg);
				result.setData(LHJsonUtil.toJsonStr(maps));
				
				payInfo.getPayCallback().onFinished(result);
			}
		});
	}
	
	/**
	 * The order serial and pay callback are both used when the recharge finishes, so a null order,
	 * a null callback or an empty or null serial is rejected.
	 */
	private boolean checkPayInfo(LHPayInfo payInfo) {
		if (payInfo == null) {
			LogUtil.e("pay params error");
			return false;
		}

		if (payInfo.getPayCallback() == null) {
			LogUtil.e("IPayCallback is null");
			return false;
		}

		if (TextUtils.isEmpty(payInfo.getOrderSerial())) {
			LogUtil.e("OrderSerial is null");
			return false;
		}

		return true;
	}
}
