/*
 * Sends login, account switching and logout to the OperateCenter SDK and reports login outcomes to
 * the IUserListener stored by setUserListener. Guest login and guest registration only write a
 * debug log.
 */
package com.selvevik.game.api.m4399.proxy;

import android.app.Activity;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.User;

import com.selvevik.game.api.common.LHUser;
import com.selvevik.game.api.connector.IUserListener;
import com.selvevik.game.api.connector.IUserManager;
import com.selvevik.game.api.m4399.utils.M4399Helper;
import com.selvevik.game.api.util.LogUtil;

/**
 * 
 * description:用户相关接口
 * 
 */
public class LHUserManagerProxy implements IUserManager {

	Activity mActivity;
	IUserListener mUserListener;
	
	@Override
	public void login(Activity activity, Object cParams) {
		LHActivityProxy.getOpeCenter().login(activity, new LoginCallback());
	}

	@Override
	public void loginGuest(Activity activity, Object cParams) {
		LogUtil.d("渠道不支持此操作<loginGuest>");
	}
	
	@Override
	public void switchAccount(Activity activity, Object cParams) {
		
		LHActivityProxy.getOpeCenter().switchAccount(activity, new LoginCallback());
	}
	
	@Override
	public void guestRegist(Activity activity, String tips) {
		LogUtil.d("渠道不支持此操作<guestRegist>");
	}

	@Override
	public void updateUserInfo(Activity activity, LHUser user) {
	}

	@Override
	public void logout(Activity activity, Object cParams) {
			LHActivityProxy.getOpeCenter().logout();
		
	}

	/**
	 * Maps the SDK result to onLogin code 2 with a filled LHUser, or code 3 with null.
	 * setUserListener must have run before any login finishes, or mUserListener is still null.
	 */
	class LoginCallback implements OperateCenter.OnLoginFinishedListener {

		public LoginCallback() {
		}

		@Override
		public void onLoginFinished(boolean success, int state, User userInfo) {

			if (success) {
				LHUser lhUser = new LHUser();
				lhUser.setNickName(userInfo.getNick());
				lhUser.setGuest(false);
				lhUser.setUid(userInfo.getUid());
				lhUser.setAccessToken(userInfo.getState());
				// The SDK state is also used as the access token; the city key joins uid and
				// state, so uid 123 with state abc gives "123|abc".
				lhUser.setCityKey(userInfo.getUid() + "|" + userInfo.getState());
				
				mUserListener.onLogin(2, lhUser, "");

			} else {
				mUserListener.onLogin(3, null, "");
			}
		}
	}

	@Override
	public void setUserListener(Activity activity, IUserListener userListener) {
		
		mActivity = activity;
		mUserListener = userListener;
		// M4399Helper also gets the listener, so the logout and switch events set up in
		// LHActivityProxy.onCreate reach the same listener.
		M4399Helper.getInstance().setUserListener(userListener);
	}
	
	
}
