/*
 * Stand-in for the 4399 channel SDK's resource lookup (the SDK is not rebuilt here): resources by
 * name in the app's package.
 */
package cn.m4399.recharge.utils.common;

import android.content.Context;

import cn.m4399.operate.core.SdkContext;

public class ResUtils {
    public static int findLayout(String name) {
        Context context = SdkContext.getInstance().getAppContext();
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static String findString(String name) {
        Context context = SdkContext.getInstance().getAppContext();
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
