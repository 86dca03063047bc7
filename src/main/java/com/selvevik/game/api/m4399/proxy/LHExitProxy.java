/*
 * Ends the game through the OperateCenter SDK. onExit lets the SDK ask first and quits only when
 * it reports a quit, while onExitSdk destroys the SDK and quits at once.
 */
package com.selvevik.game.api.m4399.proxy;

import android.app.Activity;

import cn.m4399.operate.OperateCenter;

import com.selvevik.game.api.connector.IExit;
import com.selvevik.game.api.connector.IExitCallback;
import com.selvevik.game.api.connector.IExitSdk;

public class LHExitProxy implements IExit, IExitSdk {
	@Override
	public void onExit(final Activity activity, final IExitCallback callback) {

		LHActivityProxy.getOpeCenter().shouldQuitGame(activity, new OperateCenter.OnQuitGameListener() {
			@Override
			public void onQuitGame(boolean isQuit) {
				// On quit the callback is told true before System.exit(0) ends the process; on
				// refusal it gets false and the game keeps running.
				if (isQuit) {
					OperateCenter opeCenter = LHActivityProxy.getOpeCenter();
					if (opeCenter != null) {
						opeCenter.destroy();
					}
					if(callback != null) {
						callback.onExit(true);
					}
					System.exit(0);
				} else {//不退出
					
					if(callback != null) {
						callback.onExit(false);
					}
				}
			}

		});
	}
	
	@Override
	public void onExitSdk() {

		OperateCenter opeCenter = LHActivityProxy.getOpeCenter();
		if (opeCenter != null) {
			opeCenter.destroy();
		}
		System.exit(0);
	}
}
