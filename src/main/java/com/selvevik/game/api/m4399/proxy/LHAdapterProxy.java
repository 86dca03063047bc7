/*
 * Implements IAdapter by returning one of six proxy objects that are created along with this
 * adapter. Calls on one adapter always reach the same objects. A second adapter would hold its own
 * separate set.
 */
package com.selvevik.game.api.m4399.proxy;

import com.selvevik.game.api.connector.IActivity;
import com.selvevik.game.api.connector.IAdapter;
import com.selvevik.game.api.connector.IExit;
import com.selvevik.game.api.connector.IExtend;
import com.selvevik.game.api.connector.IPay;
import com.selvevik.game.api.connector.IToolBar;
import com.selvevik.game.api.connector.IUserManager;

/**
 * The 4399 channel adapter named by AdapterProxy; each proxy is made once, so the listeners they
 * keep are shared by every call.
 */
public class LHAdapterProxy implements IAdapter {

	/**
	 * All fields are final and set at construction, so no accessor can return null or a fresh
	 * object.
	 */
	private final IActivity activityProxy = new LHActivityProxy();
	private final IUserManager userManagerProxy = new LHUserManagerProxy();
	private final IPay payProxy = new LHPayProxy();
	private final IToolBar toolBarProxy = new LHToolBarProxy();
	private final IExit exitProxy = new LHExitProxy();
	private final IExtend extendProxy = new LHExtendProxy();

	@Override
	public IUserManager userManagerProxy() {
		return userManagerProxy;
	}

	@Override
	public IPay payProxy() {
		return payProxy;
	}

	@Override
	public IToolBar toolbarProxy() {
		return toolBarProxy;
	}

	@Override
	public IExit exitProxy() {
		return exitProxy;
	}

	@Override
	public IActivity activityProxy() {
		return activityProxy;
	}

	@Override
	public IExtend extendProxy() {
		return extendProxy;
	}
}
