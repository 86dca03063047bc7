/*
 * Stand-in for MultiDex: on the SDKs this app runs on the platform loads every dex itself, so
 * there is nothing to install.
 */
package com.android.multidex;

import android.content.Context;

public class MultiDex {
    public static void install(Context context) {
    }
}
