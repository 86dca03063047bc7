/*
 * Optional and forced update hooks whose bodies do nothing here; a subclass can override either
 * one.
 */
package com.selvevik.game.api.extras;

import android.content.Context;

public class ASUpdateApp {
    /**
     * 可选更新
     */
    public void optionalUpdate(Context c, Object obj) {}

    /**
     * 强制更新
     */
    public void forcedUpdate(Context c, Object obj) {}
}
