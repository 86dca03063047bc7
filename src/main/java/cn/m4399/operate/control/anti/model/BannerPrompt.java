/*
 * Builds a banner from a reply object. A null object yields a null banner, missing text becomes an
 * empty string, and a missing link stays null.
 */
package cn.m4399.operate.control.anti.model;

import org.json.JSONObject;

/**
 * A banner's text and link.
 */
public class BannerPrompt {
    private String text;
    private LinkEntity link;

    static BannerPrompt parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        BannerPrompt prompt = new BannerPrompt();
        prompt.text = json.optString("text");
        prompt.link = LinkEntity.parse(json.optJSONObject("link"));
        return prompt;
    }

    public String getText() {
        return text;
    }

    public LinkEntity getLink() {
        return link;
    }
}
