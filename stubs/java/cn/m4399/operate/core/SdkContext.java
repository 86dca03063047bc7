/*
 * Stand-in for the 4399 channel SDK's shared context (the SDK is not rebuilt here).
 */
package cn.m4399.operate.core;

import android.app.Activity;
import android.content.Context;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.User;
import cn.m4399.operate.ui.widget.ball.FloatBallManager;
import cn.m4399.recharge.utils.common.LogUtils;

public class SdkContext {

    public static class AccountObserver {
        public void onAccountSwitched() {
            LogUtils.print("account switched to " + getInstance().getUser().getUid());
        }

        public void onNameAuthSuccess() {
            LogUtils.print("name authenticated for " + getInstance().getUser().getUid());
        }
    }

    private static final SdkContext instance = new SdkContext();
    private static final User SIGNED_OUT = new User("", "", 0, "");
    private final AccountObserver accountObserver = new AccountObserver();
    private Context appContext;
    private Activity activity;
    private User user;

    public static SdkContext getInstance() {
        return instance;
    }

    public void attach(Activity activity) {
        this.activity = activity;
        if (activity != null) {
            appContext = activity.getApplicationContext();
        }
    }

    public Context getAppContext() {
        return appContext;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * The signed-in user; one with an empty uid when nobody is signed in.
     */
    public User getUser() {
        return user == null ? SIGNED_OUT : user;
    }

    public OperateCenterConfig getGameConfig() {
        return OperateCenter.getInstance().getConfig();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return appContext.getSharedPreferences("m4399_sdk", Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        appContext.getSharedPreferences("m4399_sdk", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    /**
     * This channel shows no float ball.
     */
    public FloatBallManager getFloatBallManager() {
        return null;
    }

    public AccountObserver getAccountObserver() {
        return accountObserver;
    }
}
