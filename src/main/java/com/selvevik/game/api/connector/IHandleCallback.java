package com.selvevik.game.api.connector;

import com.selvevik.game.api.common.LHResult;

/**
 * Result of a channel operation such as a payment.
 */
public interface IHandleCallback {
    void onFinished(LHResult result);
}
