/*
 * Parses a reply array into the thresholds in reply order plus a lookup from threshold to banner;
 * each item is read both as the threshold and as the banner.
 */
package cn.m4399.operate.control.anti.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The banners of a countdown, each shown when the remaining seconds reach its threshold.
 */
public class CountdownPrompts {
    private final List<Integer> thresholds = new ArrayList<>();
    private final Map<Integer, BannerPrompt> prompts = new HashMap<>();

    static CountdownPrompts parse(JSONArray array) {
        if (array == null) {
            return null;
        }
        CountdownPrompts countdown = new CountdownPrompts();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // A missing threshold reads as 0. A repeated threshold appears twice in the list,
            // while the map keeps the later banner.
            int threshold = item.optInt("threshold");
            countdown.thresholds.add(threshold);
            countdown.prompts.put(threshold, BannerPrompt.parse(item));
        }
        return countdown;
    }

    public List<Integer> getThresholds() {
        return thresholds;
    }

    /**
     * Null for a threshold the reply did not contain.
     */
    public BannerPrompt getPrompt(int threshold) {
        return prompts.get(threshold);
    }
}
