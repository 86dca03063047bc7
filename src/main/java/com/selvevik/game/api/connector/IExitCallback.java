package com.selvevik.game.api.connector;

/**
 * The game's side of an exit: told whether the channel quit, or handed the SDK exit when the
 * channel has no prompt of its own.
 */
public interface IExitCallback {
    void onExit(boolean isSDKCallback);

    void onNoExiterProvide(IExitSdk exiter);
}
