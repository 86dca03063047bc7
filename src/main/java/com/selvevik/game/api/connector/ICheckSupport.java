/*
 * Boolean queries a caller can make to decide which optional features, such as logout or BBS, to
 * offer.
 */
package com.selvevik.game.api.connector;

public interface ICheckSupport {
    boolean isSupportUserCenter();
    boolean isSupportLogout();
    boolean isSupportOfficialPlacard();
    boolean isSupportBBS();
    boolean isAntiAddictionQuery();
    /**
     * 视图显示控制
     */
    boolean isSupportShowOrHideToolbar();
}
