/*
 * Told when a splash, or a whole splash sequence, has ended.
 */
package com.selvevik.game.api.splash;

public interface ISplashListener 
{
	public void onFinish();
}
