/*
 * Single entry point for starting a purchase from an Activity with the given payment details.
 */
package com.selvevik.game.api.connector;

import android.app.Activity;

import com.selvevik.game.api.common.LHPayInfo;

public interface IPay {
    /**
     * @param lhPayInfo  // 支付信息
     */
    void onPay(Activity activity, LHPayInfo lhPayInfo);
}
