/*
 * Static helper that reads one entry from the application's manifest meta-data through the package
 * manager.
 */
package com.selvevik.game.api.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class IOUtil {

    private IOUtil() {
    }

    /**
     * The application's meta-data value as a string, or null when the name is absent.
     */
    public static String getMetaDataByName(Context context, String name) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData == null || !appInfo.metaData.containsKey(name)) {
                return null;
            }
            Object value = appInfo.metaData.get(name);
            // Non-string meta-data such as an integer or boolean comes back through toString, so
            // an integer 1 is returned as "1".
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
