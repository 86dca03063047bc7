/*
 * Both float toolbar calls are empty, matching LHActivityProxy's flag that reports toolbar
 * show/hide as unsupported.
 */
package com.selvevik.game.api.m4399.proxy;

import android.app.Activity;

import com.selvevik.game.api.connector.IToolBar;

/**
 * 浮点模块
 * 
 */
public class LHToolBarProxy implements IToolBar {

	@Override
	public void showFloatToolBar(Activity activity) {
		
	}
	
	@Override
	public void hideFloatToolBar(Activity activity) {
	}
	
}
