package com.selvevik.game.api.connector;

import com.selvevik.game.api.common.LHResult;

/**
 * Result of the SDK's init.
 */
public interface IInitCallback {
    void onFinished(LHResult result);
}
