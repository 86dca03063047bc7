/*
 * Further Activity callbacks kept apart from the main lifecycle contract: back press,
 * configuration change, start, and runtime permission results with their request code.
 */
package com.selvevik.game.api.connector;

import android.app.Activity;
import android.content.res.Configuration;

public interface IActivityExtend {
    void onBackPressed(Activity activity);
    void onConfigurationChanged(Activity activity, Configuration newConfig);
    void onStart(Activity activity);
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
