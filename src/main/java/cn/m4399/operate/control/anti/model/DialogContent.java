/*
 * Parses a reply's dialog object into a title, message, optional link, buttons and two flags. A
 * null object gives a null dialog, and missing strings become empty.
 */
package cn.m4399.operate.control.anti.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A prevent dialog as the server describes it.
 */
public class DialogContent {
    private String title;
    private String message;
    private LinkEntity link;
    private DialogButton[] buttons;
    private boolean firstInstallOnly;
    private boolean blocking;

    static DialogContent parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        DialogContent content = new DialogContent();
        content.title = json.optString("title");
        content.message = json.optString("message");
        content.link = LinkEntity.parse(json.optJSONObject("link"));
        JSONArray array = json.optJSONArray("buttons");
        // A missing buttons array gives an empty array rather than null, so callers can loop over
        // it without a check.
        content.buttons = new DialogButton[array == null ? 0 : array.length()];
        for (int i = 0; i < content.buttons.length; i++) {
            content.buttons[i] = DialogButton.parse(array.optJSONObject(i));
        }
        // Missing or non-boolean flags read as false, so a dialog is neither first-install-only
        // nor blocking unless the reply says so.
        content.firstInstallOnly = json.optBoolean("first_install_only");
        content.blocking = json.optBoolean("blocking");
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public LinkEntity getLink() {
        return link;
    }

    public DialogButton[] getButtons() {
        return buttons;
    }

    public boolean isFirstInstallOnly() {
        return firstInstallOnly;
    }

    public boolean isBlocking() {
        return blocking;
    }
}
