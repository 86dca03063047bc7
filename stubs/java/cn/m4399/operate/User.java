/*
 * Stand-in for the 4399 channel SDK's signed-in user (the SDK is not rebuilt here).
 */
package cn.m4399.operate;

import cn.m4399.operate.core.SdkContext;

public class User {
    private final String uid;
    private final String nick;
    private final int adultState;
    private final String state;

    public User(String uid, String nick, int adultState, String state) {
        this.uid = uid;
        this.nick = nick;
        this.adultState = adultState;
        this.state = state;
    }

    public String getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    /**
     * The sign-in's state token.
     */
    public String getState() {
        return state;
    }

    public int getAdultState() {
        return adultState;
    }

    /**
     * Makes this the signed-in user again.
     */
    public void restoreLogin() {
        SdkContext.getInstance().setUser(this);
    }
}
