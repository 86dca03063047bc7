/*
 * Hands out one implementation per feature area: users, payment, toolbar, exit, lifecycle and
 * extensions.
 */
package com.selvevik.game.api.connector;

public interface IAdapter {
    IUserManager userManagerProxy();
    IPay payProxy();
    IToolBar toolbarProxy();
    IExit exitProxy();
    IActivity activityProxy();
    IExtend extendProxy();
}
