/*
 * Lazily created single factory that turns the properties file under assets into an SDKParams. It
 * reads the file again on every call.
 */
package com.selvevik.game.api.config;

import android.content.Context;

import com.selvevik.game.api.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the channel's settings from assets/lhsdk_params.properties.
 */
public class PluginFactory {

    private static final String PARAMS_FILE = "lhsdk_params.properties";
    private static PluginFactory instance;

    private PluginFactory() {
    }

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    /**
     * Read or load errors are only logged. An SDKParams is still returned, holding no keys or only
     * those read before the failure, so callers get null per key rather than an exception.
     */
    public SDKParams getSDKParams(Context context) {
        Properties values = new Properties();
        try (InputStream in = context.getAssets().open(PARAMS_FILE)) {
            values.load(in);
        } catch (IOException e) {
            LogUtil.e("read " + PARAMS_FILE + " failed: " + e.getMessage());
        }
        return new SDKParams(values);
    }
}
