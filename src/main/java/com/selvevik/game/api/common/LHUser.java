/*
 * Mutable holder for a player's uid, nickname, access token, city key, login message and guest
 * flag. Nickname, access token and login message have only setters here. That leaves uid, city key
 * and the guest flag as the only values a caller can read back.
 */
package com.selvevik.game.api.common;

/**
 * The signed-in player as a channel reports it.
 */
public class LHUser {

    private String uid;
    private String nickName;
    private String accessToken;
    private String cityKey;
    private String loginMsg;
    private boolean guest;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getCityKey() {
        return cityKey;
    }

    public void setCityKey(String cityKey) {
        this.cityKey = cityKey;
    }

    public void setLoginMsg(String loginMsg) {
        this.loginMsg = loginMsg;
    }

    public boolean isGuest() {
        return guest;
    }

    public void setGuest(boolean guest) {
        this.guest = guest;
    }
}
