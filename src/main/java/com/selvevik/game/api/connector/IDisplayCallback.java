/*
 * Two-outcome callback reporting whether the user accepted or declined what was shown.
 */
package com.selvevik.game.api.connector;

public interface IDisplayCallback {
    void agree();
    void refuse();
}
