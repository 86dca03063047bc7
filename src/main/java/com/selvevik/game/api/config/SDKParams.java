/*
 * Read-only view over loaded settings. getString gives null for any key the file lacks.
 */
package com.selvevik.game.api.config;

import java.util.Properties;

/**
 * The channel's settings.
 */
public class SDKParams {

    private final Properties values;

    SDKParams(Properties values) {
        this.values = values;
    }

    public String getString(String key) {
        return values.getProperty(key);
    }
}
