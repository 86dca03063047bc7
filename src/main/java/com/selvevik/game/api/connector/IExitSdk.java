package com.selvevik.game.api.connector;

/**
 * Shuts the channel SDK down.
 */
public interface IExitSdk {
    void onExitSdk();
}
