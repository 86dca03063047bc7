/*
 * Contract that forwards the host Activity's lifecycle callbacks, plus new intents and activity
 * results, to an implementation; onCreate also takes an init callback and opaque parameters.
 */
package com.selvevik.game.api.connector;

import android.app.Activity;
import android.content.Intent;

public interface IActivity {

    void onCreate(Activity activity, IInitCallback callback, Object params);
    void onStop(Activity activity);
    void onResume(Activity activity);
    void onRestart(Activity activity);
    void onPause(Activity activity);
    void onNewIntent(Activity activity, Intent intent);
    void onDestroy(Activity activity);
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
