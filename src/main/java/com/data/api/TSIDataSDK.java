/*
 * Queues each event report on one background thread. There, request adds the app and device
 * fields, signs the sorted params and posts them to TSI_SERVER/action, throwing on a non-200
 * status or a reply code other than 0. getInstance must run first because it sets the context
 * every call uses. startAlarmManager schedules broadcasts to HeartbeatReceiver at the stored teen
 * interval, and heartbeat reports the signed-in user, possibly opening RegistActivity.
 */
package com.data.api;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.data.api.utils.HeartbeatReceiver;
import com.data.api.utils.PackageManagerPlugin;
import com.data.api.utils.PhoneInfoUtils;
import com.selvevik.game.api.GameApi;
import com.selvevik.game.api.common.LHChannelInfo;
import com.selvevik.game.api.common.LHUser;
import com.selvevik.game.api.util.IOUtil;
import com.selvevik.game.api.util.LogUtil;
import com.selvevik.game.api.util.MD5Util;
import com.selvevik.game.api.util.PreferencesUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reports the game's events to the publisher's data server (meta-data TSI_SERVER). Every request
 * runs off the main thread, carries the app's and the device's fields and is signed with
 * TSI_APPKEY; a failure is logged, never thrown to the game.
 */
public class TSIDataSDK {

    /**
     * Created on first use; its context is replaced on every getInstance call.
     */
    private static TSIDataSDK instance;
    private Context context;
    /**
     * One worker, so reports and heartbeats go out in call order and never in parallel.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private TSIDataSDK() {
    }

    /**
     * The one instance, working with the application of the given context.
     */
    public static synchronized TSIDataSDK getInstance(Context context) {
        if (instance == null) {
            instance = new TSIDataSDK();
        }
        // Only the application context is kept, so the singleton holds no activity alive.
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * Each event method hands name/value pairs to report, which queues the request and returns at
     * once.
     */
    public void regster(String loginType, String uid) {
        report("register", "login_type", loginType, "uid", uid);
    }

    public void login(String loginType, String uid, String isGuest) {
        report("login", "login_type", loginType, "uid", uid, "guest", isGuest);
    }

    public void offline(String loginType, String uid, String isGuest) {
        report("offline", "login_type", loginType, "uid", uid, "guest", isGuest);
    }

    public void createRole(String loginType, String roleName, String uid, String isGuest) {
        report("createrole", "login_type", loginType, "role_name", roleName, "uid", uid, "guest", isGuest);
    }

    /**
     * Thirteen string fields; a null one is sent as an empty value.
     */
    public void rechargeDone(String loginType, String uid, String serverId, String orderId,
            String amount, String currency, String payType, String roleId, String productId,
            String productName, String customInfo, String roleName, String roleLevel) {
        report("recharge", "login_type", loginType, "uid", uid, "server_id", serverId,
                "order_id", orderId, "amount", amount, "currency", currency, "pay_type", payType,
                "role_id", roleId, "product_id", productId, "product_name", productName,
                "custom_info", customInfo, "role_name", roleName, "role_level", roleLevel);
    }

    public void startGame() {
        report("startgame");
    }

    /**
     * Reports the signed-in uid's play since the last beat; when the server says the day's play
     * time is used up, RegistActivity shows its message.
     */
    public void heartbeat(Context ctx) {
        // With no signed-in user nothing is queued at all.
        final LHUser user = NoticeHelper.getInstance().getLhUser();
        if (user == null) {
            return;
        }
        // The interval is read now on the caller's thread, not when the task runs, and is sent as
        // the "minutes" param.
        final String minutes = String.valueOf(PreferencesUtils.fetchIntFlag(ctx, PreferencesUtils.SH_TEENREQUEST_MIN));
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject reply = request(context, "heartbeat", params("uid", user.getUid(), "minutes", minutes));
                    // Only a reply with used_up true opens RegistActivity, with the reply's msg as
                    // the "msg" extra.
                    if (reply.optBoolean("used_up")) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(context, RegistActivity.class);
                                // Starting an activity from the application context needs
                                // FLAG_ACTIVITY_NEW_TASK; the start is posted to the main thread.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("msg", reply.optString("msg"));
                                context.startActivity(intent);
                            }
                        });
                    }
                } catch (Exception e) {
                    LogUtil.e("TSIDataSDK", "heartbeat failed: " + e);
                }
            }
        });
    }

    /**
     * Sends HeartbeatReceiver a broadcast every SH_TEENREQUEST_MIN minutes of the stored status.
     */
    public void startAlarmManager(Context ctx) {
        int minutes = PreferencesUtils.fetchIntFlag(ctx, PreferencesUtils.SH_TEENREQUEST_MIN);
        // The -1 that BulletinNets stores for a missing field, zero or any negative value
        // schedules nothing, and an earlier alarm is left running.
        if (minutes <= 0) {
            LogUtil.e("TSIDataSDK", "no heartbeat interval stored");
            return;
        }
        // Long multiplication avoids int overflow; e.g. 30 minutes gives 1,800,000 ms, and the
        // first broadcast comes one interval from now.
        long interval = minutes * 60000L;
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME_WAKEUP counts time since boot including sleep and wakes the device; a
        // matching PendingIntent replaces any earlier alarm.
        alarm.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + interval,
                interval, alarmIntent());
    }

    public void stopAlarmManager() {
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(alarmIntent());
    }

    /**
     * The same request code and intent each time, so stopAlarmManager's cancel matches the alarm
     * startAlarmManager set.
     */
    private PendingIntent alarmIntent() {
        return PendingIntent.getBroadcast(context, 0, new Intent(context, HeartbeatReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void report(final String action, final String... pairs) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    request(context, action, params(pairs));
                } catch (Exception e) {
                    LogUtil.e("TSIDataSDK", action + " failed: " + e);
                }
            }
        });
    }

    static Map<String, String> params(String... pairs) {
        Map<String, String> params = new TreeMap<String, String>();
        // Pairs are key, value, key, value; an odd trailing key is dropped and a null value
        // becomes empty. TreeMap sorts the keys, which the sign relies on; e.g. ("uid", null, "b",
        // "1") gives {b=1, uid=}.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        }
        return params;
    }

    /**
     * Posts the params with the app's and the device's fields to TSI_SERVER/action and returns the
     * reply; the sign is the MD5 of the sorted "k=v&" pairs followed by TSI_APPKEY.
     */
    static JSONObject request(Context ctx, String action, Map<String, String> params) throws Exception {
        LHChannelInfo info = GameApi.getChannelInfo(ctx);
        PhoneInfoUtils phone = PhoneInfoUtils.getInstance();
        // These fixed keys overwrite any caller param of the same name.
        params.put("appid", info.getTsiAppId());
        params.put("channel", info.getChannelId());
        params.put("version", PackageManagerPlugin.getAppVersion(ctx));
        params.put("device_id", phone.androidIeme(ctx));
        params.put("mac", phone.getMacAddress(ctx));
        params.put("model", phone.clientType());
        params.put("os", phone.os());
        params.put("os_ver", phone.osVer());
        params.put("resolution", phone.androidRes(ctx));
        // Seconds since the epoch.
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder plain = new StringBuilder();
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A null from a device lookup becomes empty so the signed and sent strings stay in
            // step.
            String value = entry.getValue() == null ? "" : entry.getValue();
            // plain is unencoded for signing and body is URL-encoded for sending; both end in "&",
            // so {a=1, b="x y"} gives plain "a=1&b=x y&" and body "a=1&b=x+y&".
            plain.append(entry.getKey()).append('=').append(value).append('&');
            body.append(entry.getKey()).append('=').append(URLEncoder.encode(value, "UTF-8")).append('&');
        }
        // The app key is appended after the trailing "&" of the plain text, so the signed text is
        // "a=1&b=x y&" plus the key; the key itself is never sent.
        body.append("sign=").append(MD5Util.md5Sign(plain + info.getTsiAppKey(), 32));

        // The action is joined with a slash, so a TSI_SERVER ending in "/" yields a double slash.
        HttpURLConnection conn = (HttpURLConnection) new URL(
                IOUtil.getMetaDataByName(ctx, "TSI_SERVER") + "/" + action).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try {
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            // A status other than 200 throws before anything is read; like every exception here it
            // reaches the calling task, which logs it.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(action + " answered HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            JSONObject reply = new JSONObject(bytes.toString("UTF-8"));
            // A missing code reads as -1 and counts as refused, so only code 0 returns the reply.
            if (reply.optInt("code", -1) != 0) {
                throw new IOException(action + " refused: " + reply.optString("msg"));
            }
            return reply;
        } finally {
            conn.disconnect();
        }
    }
}
