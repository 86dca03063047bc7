package com.selvevik.game.api.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "LHSDK";

    /** Debug logs are written only when this is on (meta-data TSI_DEBUG). */
    public static boolean DEBUG = false;

    private LogUtil() {
    }

    public static void d(String msg) {
        if (DEBUG) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
