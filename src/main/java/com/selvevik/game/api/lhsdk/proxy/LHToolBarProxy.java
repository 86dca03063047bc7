/*
 * Toolbar contract met with empty methods, so show and hide requests are accepted and ignored.
 */
package com.selvevik.game.api.lhsdk.proxy;

import android.app.Activity;

import com.selvevik.game.api.connector.IToolBar;

/**
 * <p>Description:工具条操作</p>
 */
public class LHToolBarProxy implements IToolBar {

	@Override
	public void showFloatToolBar(Activity act) {
	}

	@Override
	public void hideFloatToolBar(Activity act) {
	}
}
