/*
 * Returns the fixed class name of the adapter proxy in the m4399 proxy package.
 */
package com.selvevik.game.api.proxy;

/**
 * 返回适配器的类名。
 */
public class AdapterProxy {

	public static String createProxy() {
		return "com.selvevik.game.api.m4399.proxy.LHAdapterProxy";
	}

}
