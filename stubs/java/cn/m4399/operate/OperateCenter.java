/*
 * Stand-in for the 4399 channel SDK's OperateCenter (a sign-in and billing service that is not
 * rebuilt here): it signs in the local accounts of m4399_accounts.properties, starts the SDK's
 * anti-addiction watcher on each sign-in, answers every recharge unpaid and asks before quitting.
 */
package cn.m4399.operate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import cn.m4399.operate.control.anti.AntiWatcher;
import cn.m4399.operate.core.SdkContext;

public class OperateCenter {

    public interface OnInitGloabListener {
        void onInitFinished(boolean isLogin, User userInfo);

        void onUserAccountLogout(boolean isProactively, int resultCode);

        void onSwitchUserAccountFinished(boolean isProactively, User loginUser);
    }

    public interface OnLoginFinishedListener {
        void onLoginFinished(boolean success, int resultCode, User userInfo);
    }

    public interface OnRechargeFinishedListener {
        void onRechargeFinished(boolean success, int resultCode, String msg);
    }

    public interface OnQuitGameListener {
        void onQuitGame(boolean shouldQuit);
    }

    public interface NameAuthSuccessListener {
        void onAuthSuccess(int errcode);
    }

    private static final int CODE_NOT_INIT = 1;
    private static final int CODE_CANCEL = 6001;
    private static final int CODE_UNPAID = 6002;

    private static OperateCenter instance;
    // No billing here: nothing in the program sets this.
    private static boolean paid;

    private final List<User> accounts = new ArrayList<>();
    private OperateCenterConfig config;
    private OnInitGloabListener initListener;
    private AntiWatcher watcher;

    private OperateCenter() {
        Properties props = new Properties();
        try (InputStream in = OperateCenter.class.getResourceAsStream("/m4399_accounts.properties")) {
            props.load(in);
        } catch (Exception e) {
            throw new IllegalStateException("m4399_accounts.properties unreadable", e);
        }
        for (String uid : props.getProperty("accounts").split(",")) {
            accounts.add(new User(uid.trim(), props.getProperty(uid.trim() + ".nick"),
                    Integer.parseInt(props.getProperty(uid.trim() + ".adult")), null));
        }
    }

    public static synchronized OperateCenter getInstance() {
        if (instance == null) {
            instance = new OperateCenter();
        }
        return instance;
    }

    public void setConfig(OperateCenterConfig config) {
        this.config = config;
    }

    public OperateCenterConfig getConfig() {
        return config;
    }

    public void init(Activity activity, OnInitGloabListener listener) {
        SdkContext.getInstance().attach(activity);
        initListener = listener;
        listener.onInitFinished(false, null);
    }

    public OnInitGloabListener getOnInitGloabListener() {
        return initListener;
    }

    /**
     * Signs in the first listed account without showing any screen, unlike the SDK, where the
     * player signs in on the SDK's own screen.
     */
    public void login(Activity activity, OnLoginFinishedListener listener) {
        signIn(activity, accounts.get(0), listener);
    }

    /**
     * Signs in the account after the current one in the list.
     */
    public void switchAccount(Activity activity, OnLoginFinishedListener listener) {
        String current = SdkContext.getInstance().getUser().getUid();
        int index = 0;
        for (int i = 0; i < accounts.size(); i++) {
            if (accounts.get(i).getUid().equals(current)) {
                index = (i + 1) % accounts.size();
            }
        }
        signIn(activity, accounts.get(index), listener);
    }

    /**
     * Answers on the main looper after the call returns, as the SDK's sign-in screen does.
     */
    private void signIn(final Activity activity, final User account, final OnLoginFinishedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (initListener == null) {
                    listener.onLoginFinished(false, CODE_NOT_INIT, null);
                    return;
                }
                SdkContext.getInstance().attach(activity);
                User user = new User(account.getUid(), account.getNick(), account.getAdultState(),
                        UUID.randomUUID().toString().replace("-", ""));
                SdkContext.getInstance().setUser(user);
                listener.onLoginFinished(true, 0, user);
                if (watcher == null) {
                    watcher = AntiWatcher.create();
                }
                watcher.start();
            }
        });
    }

    public void logout() {
        SdkContext.getInstance().setUser(null);
        if (watcher != null) {
            watcher.stop();
        }
        if (initListener != null) {
            initListener.onUserAccountLogout(true, 0);
        }
    }

    public void recharge(Activity activity, int money, String orderSerial, String productName,
            final OnRechargeFinishedListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("充值")
                .setMessage(money + "元 " + productName + " (" + orderSerial + ")")
                .setCancelable(false)
                .setPositiveButton("支付", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (paid) {
                            listener.onRechargeFinished(true, 0, "pay success");
                        } else {
                            listener.onRechargeFinished(false, CODE_UNPAID, "billing is not available");
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onRechargeFinished(false, CODE_CANCEL, "pay cancel");
                    }
                })
                .show();
    }

    public void shouldQuitGame(Activity activity, final OnQuitGameListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onQuitGame(true);
                    }
                })
                .setNegativeButton("继续游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onQuitGame(false);
                    }
                })
                .show();
    }

    public void destroy() {
        if (watcher != null) {
            watcher.stop();
            watcher = null;
        }
        initListener = null;
        SdkContext.getInstance().attach(null);
    }
}
