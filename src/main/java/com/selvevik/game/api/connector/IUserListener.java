package com.selvevik.game.api.connector;

import com.selvevik.game.api.common.LHUser;

/**
 * Login and logout results; cParams is handed back as the caller passed it.
 */
public interface IUserListener {
    /**
     * 用户登录结果回调
     * @param resultCode 登录状态码
     * @param user 用户信息
     * @param cParams 给SDK透传的参数
     */
    void onLogin(int resultCode, LHUser user, Object cParams);

    /**
     * 用户注销
     *
     * @param stateCode 状态码
     * @param cParams 给SDK透传的参数
     */
    void onLogout(int stateCode, String message, Object cParams);
}
