package com.selvevik.game.api.util;

import android.content.Context;
import android.util.Log;

public class LHResourceProxy {

    static final String LOG_TAG = "LHResuorceProxy";

    private LHResourceProxy(){}
    /**
     * Get resources ID .
     * 
     * @param context
     *            the context
     * @param defType
     *            the def type
     * @param name
     *            the name
     * @return the identifier
     */
    public static int getIdentifier(Context context, String defType, String name) {
        // Returns -1 for a null context; getIdentifier itself returns 0 when a name is not found.
        if (context == null) {
            Log.e("ResourceProxy", " getIdentifier : context is null");
            return -1;
        }

        String resourceName =name;

        // Names of non-id resources carry the library prefix
        if (!"id".equals(defType)) {
            // For example a layout named "dialog" is looked up as "com_selvevik_dialog"; id names are
            // not prefixed.
            resourceName = "com_selvevik_" +resourceName;
        }

        return context.getResources().getIdentifier(resourceName, defType, context.getPackageName());
    }

    /**
     * 获得资源id
     * 
     * @param context
     * @param defType
     * @param name
     * @return
     */
    public static int getResource(Context context, String defType, String name) {
        // Unlike getIdentifier, this adds no prefix and returns -1 for a null defType as well.
        if (context == null || defType == null) {
            return -1;
        }
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }
}
