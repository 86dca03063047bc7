package com.selvevik.game.api.m4399.utils;

import cn.m4399.operate.User;

import com.selvevik.game.api.common.LHUser;
import com.selvevik.game.api.connector.IUserListener;

/**
 * The Class M4399Helper.
 */
public class M4399Helper {

	/** The instance. */
	private static M4399Helper instance;

	/** The m user listener. */
	private IUserListener mUserListener;

	/**
	 * Instantiates a new M4399 helper.
	 */
	private M4399Helper() {
	}

	/**
	 * 个人中心界面切换帐号事件监听器
	 * 
	 * @param userInfo
	 *            切换成功的用户信息
	 */
	public void onSwitchUserAccountFinished(User userInfo) {
		// With no listener set, a switch result is dropped silently.
		if (mUserListener != null) {
			if (userInfo != null) {
				LHUser lhUser = new LHUser();
				// City key joins uid and state with a pipe, e.g. uid 123 and state abc give
				// "123|abc".
				lhUser.setCityKey(userInfo.getUid() + "|" + userInfo.getState());
				lhUser.setNickName(userInfo.getNick());
				lhUser.setUid(userInfo.getUid());
				lhUser.setAccessToken(userInfo.getState());
				// Code 2 reports a successful account switch; code 3 below reports a failed one.
				mUserListener.onLogin(2, lhUser, "个人中心里切换帐号登录成功");
				return;
			} else {
				mUserListener.onLogin(3, null, "个人中心里切换帐号登录失败");
				return;
			}
		}
	}

	/**
	 * 玩家账号注销事件监听器
	 */
	public void onUserAccountLogout() {
		// Unlike the switch handler, this does not check for a null listener, so setUserListener
		// must run first.
		mUserListener.onLogout(11, "玩家注销登录", "");
	}

	/**
	 * Gets the single instance of M4399Helper.
	 *
	 * @return single instance of M4399Helper
	 */
	public static M4399Helper getInstance() {
		// Lazy singleton without locking; it is meant to be reached from one thread.
		if (instance == null) {
			instance = new M4399Helper();
		}
		return instance;
	}

	/**
	 * Sets the user listener.
	 *
	 * @param mUserListener
	 *            the new user listener
	 */
	public void setUserListener(IUserListener mUserListener) {
		this.mUserListener = mUserListener;
	}

}
