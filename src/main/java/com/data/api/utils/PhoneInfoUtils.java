/*
 * Collects device details for the SDK: a device identifier, a hashed fallback ID, the Wi-Fi MAC,
 * the model, the OS version and the screen size, plus a stored token. One lazily created instance
 * holds the token. On API 28 and below, androidIeme reads the telephony device ID and also writes
 * it to a file on external storage. On later versions it reads that file first and falls back to
 * getUID's hash when the file gives nothing.
 */
package com.data.api.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.selvevik.game.api.util.MD5Util;
import com.selvevik.game.api.util.SaveFileUtil;

import java.io.IOException;

/**
 * 获取手机信息工具类
 */
public class PhoneInfoUtils {


    private static PhoneInfoUtils instance;
    /**
     * The token is only stored and returned here; nothing in this class sets or reads it on its
     * own.
     */
    private String token;

    public static PhoneInfoUtils getInstance() {
        if (instance == null) {
            instance = new PhoneInfoUtils();
        }
        return instance;
    }

    public String androidIeme(Context mThis) {
        String deviceId = "";
        if (Build.VERSION.SDK_INT <= 28) {
            TelephonyManager telephonyManager = null;
            try {
                telephonyManager = (TelephonyManager) mThis.getSystemService(Context.TELEPHONY_SERVICE);
            } catch (Exception e) {

            }
            if (telephonyManager == null) {
                deviceId = "";
            } else {
                try {
                    deviceId = telephonyManager.getDeviceId();
                    // The ID is saved again on each call. If getDeviceId throws SecurityException,
                    // the save is skipped and deviceId stays empty.
                    SaveFileUtil.saveFile(deviceId,
                            Environment.getExternalStorageDirectory().getAbsolutePath(), "/deviceIdOfGame.txt");
                } catch (
                        IOException | SecurityException e) {
                    // Without the phone state permission the ID stays empty.
                    e.printStackTrace();
                }
            }
        } else {
            try {
                deviceId = SaveFileUtil.getInstance().ReadFile("/deviceIdOfGame.txt",
                        Environment.getExternalStorageDirectory().getAbsolutePath());
                // A null or empty read falls through to getUID, as does an IOException from the
                // read.
                if (deviceId != null && deviceId.length() > 0) return deviceId;

            } catch (IOException e) {
                e.printStackTrace();
            }
            deviceId = getUID(mThis);
        }
        return deviceId;

    }


    public String getUID(Context context) {
        StringBuffer sb = new StringBuffer();
        String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // An empty ANDROID_ID, or this one fixed value, is left out, so the hash input is then
        // only the build-derived digits.
        if (!TextUtils.isEmpty(androidID) && !"9774d56d682e549c".equals(androidID)) {
            sb.append(androidID);
        }

        // Each of the twelve build strings contributes the last digit of its length, giving "35"
        // plus twelve digits. For example, a BRAND of length 6 adds 6 and a MODEL of length 12
        // adds 2.
        String m_szDevIDShort = "35" +
                Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 +
                Build.HOST.length() % 10 + Build.ID.length() % 10 +
                Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 +
                Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 +
                Build.TYPE.length() % 10 + Build.USER.length() % 10;
        sb.append(m_szDevIDShort);
        // The combined string is passed with 32 to MD5Util.md5Sign, and its result is returned as
        // the ID.
        return MD5Util.md5Sign(sb.toString(), 32);
    }


    public String getMacAddress(Context context) {
        WifiInfo info = null;
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifi == null) {
                return "";
            }
            info = wifi.getConnectionInfo();
        } catch (Exception e) {
            // 吞掉了异常，不跟踪及向上抛出
        }
        // Empty when the service lookup throws or no connection info exists; otherwise the MAC
        // comes straight from WifiInfo.
        return info == null ? "" : info.getMacAddress();
    }

    public String clientType() {
        return Build.MODEL;
    }

    public String os() {
        return "android";
    }

    public String osVer() {
        return Build.VERSION.RELEASE;
    }

    public String androidRes(Context mThis) {
        WindowManager wm = (WindowManager) mThis.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int height = outMetrics.heightPixels;
        int width = outMetrics.widthPixels;

        // Width comes first, then height, e.g. "1080*2340" for a display 1080 pixels wide and 2340
        // tall.
        return width + "*" + height;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
