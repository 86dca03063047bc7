/*
 * Optional extension that supplies the handler for the extra Activity callbacks.
 */
package com.selvevik.game.api.connector;

/**
 * 扩展接口
 */
public interface IAdapterExtend {
    IActivityExtend activityExtendProxy();
}
