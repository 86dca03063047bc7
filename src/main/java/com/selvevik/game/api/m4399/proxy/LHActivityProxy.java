/*
 * Connects the game's activity lifecycle to the OperateCenter SDK. The constructor registers
 * capability flags. onCreate builds an SDK config from the M4399SDKConfig values for the activity
 * and initialises the shared OperateCenter, and onDestroy tears it down. The static mOpeCenter is
 * shared with the exit, pay and user proxies, which all reach it through getOpeCenter. SDK logout
 * and account-switch events go to the M4399Helper singleton, and init completion goes to the
 * supplied IInitCallback.
 */
package com.selvevik.game.api.m4399.proxy;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.User;

import com.selvevik.game.api.common.LHResult;
import com.selvevik.game.api.connector.IActivity;
import com.selvevik.game.api.connector.ICheckSupport;
import com.selvevik.game.api.connector.IInitCallback;
import com.selvevik.game.api.m4399.utils.M4399Helper;
import com.selvevik.game.api.m4399.utils.M4399SDKConfig;
import com.selvevik.game.api.util.LHCheckSupport;

public class LHActivityProxy implements IActivity {

	private static OperateCenter mOpeCenter;
	public static final Integer[] ORIENTATION = new Integer[] {
			ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
			ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, };
	/**
	 * Indexed by the parsed fwFace value in getPopStylePreference, so only indices 0 to 3 are
	 * valid.
	 */
	public static final OperateCenterConfig.PopLogoStyle[] POP_STYLES = {
			OperateCenterConfig.PopLogoStyle.POPLOGOSTYLE_ONE, OperateCenterConfig.PopLogoStyle.POPLOGOSTYLE_TWO,
			OperateCenterConfig.PopLogoStyle.POPLOGOSTYLE_THREE, OperateCenterConfig.PopLogoStyle.POPLOGOSTYLE_FOUR, };

	/**
	 * Re-reads the singleton on every call, so the field is filled again even after onDestroy has
	 * cleared it.
	 */
	public static OperateCenter getOpeCenter() {
		mOpeCenter = OperateCenter.getInstance();
		return mOpeCenter;
	}

	public LHActivityProxy() {
		// Of these flags only logout is reported as supported; toolbar show/hide, forum,
		// anti-addiction query, user centre and placard are all off.
		LHCheckSupport.setCheckSupport(new ICheckSupport() {
			@Override
			public boolean isSupportShowOrHideToolbar() {
				return false;
			}

			@Override
			public boolean isSupportLogout() {
				return true;
			}

			@Override
			public boolean isSupportBBS() {
				return false;
			}

			@Override
			public boolean isAntiAddictionQuery() {
				return false;
			}

			@Override
			public boolean isSupportUserCenter() {
				return false;
			}

			@Override
			public boolean isSupportOfficialPlacard() {
				return false;
			}
		});
	}

	@Override
	public void onCreate(final Activity activity, final IInitCallback callback, final Object params) {
		mOpeCenter = OperateCenter.getInstance();

		OperateCenterConfig opeConfig = new OperateCenterConfig.Builder(activity)
				.setDebugEnabled(false)
				.setOrientation(getOrientation(activity))
				.setPopLogoStyle(getPopStylePreference(activity))
				.setPopWinPosition(getPopWinPosition(activity))
				.setSupportExcess(true)
				.setGameKey(M4399SDKConfig.getConfig(activity).getKey())
				.build();
		// The config is applied before init, so init runs with these settings.
		mOpeCenter.setConfig(opeConfig);
		mOpeCenter.init(activity, new OperateCenter.OnInitGloabListener() {
			
			@Override
			public void onInitFinished(boolean isLogin, User userInfo) {
				
				// Init is always reported with code 0, whatever isLogin is, and the caller's
				// params come back as the extra.
				LHResult result = new LHResult();
				result.setCode(0);
				result.setData("tsi init success");
				result.setExtra(params);
				
				if (callback != null) {
					callback.onFinished(result);
				}
			}
			
			@Override
			public void onUserAccountLogout(boolean isProactively, int resultCode) {
				// Forwarded to M4399Helper, which gets its user listener from
				// LHUserManagerProxy.setUserListener.
				M4399Helper.getInstance().onUserAccountLogout();
			}
			
			@Override
			public void onSwitchUserAccountFinished(boolean isProactively,
					User loginUser) {
				M4399Helper.getInstance().onSwitchUserAccountFinished(loginUser);
			}
		});

	}

	private OperateCenterConfig.PopWinPosition getPopWinPosition(final Activity act) {
		String position = M4399SDKConfig.getConfig(act).getFwPosition();
		// "0" gives top, "1" bottom and "2" left; any other value, null included, falls through to
		// right.
		return "0".equals(position) ? OperateCenterConfig.PopWinPosition.POS_TOP :
			"1".equals(position) ? OperateCenterConfig.PopWinPosition.POS_BOTTOM :
					"2".equals(position) ? OperateCenterConfig.PopWinPosition.POS_LEFT :
							OperateCenterConfig.PopWinPosition.POS_RIGHT;
	}

	private OperateCenterConfig.PopLogoStyle getPopStylePreference(final Activity act) {
		// Example: "1" gives POPLOGOSTYLE_TWO. A null or non-numeric value makes parseInt throw
		// NumberFormatException, and a number outside 0 to 3 throws
		// ArrayIndexOutOfBoundsException.
		int index = Integer.parseInt(M4399SDKConfig.getConfig(act).getFwFace());
		return POP_STYLES[index];
	}

	/**
	 * Only "0" gives landscape; every other value, null included, gives portrait.
	 */
	private int getOrientation(final Activity act) {
		String ori = M4399SDKConfig.getConfig(act).getOrientation();
		return "0".equals(ori) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}
	
	@Override
	public void onDestroy(Activity activity) {
		// The null check and reset make a second onDestroy do nothing, until onCreate or
		// getOpeCenter sets the field again.
		if (mOpeCenter != null) {
			mOpeCenter.destroy();
			mOpeCenter = null;
		}
		
	}
	
	/**
	 * Neither this hook nor any of the remaining ones does any work; only onCreate and onDestroy
	 * touch the SDK.
	 */
	@Override
	public void onPause(Activity activity) {
		
	}
	
	@Override
	public void onResume(Activity activity) {
		
	}
	
	@Override
	public void onStop(Activity activity) {
		
	}

	@Override
	public void onRestart(Activity activity) {
		
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		
	}
	
	@Override
	public void onNewIntent(Activity activity, Intent intent) {
		
	}
	
}
