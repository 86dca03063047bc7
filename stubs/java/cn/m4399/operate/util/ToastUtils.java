/*
 * Stand-in for the 4399 channel SDK's toast helper (the SDK is not rebuilt here).
 */
package cn.m4399.operate.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
