/*
 * Simulated account manager for a test channel. setUserListener stores the activity and listener;
 * login shows a non-cancellable progress dialog, then one second later dismisses it and, if a
 * listener is set by then, reports code 2 with a fabricated user whose uid is a fresh random UUID.
 * logout reports code 11 at once; guest login, account switch and guest registration do nothing,
 * and updateUserInfo only logs the uid.
 */
package com.selvevik.game.api.lhsdk.proxy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

import com.selvevik.game.api.common.LHUser;
import com.selvevik.game.api.connector.IUserListener;
import com.selvevik.game.api.connector.IUserManager;
import com.selvevik.game.api.util.LogUtil;

import java.util.UUID;

public class LHUserManagerProxy implements IUserManager {

    Activity mActivity;
    /**
     * Read only when a result is delivered, so for login it just needs to be set before the
     * one-second delay ends; if still null the result is dropped.
     */
    IUserListener mUserListener;

    @Override
    public void login(final Activity activity, final Object cParams) {
        final ProgressDialog pd = new ProgressDialog(activity);
        pd.setMessage("登录中...");
        pd.show();
        pd.setCancelable(false);

        // A Handler built with no arguments binds to the calling thread's Looper, so login must
        // run on a thread that has one, normally the main thread, where the delayed runnable then
        // also runs.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The dialog is dismissed even when no listener is set, so the progress spinner
                // never stays up.
                pd.dismiss();
                if (mUserListener != null) {
                    // 模拟登录成功
                    LHUser user = new LHUser();
                    user.setAccessToken("2fsuafpqewbcuewqrouweq");
                    user.setCityKey("sfu0qeur3qjndsiuafrewqo");
                    user.setGuest(false);
                    user.setLoginMsg("login success");
                    user.setNickName("demo_player");
                    UUID user_uid = UUID.randomUUID();
                    // Removing the dashes leaves a 32-character hexadecimal uid that differs on
                    // every login.
                    user.setUid(user_uid.toString().replace("-", ""));
                    // Code 2 is the login result this proxy always sends; cParams is handed back
                    // exactly as login received it.
                    mUserListener.onLogin(2, user, cParams);
                }
            }
        }, 1000);
    }

    @Override
    public void loginGuest(Activity act, Object cParams) {
    }

    @Override
    public void switchAccount(Activity act, Object cParams) {
    }

    @Override
    public void guestRegist(Activity lhActivity, String url) {
    }

    @Override
    public void updateUserInfo(Activity activity, LHUser lhUser) {
        // A null user is ignored without logging.
        if (lhUser != null) {
            LogUtil.e("call updateUserInfo success:uid = " + lhUser.getUid());
        }
    }

    @Override
    public void logout(Activity activity, Object cParams) {
        if (mUserListener != null) {
            // Unlike login, logout reports right away on the calling thread, with code 11 and a
            // fixed message.
            mUserListener.onLogout(11, "玩家注销登录", cParams);
        }
    }

    @Override
    public void setUserListener(Activity act, IUserListener userListener) {
        this.mActivity = act;
        this.mUserListener = userListener;
    }
}
