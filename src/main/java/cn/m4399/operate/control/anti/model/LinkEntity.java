package cn.m4399.operate.control.anti.model;

import org.json.JSONObject;

/**
 * A link of a dialog or banner: its text, its page and the forum post it stands for.
 */
public class LinkEntity {
    private String text;
    private String url;
    private int postId;
    private int forumsId;

    static LinkEntity parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        LinkEntity link = new LinkEntity();
        link.text = json.optString("text");
        link.url = json.optString("url");
        link.postId = json.optInt("post_id");
        link.forumsId = json.optInt("forums_id");
        return link;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public int getPostId() {
        return postId;
    }

    public int getForumsId() {
        return forumsId;
    }
}
