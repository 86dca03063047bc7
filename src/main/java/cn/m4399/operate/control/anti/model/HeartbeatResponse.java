/*
 * Holds one heartbeat reply, filled in place by parse. Each nested dialog, banner or prompt list
 * stays null when its key is absent; missing numbers read as 0 and a missing token as an empty
 * string.
 */
package cn.m4399.operate.control.anti.model;

import org.json.JSONObject;

/**
 * A heartbeat reply: the next interval, the session token, the remaining seconds and what to show.
 */
public class HeartbeatResponse {
    private int interval;
    private String token;
    private int remain;
    private DialogContent dialog;
    private BannerPrompt banner;
    private DialogContent countdownDialog;
    private CountdownPrompts countdownPrompts;

    /**
     * Overwrites every field, so reusing one instance drops whatever the previous reply held,
     * including nested parts the new reply omits.
     */
    public void parse(JSONObject json) {
        interval = json.optInt("interval");
        token = json.optString("token");
        remain = json.optInt("remain");
        dialog = DialogContent.parse(json.optJSONObject("dialog"));
        banner = BannerPrompt.parse(json.optJSONObject("banner"));
        countdownDialog = DialogContent.parse(json.optJSONObject("countdown_dialog"));
        countdownPrompts = CountdownPrompts.parse(json.optJSONArray("countdown_prompts"));
    }

    public int getInterval() {
        return interval;
    }

    public String getToken() {
        return token;
    }

    public int getRemain() {
        return remain;
    }

    public DialogContent getDialog() {
        return dialog;
    }

    public BannerPrompt getBanner() {
        return banner;
    }

    public DialogContent getCountdownDialog() {
        return countdownDialog;
    }

    public CountdownPrompts getCountdownPrompts() {
        return countdownPrompts;
    }
}
