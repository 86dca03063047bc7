/*
 * IExtend whose every method writes one debug line naming the operation and then returns, with no
 * other effect. LogUtil.d writes only while LogUtil.DEBUG is on, so without it these calls leave
 * no trace at all.
 */
package com.selvevik.game.api.m4399.proxy;

import android.app.Activity;

import com.selvevik.game.api.common.LHRole;
import com.selvevik.game.api.common.LHScore;
import com.selvevik.game.api.connector.IExtend;
import com.selvevik.game.api.connector.IHandleCallback;
import com.selvevik.game.api.util.LogUtil;

/**
 * 
 * description:扩展接口，渠道不支持的操作只记录日志
 * 
 */
public class LHExtendProxy implements IExtend {

	@Override
	public void enterUserCenter(Activity activity) {
		LogUtil.d("渠道不支持此操作<enterUserCenter>");
	}

	@Override
	public void enterBBS(Activity activity) {
		LogUtil.d("渠道不支持此操作<enterBBS>");
	}

	/**
	 * The callback passed here is not called, nor in antiAddictionQuery or uploadScore, so callers
	 * must not rely on it to continue.
	 */
	@Override
	public void realNameRegister(Activity activity, IHandleCallback callback) {
		LogUtil.d("渠道不支持此操作<realNameRegister>");
	}

	@Override
	public void antiAddictionQuery(Activity activity, IHandleCallback callback) {
		LogUtil.d("渠道不支持此操作<antiAddictionQuery>");
	}

	@Override
	public void submitRoleData(Activity activity, LHRole lhRole) {
		LogUtil.d("渠道不支持此操作<submitRoleData>");
	}

	@Override
	public void uploadScore(Activity activity, LHScore lhScore, IHandleCallback iHandleCallback) {
		LogUtil.d("渠道不支持此操作<uploadScore>");
	}
}
