/*
 * Process-wide holder of four string fields, isAdult, tcAccountID, loginType and guestID, which
 * any caller can read or set. getInstance creates it lazily with no locking. setInstance can
 * replace or clear it, and after that the next getInstance builds a fresh, empty one.
 */
package com.selvevik.game.api.common;

public class LHTeenRequest {
    private static LHTeenRequest instance;
    private String isAdult;
    private String tcAccountID;
    private String loginType;
    private String guestID;

    private LHTeenRequest() {
    }

    public static LHTeenRequest getInstance() {
        if (instance == null) {
            instance = new LHTeenRequest();
        }
        return instance;
    }

    /**
     * Passing null resets the held state; references obtained earlier still point to the old
     * object.
     */
    public static void setInstance(LHTeenRequest instance) {
        LHTeenRequest.instance = instance;
    }

    public String getIsAdult() {
        return isAdult;
    }

    public void setIsAdult(String isAdult) {
        this.isAdult = isAdult;
    }

    public String getTCAccountID() {
        return tcAccountID;
    }

    public void setTCAccountID(String tcAccountID) {
        this.tcAccountID = tcAccountID;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getGuestID() {
        return guestID;
    }

    public void setGuestID(String guestID) {
        this.guestID = guestID;
    }
}
