/*
 * Reads the running app's own version name and its manifest meta-data through PackageManager. It
 * returns an empty string instead of failing when the package lookup fails or a value is absent.
 */
package com.data.api.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Title: PackageManagerPlugin.java
 */
@Deprecated
public class PackageManagerPlugin {

    /**
     * 获取用户程序的VersionName
     *
     * @param context
     * @return 版本名称
     */
    public static String getAppVersion(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        String version = "";
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            // versionName is null when the manifest sets no version, so the result can be null as
            // well as empty.
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // 找不到包名时返回空字符串
        }
        return version;
    }

    /**
     * 获取自定义的mate字段
     *
     * @param context Context
     * @param key     要获取的mate字段
     * @return mate values
     */
    public static String getMetaDataValue(Context context, String key) {
        String value = "";
        PackageManager pm = null;
        Object oValue = null;
        ApplicationInfo appInfo = null;
        pm = context.getPackageManager();
        try {
            appInfo = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                // Bundle.get returns the raw value, which can be an Integer, Boolean or Float as
                // well as a String; toString below turns a meta-data value of 3 into "3".
                oValue = appInfo.metaData.get(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            return value;
        }
        // A missing key, a missing meta-data bundle and a null ApplicationInfo all end here with
        // an empty string.
        if (oValue == null) {
            value = "";
        } else {
            value = oValue.toString();
        }
        return value;
    }
}
