/*
 * Lazily builds and caches one M4399Config for the process; later calls return the cached config
 * and ignore the context passed in.
 */
package com.selvevik.game.api.m4399.utils;

import android.content.Context;

import com.selvevik.game.api.GameApi;
import com.selvevik.game.api.config.PluginFactory;
import com.selvevik.game.api.config.SDKParams;

public class M4399SDKConfig {

	private M4399SDKConfig() {

	}

	private static M4399Config config;

	public static M4399Config getConfig(Context context) {
		if (config == null) {
			SDKParams params = PluginFactory.getInstance().getSDKParams(
					context);
			config = new M4399Config();
			config.setParams(params);
			// Only on that first build are the label and the key from the loaded params reported
			// to GameApi.
			GameApi.updateChannelInfo(context, config.LABEL,
					config.getKey());
		}
		return config;
	}

}
