/*
 * Application subclass that passes its two start-up callbacks to the FAppOperator singleton:
 * attachBaseContext first, then onCreate.
 */
package com.selvevik.game.api.app;

import android.app.Application;
import android.content.Context;

import com.selvevik.game.api.common.FAppOperator;

/**
 * Application代理类，请参考
 * {@link FAppOperator#excuteInApplicationAttachBaseContext}
 * {@link FAppOperator#excuteInApplicationOnCreate}
 * 
 */

public class LHApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Called after super so that the base context is attached before MultiDex is installed
        // into it.
        FAppOperator.getInstance().excuteInApplicationAttachBaseContext(
                LHApplication.this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FAppOperator.getInstance().excuteInApplicationOnCreate(
                LHApplication.this);
    }

}
