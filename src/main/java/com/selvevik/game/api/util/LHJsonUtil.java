/*
 * Serialises a map into JSON object text using the platform's org.json.
 */
package com.selvevik.game.api.util;

import org.json.JSONObject;

import java.util.Map;

public class LHJsonUtil {

    private LHJsonUtil() {
    }

    public static String toJsonStr(Map<String, Object> map) {
        return new JSONObject(map).toString();
    }
}
