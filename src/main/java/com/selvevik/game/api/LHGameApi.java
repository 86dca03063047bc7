/*
 * Forwards game lifecycle, login, payment, exit, toolbar and extras calls to a channel adapter
 * that is found by reflection on first use and then cached on the instance. Many user-facing calls
 * are posted to the activity's UI thread before they reach the adapter. Alongside the adapter it
 * tracks the user given to updateUserInfo and passes that user to TSIDataUtil and NoticeHelper
 * when roles, payments, logout and destroy are reported. Channel settings are read by key through
 * IOUtil.getMetaDataByName into a static LHChannelInfo, which is built on first request and shared
 * by all instances.
 */
package com.selvevik.game.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.lang.reflect.Method;

import com.data.api.NoticeHelper;
import com.data.api.TSIDataSDK;
import com.selvevik.game.api.common.LHChannelInfo;
import com.selvevik.game.api.common.LHPayInfo;
import com.selvevik.game.api.common.LHRole;
import com.selvevik.game.api.common.LHScore;
import com.selvevik.game.api.common.LHUser;
import com.selvevik.game.api.connector.IActivity;
import com.selvevik.game.api.connector.IAdapter;
import com.selvevik.game.api.connector.IAdapterExtend;
import com.selvevik.game.api.connector.IDisplayCallback;
import com.selvevik.game.api.connector.IExit;
import com.selvevik.game.api.connector.IExitCallback;
import com.selvevik.game.api.connector.IExtend;
import com.selvevik.game.api.connector.IHandleCallback;
import com.selvevik.game.api.connector.IInitCallback;
import com.selvevik.game.api.connector.IPay;
import com.selvevik.game.api.connector.IToolBar;
import com.selvevik.game.api.connector.ITsiWxHandler;
import com.selvevik.game.api.connector.IUserListener;
import com.selvevik.game.api.connector.IUserManager;
import com.selvevik.game.api.extras.ASUpdateApp;
import com.selvevik.game.api.util.IOUtil;
import com.selvevik.game.api.util.LogUtil;
import com.selvevik.game.api.util.TSIDataUtil;

abstract class LHGameApi {

    /**
     * Static and shared by all instances; it is only stored and handed back through
     * setUpdateAppHandler and getUpdateAppHandler.
     */
    private static ASUpdateApp updateApp;
    private ITsiWxHandler wxHandler;
    /**
     * Set only by updateUserInfo with a non-null user and cleared by logout. While it is null, the
     * reporting done in submitRoleData, onPay, logout and onDestroy is skipped.
     */
    private LHUser loginUser;
    /**
     * Static, so the first getChannelInfo call fills it for every instance.
     */
    private static LHChannelInfo channelInfo;
    private IAdapter adapterProxy;
    private IAdapterExtend adapterExtendProxy;

    private String sdkVersion="4.0.14_800";

    public String getSDKVersion(){
	    return sdkVersion;
    }
    /**
     * Loads AdapterProxy through the context's class loader and calls its createProxy() to get the
     * name of the concrete adapter class. That class is then created with its no-arg constructor
     * and cached. Any failure, such as a missing class or method, a bad cast or a failed
     * instantiation, is logged and returns null without caching anything, so the next call tries
     * again.
     */
    private IAdapter createAdapter(Context activity) {
        if (adapterProxy != null) {
            return adapterProxy;
        }
        try {
            Class<?> proxyClass = activity.getClassLoader().loadClass(
                    "com.selvevik.game.api.proxy.AdapterProxy");
            if (proxyClass != null) {
                Method method = proxyClass.getDeclaredMethod("createProxy");
                // The null receiver works only because createProxy is static; on an instance
                // method invoke throws, and the catch turns that into a null result.
                String classStr = (String) method.invoke(null);
                adapterProxy = (IAdapter) activity.getClassLoader()
                        .loadClass(classStr).newInstance();
            }
            return adapterProxy;
        } catch (Exception e) {
            LogUtil.d(e.getMessage());
            return null;
        }
    }

    /**
     * Same reflective steps as createAdapter, but for AdapterExtendProxy. Every caller checks for
     * null, so the extended hooks are optional and are skipped when this adapter cannot be loaded.
     */
    private IAdapterExtend createAdapterExtend(Context activity) {
        if (adapterExtendProxy != null) {
            return adapterExtendProxy;
        }
        try {
            Class<?> proxyClass = activity.getClassLoader().loadClass(
                    "com.selvevik.game.api.proxy.AdapterExtendProxy");
            if (proxyClass != null) {
                Method method = proxyClass.getDeclaredMethod("createProxy");
                String classStr = (String) method.invoke(null);
                adapterExtendProxy = (IAdapterExtend) activity.getClassLoader()
                        .loadClass(classStr).newInstance();
            }
            return adapterExtendProxy;
        } catch (Exception e) {
            LogUtil.d(e.getMessage());
            return null;
        }
    }

    public void onCreate(final Activity activity, final IInitCallback callback, final Object params) {
        IOUtil.getMetaDataByName(activity, "LHTrackingAppKey");
        IOUtil.getMetaDataByName(activity, "LHPlatformType");
        // The first successful createAdapter call does the reflective load, and later lifecycle
        // calls on this instance reuse the cached adapter.
        IActivity proxy = createAdapter(activity).activityProxy();
        proxy.onCreate(activity, callback, params);
    }

    @Deprecated
    Context mContext = null;

    /**
     * Do not use
     */
    @Deprecated
    public void serviceCenter(final Context context) {
        LogUtil.e("不建议接入serviceCenter 方法");
        // The handler reads mContext when message 0 arrives, so the assignment has to come before
        // the send.
        this.mContext = context;
        this.handler.sendEmptyMessage(0);
    }

    /**
     * Do not use
     */
    @Deprecated
    public boolean isShowCenter(Activity context) {
        LogUtil.e("不建议接入isShowCenter 方法");
        String meta = IOUtil.getMetaDataByName(context, "LHShowService");
        try {
            // Any non-zero integer enables the center; a missing or non-numeric value makes
            // parseInt throw, which gives false. E.g. "2" gives true and "0" gives false.
            int ctr = Integer.parseInt(meta);
            return ctr != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Do not use
     */
    @Deprecated
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 0, the code serviceCenter sends, is handled; any other code is ignored.
            switch (msg.what) {
                case 0:
                    try {
                        // Gets the singleton through the static getInstance and calls
                        // openCustomService(Context) on it. Any failure, including the class not
                        // being loadable, is only logged.
                        final Class<?> clazz = mContext.getClassLoader().loadClass("com.galrara.sdk.game.util.TCCommplatform");
                        if (clazz != null) {
                            Method method = clazz.getMethod("getInstance");
                            Object tObj = method.invoke(null);
                            Method method2 = clazz.getDeclaredMethod("openCustomService", Context.class);
                            method2.invoke(tObj, mContext);
                        }
                    } catch (Exception ex) {
                        LogUtil.d(ex.getMessage());
                    }
                    break;
            }
        }
    };

    public void onNewIntent(final Activity activity, final Intent intent) {
        IActivity proxy = createAdapter(activity).activityProxy();
        proxy.onNewIntent(activity, intent);
    }

    public void onRequestPermissionsResult(final Activity activity, final int requestCode, final String[] permissions, final int[] grantResults) {
        // If the extend adapter cannot be loaded, the permission result is dropped without notice;
        // onBackPressed and onConfigurationChanged follow the same rule.
        IAdapterExtend adapterExtend = createAdapterExtend(activity);
        if (adapterExtend != null) {
            adapterExtend.activityExtendProxy().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    public void onBackPressed(final Activity activity) {
        IAdapterExtend adapterExtend = createAdapterExtend(activity);
        if (adapterExtend != null) {
            adapterExtend.activityExtendProxy().onBackPressed(activity);
        }
    }

    public void onConfigurationChanged(final Activity activity, final Configuration newconfig) {
        IAdapterExtend adapterExtend = createAdapterExtend(activity);
        if (adapterExtend != null) {
            adapterExtend.activityExtendProxy().onConfigurationChanged(activity, newconfig);
        }
    }

    /**
     * 登录
     */
    public void login(final Activity activity, final Object cParams) {
        // Because the work is posted to the UI thread, login may run after this method returns;
        // the adapter is resolved inside the runnable, on that thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IUserManager proxy = createAdapter(activity).userManagerProxy();
                proxy.login(activity, cParams);
            }
        });
    }

    /**
     * 切换账号
     */
    public void logout(final Activity activity, final Object cParams) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IUserManager proxy = createAdapter(activity).userManagerProxy();
                proxy.logout(activity, cParams);
                // loginUser is only set through updateUserInfo, so logout is reported only after
                // that has been called with a user; the logout ends that user's session.
                if (loginUser != null) {
                    // The user is reported and the data SDK's alarm is stopped before
                    // resetLoginUser(null), because TSIDataUtil.logout is given the user that is
                    // still set; the reset then also clears NoticeHelper's copy.
                    TSIDataUtil.logout(activity, loginUser);
                    TSIDataSDK.getInstance(activity).stopAlarmManager();
                    resetLoginUser(null);
                }
            }
        });
    }

    /**
     * 设置切换账号监听
     *
     * @param listener
     */
    public void setUserListener(final Activity activity, final IUserListener listener) {
        // Runs on the calling thread, unlike login and logout.
        IUserManager proxy = createAdapter(activity).userManagerProxy();
        proxy.setUserListener(activity, listener);
    }

    /**
     * 退出游戏接口
     *
     * @param activity
     * @param callback
     */
    public void onExit(final Activity activity, final IExitCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IExit proxy = createAdapter(activity).exitProxy();
                proxy.onExit(activity, callback);
            }
        });
    }

    /**
     * 上报角色数据
     *
     * @param role
     */
    public void submitRoleData(final Activity activity, final LHRole role) {
        // Runs synchronously. The adapter receives the role in every case, but the TSIDataUtil
        // report also needs a user already set by updateUserInfo.
        IExtend proxy = createAdapter(activity).extendProxy();
        proxy.submitRoleData(activity, role);
        if (loginUser != null) {
            TSIDataUtil.submitRoleData(activity, role, loginUser);
        }
    }

    /**
     * 支付购买
     *
     * @param payInfo
     */
    public void onPay(final Activity activity, final LHPayInfo payInfo) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The adapter's onPay runs first in every case, and the pay info is passed to
                // NoticeHelper only while a user is tracked.
                IPay proxy = createAdapter(activity).payProxy();
                proxy.onPay(activity, payInfo);
                if (loginUser != null) {
                    NoticeHelper.getInstance().setPayInfo(payInfo);
                }
            }
        });
    }

    /**
     * 显示浮动工具条
     *
     * @param activity
     */
    public void showFloatToolBar(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IToolBar proxy = createAdapter(activity).toolbarProxy();
                proxy.showFloatToolBar(activity);
            }
        });

    }

    /**
     * 隐藏浮动工具条
     *
     * @param activity
     */
    public void hideFloatToolBar(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IToolBar proxy = createAdapter(activity).toolbarProxy();
                proxy.hideFloatToolBar(activity);
            }
        });
    }

    /**
     * 进入论坛
     *
     * @param activity
     */
    public void enterSdkBBS(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IExtend proxy = createAdapter(activity).extendProxy();
                proxy.enterBBS(activity);
            }
        });
    }

    /**
     * 进入用户中心
     *
     * @param activity
     */
    public void enterUserCenter(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IExtend proxy = createAdapter(activity).extendProxy();
                proxy.enterUserCenter(activity);
            }
        });
    }

    /**
     * 上传游戏积分数据
     * <p/>
     * 接口不建议接入
     */
    @Deprecated
    public void uploadScore(final Activity activity, final LHScore score, final IHandleCallback callback) {
        // Not posted to the UI thread; uploadScore, antiAddictionQuery and realNameRegister call
        // the adapter directly on the caller's thread.
        IExtend proxy = createAdapter(activity).extendProxy();
        proxy.uploadScore(activity, score, callback);
    }

    /**
     * 调用防沉迷查询接口
     *
     * @param activity
     * @param callback 回调结果
     */
    public void antiAddictionQuery(final Activity activity, final IHandleCallback callback) {
        IExtend proxy = createAdapter(activity).extendProxy();
        proxy.antiAddictionQuery(activity, callback);
    }

    /**
     * 用于实名注册的认证，主动调用
     *
     * @param activity
     * @param callback 回调结果
     */
    public void realNameRegister(final Activity activity, final IHandleCallback callback) {
        IExtend proxy = createAdapter(activity).extendProxy();
        proxy.realNameRegister(activity, callback);
    }

    /**
     * 更新当前登录用户信息
     *
     * @param activity
     * @param user
     */
    public void updateUserInfo(final Activity activity, final LHUser user) {
        // The adapter is told even about a null user, but only a non-null user replaces loginUser
        // and is reported, so passing null keeps the previous user. This call is what turns on the
        // user-dependent reporting in the other methods.
        IUserManager proxy = createAdapter(activity).userManagerProxy();
        proxy.updateUserInfo(activity, user);
        if (user != null) {
            resetLoginUser(user);
            TSIDataUtil.updateUserInfo(activity, user);
        }
    }

    public void onDestroy(Activity activity) {
        // Reports logout and stops the alarm like logout does, but does not clear loginUser.
        createAdapter(activity).activityProxy().onDestroy(activity);
        if (loginUser != null) {
            TSIDataUtil.logout(activity, loginUser);
            TSIDataSDK.getInstance(activity).stopAlarmManager();
        }
    }

    public void onPause(Activity activity) {
        createAdapter(activity).activityProxy().onPause(activity);
    }

    public void onResume(Activity activity) {
        // The adapter is notified before TSIDataUtil; onStop keeps the same order.
        createAdapter(activity).activityProxy().onResume(activity);
        TSIDataUtil.onResume(activity);
    }

    public void onStop(Activity activity) {
        createAdapter(activity).activityProxy().onStop(activity);
        TSIDataUtil.onStop(activity);
    }

    public void onRestart(Activity activity) {
        createAdapter(activity).activityProxy().onRestart(activity);
    }

    public void onStart(Activity activity) {
        // onStart reaches only the optional extend adapter; the base activity proxy is never given
        // onStart.
        IAdapterExtend adapterExtend = createAdapterExtend(activity);
        if (adapterExtend != null) {
            adapterExtend.activityExtendProxy().onStart(activity);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        createAdapter(activity).activityProxy().onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * 此方法已废弃
     */
    @Deprecated
    public void paySuccessDone(Activity activity) {
        LogUtil.e("此方法已废弃");
    }

    @Deprecated
    private static String fetchCurrentChannelID(Context ctx) {
        String key = "LHPlatformType";
        String channelID = IOUtil.getMetaDataByName(ctx, key);
        // TextUtils.isEmpty covers both null and "", so either case falls back to "0".
        if (TextUtils.isEmpty(channelID)) {
            LogUtil.e("游戏接入测试渠道");
            channelID = "0"; // 空值
        }
        return channelID;
    }

    @Deprecated
    private static String fetchCurrentChannelVersion(Context ctx) {
        String key = "LHChannelV";
        String channelV = IOUtil.getMetaDataByName(ctx, key);
        // A null or empty value becomes "", so this never returns null.
        if (TextUtils.isEmpty(channelV)) {
            channelV = "";
        }
        return channelV;
    }

    @Deprecated
    public static String fetchTSIWxAppId(Context ctx) {
        String key = "LHWXAppId";
        return IOUtil.getMetaDataByName(ctx, key);
    }

    @Deprecated
    public static String fetchTSIWxAppSecret(Context ctx) {
        String key = "LHWXAppSecret";
        return IOUtil.getMetaDataByName(ctx, key);
    }

    /**
     * Builds the shared object on the first call and returns that same object afterwards, so a
     * different ctx or changed meta-data has no effect later. The channel id falls back to TSI_P
     * only when LHPlatformType is null; an empty value is kept, unlike in fetchCurrentChannelID.
     */
    public static LHChannelInfo getChannelInfo(Context ctx) {
        if (channelInfo == null) {
            channelInfo = new LHChannelInfo();
            String id = IOUtil.getMetaDataByName(ctx, "LHPlatformType");
            if (id == null) {
                id = IOUtil.getMetaDataByName(ctx, "TSI_P");
            }
            channelInfo.setChannelId(id);
            String key = "LHChannelV";
            channelInfo.setChannelVersion(IOUtil.getMetaDataByName(ctx, key));
            key = "LHWXAppId";
            channelInfo.setWxAppId(IOUtil.getMetaDataByName(ctx, key));
            key = "LHWXAppSecret";
            channelInfo.setWxAppSecret(IOUtil.getMetaDataByName(ctx, key));
            channelInfo.setTsiAppId(IOUtil.getMetaDataByName(ctx, "TSI_APPID"));
            channelInfo.setTsiAppKey(IOUtil.getMetaDataByName(ctx, "TSI_APPKEY"));
        }
        return channelInfo;
    }

    public static void updateChannelInfo(Context ctx, String channelName, String appIdentifier) {
        if (channelInfo == null) {
            channelInfo = getChannelInfo(ctx);
        }
        // Changes the shared object in place, so every holder of an earlier getChannelInfo result
        // sees the new name and identifier.
        channelInfo.setAppIdentifier(appIdentifier);
        channelInfo.setChannelName(channelName);
    }

    public ITsiWxHandler getWxHandler() {
        return wxHandler;
    }

    public void enableTsiWx(ITsiWxHandler iTsiWxHandler) {
        // Stored per instance; getWxHandler returns null until this has been called.
        wxHandler = iTsiWxHandler;
    }

    /**
     * Replaces the tracked user and copies it into NoticeHelper, so passing null clears
     * NoticeHelper's user as well.
     */
    private void resetLoginUser(LHUser user) {
        if (loginUser != null) {
            loginUser = null;
        }
        loginUser = user;
        NoticeHelper.getInstance().setLhUser(loginUser);
    }

    /**
     * 此方法已废弃
     */
    @Deprecated
    public void enableTSIStatistics(Context ctx, boolean isTSIPlatform) {
        LogUtil.d("enableTSIStatistics 此方法已废弃");
    }

    /**
     * 不建议接入
     */
    @Deprecated
    public void feedBack(String accountId, String acc, String chn, String did) {

    }

    /**
     * 推送游戏公告
     *
     * @param context
     * @param delayMillis
     */
    public void displayBulletin(Activity context, int delayMillis) {
        // Passes the delay through without switching threads; the no-delay overload posts to the
        // UI thread and calls this with 0.
        TSIDataUtil.displayBulletin(context, delayMillis);
    }

    /**
     * 推送游戏公告，无延迟
     *
     * @param context
     */
    public void displayBulletin(final Activity context) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                displayBulletin(context, 0);
            }
        });
    }

    public void displayAgreement(final Activity context, final IDisplayCallback listener) {
        // Runs on the caller's thread, with the listener handed straight to
        // TSIDataUtil.showAgreement.
        TSIDataUtil.showAgreement(context, listener);
    }

    public static void setUpdateAppHandler(ASUpdateApp handler) {
        // Static, so a single handler is shared by all instances and each call replaces the
        // previous one.
        updateApp = handler;
    }

    public static ASUpdateApp getUpdateAppHandler() {
        return updateApp;
    }

}
