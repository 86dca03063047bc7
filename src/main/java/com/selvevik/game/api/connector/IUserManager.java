/*
 * Account operations invoked from an Activity: login, guest login and registration, logout,
 * account switch and user-info updates. No method returns a value; outcomes of login and logout
 * are meant to arrive through the IUserListener passed to setUserListener, so that listener should
 * be registered first.
 */
package com.selvevik.game.api.connector;

import android.app.Activity;

import com.selvevik.game.api.common.LHUser;

public interface IUserManager {

    /**
     * 登录
     *
     * @param cParams 透传参数
     */
    void login(Activity act, Object cParams);

    void loginGuest(Activity act, Object cParams);

    /**
     * 跳转游客注册界面。
     */
    void guestRegist(Activity lhActivity, String url);

    void logout(Activity act, Object cParams);

    void switchAccount(Activity act, Object cParams);

    void updateUserInfo(Activity act, LHUser lhUser);

    void setUserListener(Activity act, IUserListener userListener);
}
