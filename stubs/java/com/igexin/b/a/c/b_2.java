/*
 * Stand-in for the push SDK's logger (the push service is not rebuilt here).
 */
package com.igexin.b.a.c;

import android.util.Log;

public class b_2 {
    public static void a(String message) {
        Log.d("PushSDK", message);
    }
}
