/*
 * Stand-in for the 4399 channel SDK's logger (the SDK is not rebuilt here).
 */
package cn.m4399.recharge.utils.common;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "m4399";

    public static void debug(String message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    public static void verbose(String message, Object... args) {
        Log.v(TAG, format(message, args));
    }

    public static void print(String message) {
        Log.i(TAG, message);
    }

    private static String format(String message, Object... args) {
        return args == null || args.length == 0 ? message : String.format(message, args);
    }
}
