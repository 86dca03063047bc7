/*
 * Reports whether a splash image loaded, so the splash animates or ends.
 */
package com.selvevik.game.api.splash;

public interface ILoadSplashCallback 
{
	public void onLoadSuccess();
	public void onLoadFailed();
}
