/*
 * Static glue that forwards game account and lifecycle events (payment, role creation, login,
 * logout, resume) to TSIDataSDK, starts a feature-status request at startup, and decides from
 * stored preference flags whether to show the user-agreement dialog or an announcement page. Each
 * SDK-forwarding method catches and prints its exceptions so a reporting failure never reaches the
 * caller; the agreement and bulletin methods have no such guard. User and payment data come from
 * LHUser and NoticeHelper, and flags such as guest are sent as the strings "1" and "0".
 */
package com.selvevik.game.api.util;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.data.api.BulletinNets;
import com.data.api.LHBulletinActivity;
import com.data.api.NoticeHelper;
import com.data.api.PermissDialogFragment;
import com.data.api.TSIDataSDK;
import com.selvevik.game.api.common.LHPayInfo;
import com.selvevik.game.api.common.LHRole;
import com.selvevik.game.api.common.LHRoleDataType;
import com.selvevik.game.api.common.LHTeenRequest;
import com.selvevik.game.api.common.LHUser;
import com.selvevik.game.api.connector.IDisplayCallback;

public final class TSIDataUtil {

	public static void paySuccess(Activity act) {
		// The amount is price times count, both parsed as integers from the pay info strings:
		// price "6" and count "2" report "12". A value like "6.00" throws NumberFormatException,
		// which is caught, so nothing is reported.
		try {
			LHUser user = NoticeHelper.getInstance().getLhUser();
			LHPayInfo payinfo = NoticeHelper.getInstance().getPayInfo();
			int curMoney = Integer.parseInt(payinfo.getProductPrice())
					* Integer.parseInt(payinfo.getProductCount());
			System.out.println("支付成功啦，哈哈哈");
			TSIDataSDK.getInstance(act).rechargeDone("0", user.getUid(), "",
					payinfo.getOrderSerial(), curMoney + "", "", "", "", payinfo.getProductId(), payinfo.getProductName(), payinfo.getPayCustomInfo(),"", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    //提交角色数据
    public static void submitRoleData(Activity activity, LHRole role,
            LHUser loginuser) {
        // Only createRole events are forwarded; any other data type or a null role does nothing.
        try {
            if (role != null && role.getDataType() == LHRoleDataType.createRole) {
                TSIDataSDK.getInstance(activity).createRole("0",
                        role.getRoleName(), loginuser.getUid(),
                        loginuser.isGuest() ? "1" : "0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //注销接口
    public static void logout(Activity activity, LHUser loginuser) {
        try {
            // The guest flag becomes "1" for a guest and "0" otherwise.
            TSIDataSDK.getInstance(activity).offline("0", loginuser.getUid(),
                    loginuser.isGuest() ? "1" : "0");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //oncreate
    public static void onCreate(final Context act) {
        // Same feature-status request as runInApplicationOnCreate, taking any Context.
        try {
            BulletinNets bnets = new BulletinNets(act);
            bnets.requestForFunStatus(act);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void runInApplicationOnCreate(Context context) {
        try {
            BulletinNets bnets = new BulletinNets(context);
            bnets.requestForFunStatus(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //登录后信息收集接口
    public static void updateUserInfo(final Activity activity, LHUser user) {
        // A non-null user is reported as both registered and logged in on every call, using the
        // same uid.
        try {
            if (null != user) {
                TSIDataSDK.getInstance(activity).regster("0", user.getUid());
                TSIDataSDK.getInstance(activity).login("0", user.getUid(),
                        user.isGuest() ? "1" : "0");
                // The stored request mode picks the heartbeat alarm: "sdk" starts it only when
                // LHTeenRequest has login type "0" and adult flag "1", "sdkboth" starts it
                // unconditionally, and any other value, null included, starts nothing.
                String teenRequestWay = PreferencesUtils.fetchStringFlag(activity,
                        PreferencesUtils.SH_TEENREQUEST_WAY);
                if ("sdk".equals(teenRequestWay)) {
                    LogUtil.e("call updateUserInfo222 success:teenRequestWay = "
                            + teenRequestWay);
                    LogUtil.e("call heartbeat is adult:"
                            + LHTeenRequest.getInstance().getIsAdult());
                    if (LHTeenRequest.getInstance().getLoginType().equals("0")
                            && LHTeenRequest.getInstance().getIsAdult()
                                    .equals("1")) {
                        LogUtil.e("call heartbeat accountID is"
                                + LHTeenRequest.getInstance()
                                        .getTCAccountID());
                        TSIDataSDK.getInstance(activity).startAlarmManager(
                                activity);
                    }
                } else if("sdkboth".equals(teenRequestWay)){
                    TSIDataSDK.getInstance(activity).startAlarmManager(activity);
                }
                LogUtil.e("call updateUserInfo222 success:uid = "
                        + user.getUid());
            } else {
                LogUtil.e("call heartbeat failled");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //onResum
    public static void onResume(Activity activity) {
        try {
            TSIDataSDK.getInstance(activity).startGame();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //onStop
    public static void onStop(Activity activity) {
    }

    //显示隐私
    public static void showAgreement(Activity activity, IDisplayCallback displayCallback) {
        // Shows the agreement dialog whenever a URL is stored, with no version check, attaching
        // the caller's display callback. commitAllowingStateLoss lets the transaction run even
        // after the Activity saved its state.
        PreferencesUtils.fetchIntFlag(activity,
                PreferencesUtils.SH_PERMISS_NEWVERSION);
        PreferencesUtils.fetchIntFlag(activity,
                PreferencesUtils.SH_PERMISS_OLDVERSION);
        String permissUrl = PreferencesUtils.fetchStringFlag(activity,
                PreferencesUtils.SH_PERMISS_URL);
        if (TextUtils.isEmpty(permissUrl)) {
            Log.e("displayBulletin", "用户协议地址获取失败");
        } else {
            PermissDialogFragment permissDialog = new PermissDialogFragment();
            permissDialog.setDisplayCallback(displayCallback);
            FragmentManager fm = activity.getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(permissDialog, "PermissDialogFragment");
            ft.commitAllowingStateLoss();
        }
    }

    //展示公告
    public static void displayBulletin(Activity activity, int delayed) {
        // Shows the agreement when the stored old version is below the new one, otherwise the
        // bulletin when its flag is 0 and a URL is stored. With new 3 and old 2 the agreement
        // shows; with both 2, flag 0, a URL and delayed 500, the bulletin opens 500 ms later.
        int newVersion = PreferencesUtils.fetchIntFlag(activity,
                PreferencesUtils.SH_PERMISS_NEWVERSION);
        int oldVersion = PreferencesUtils.fetchIntFlag(activity,
                PreferencesUtils.SH_PERMISS_OLDVERSION);
        int bulletinFlag = PreferencesUtils.fetchIntFlag(activity,
                PreferencesUtils.LH_BULLETIN_FLAG);
        Log.e("displayBulletin", "newVersion->" + newVersion + "//  oldVersion->"
                + oldVersion + " // bulletinFlag->" + bulletinFlag);
        // A newVersion of -1 is only logged, then compared like any other value.
        if (-1 == newVersion) {
            System.out.println("displayBulletin:zhuangtaiqingqiushibai");
        }

        if (oldVersion < newVersion) {
            String permissUrl = PreferencesUtils.fetchStringFlag(activity,
                    PreferencesUtils.SH_PERMISS_URL);
            if (TextUtils.isEmpty(permissUrl)) {
                Log.e("displayBulletin", "用户协议地址获取失败");
            } else {
                PermissDialogFragment permissDialog = new PermissDialogFragment();
                FragmentManager fm = activity.getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(permissDialog, "PermissDialogFragment");
                ft.commitAllowingStateLoss();
            }

        } else {
            // A nonzero bulletin flag or an empty bulletin URL shows nothing.
            if (bulletinFlag == 0) {
                String url = PreferencesUtils.fetchStringFlag(activity,
                        PreferencesUtils.LH_BULLETIN_URL);
                if (!TextUtils.isEmpty(url)) {
                    if (delayed <= 0) {
                        openBulletin(activity);
                    } else {
                        // Posting to the main looper runs openBulletin on the UI thread even after
                        // a delay.
                        new Handler(activity.getMainLooper()).postDelayed(
                                new Runnable() {
                                    public void run() {
                                        TSIDataUtil.openBulletin(activity);
                                    }
                                }, delayed);
                    }
                }
            }

        }
    }

    /**
     * Rereads the URL when it opens, so a delayed open uses the value stored at that moment, and
     * passes it to LHBulletinActivity in a bundle under "bulletin_bundle".
     */
    private static void openBulletin(Activity activity) {
        Log.e("displayBulletin", "显示公告");
        Intent intent = new Intent(activity, LHBulletinActivity.class);
        String bulletinUrl = PreferencesUtils.fetchStringFlag(activity,
                PreferencesUtils.LH_BULLETIN_URL);
        Bundle bundle = LHBulletinActivity.getBulletinBundle(bulletinUrl);
        intent.putExtra("bulletin_bundle", bundle);
        activity.startActivity(intent);
    }
}
