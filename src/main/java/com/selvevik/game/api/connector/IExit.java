package com.selvevik.game.api.connector;

import android.app.Activity;

/**
 * Exit handling of a channel; the answer comes through the callback.
 */
public interface IExit {
    void onExit(Activity activity, IExitCallback callback);
}
