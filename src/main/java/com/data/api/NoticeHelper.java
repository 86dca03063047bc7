/*
 * Process-wide holder of shared state. getInstance creates one instance lazily without locking,
 * and the user and payment stay as last set until replaced. TSIDataSDK.heartbeat reads the user
 * and sends nothing while it is null.
 */
package com.data.api;

import com.selvevik.game.api.common.LHPayInfo;
import com.selvevik.game.api.common.LHUser;

/**
 * Holds the signed-in user and the last purchase for the reports that need them later.
 */
public class NoticeHelper {

    private static NoticeHelper instance;
    private LHUser lhUser;
    private LHPayInfo payInfo;

    private NoticeHelper() {
    }

    public static NoticeHelper getInstance() {
        if (instance == null) {
            instance = new NoticeHelper();
        }
        return instance;
    }

    public LHUser getLhUser() {
        return lhUser;
    }

    public void setLhUser(LHUser lhUser) {
        this.lhUser = lhUser;
    }

    public LHPayInfo getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(LHPayInfo payInfo) {
        this.payInfo = payInfo;
    }
}
