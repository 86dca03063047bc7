/*
 * A splash that plays and then reports completion to its listener.
 */
package com.selvevik.game.api.splash;

import android.app.Activity;

public interface ISplash 
{
	public void play(Activity activity,ISplashListener listener);
}
