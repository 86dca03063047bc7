/*
 * Application class that runs the LHApplication setup first and then hands the same lifecycle
 * point to the FAppOperator singleton, in attachBaseContext and again in onCreate.
 */
package com.galrara.yzgj.ap;

import android.content.Context;

import com.selvevik.game.api.app.LHApplication;
import com.selvevik.game.api.common.FAppOperator;

public class GameApplication extends LHApplication {
	
	@Override
	protected void attachBaseContext(Context base) {
		// super runs first so the base context is attached before the operator receives this
		// application.
		super.attachBaseContext(base);
		FAppOperator.getInstance().excuteInApplicationAttachBaseContext(this);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		FAppOperator.getInstance().excuteInApplicationOnCreate(this);
	}
}
