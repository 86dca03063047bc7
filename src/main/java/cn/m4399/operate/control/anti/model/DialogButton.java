/*
 * Reads a button's text and action from a reply object; an action name that ButtonAction does not
 * know leaves the action null.
 */
package cn.m4399.operate.control.anti.model;

import org.json.JSONObject;

import cn.m4399.operate.control.anti.ButtonAction;

/**
 * A prevent dialog's button: its text and what it does.
 */
public class DialogButton {
    private String text;
    private ButtonAction action;

    /**
     * The object must not be null; DialogContent passes each array item straight in.
     */
    static DialogButton parse(JSONObject json) {
        DialogButton button = new DialogButton();
        button.text = json.optString("text");
        button.action = ButtonAction.of(json.optString("action"));
        return button;
    }

    public String getText() {
        return text;
    }

    public ButtonAction getAction() {
        return action;
    }
}
