/*
 * Activity that receives WeChat SDK callbacks and forwards its creation, new intents, requests and
 * responses to the handler held by the GameApi singleton, passing itself along.
 */
package com.galrara.yzgj.m4399.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selvevik.game.api.GameApi;
import com.selvevik.game.api.connector.ITsiWxHandler;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler is fetched anew on every callback, so one set on GameApi later is still
		// used; with no handler the event is silently ignored.
		ITsiWxHandler wxHandler = GameApi.getInstance().getWxHandler();
		if (wxHandler != null) {
			wxHandler.onCreate(savedInstanceState, this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ITsiWxHandler wxHandler = GameApi.getInstance().getWxHandler();
		if (wxHandler != null) {
			// Only the new intent is passed on; getIntent() still returns the one that started the
			// activity, since setIntent is not called.
			wxHandler.onNewIntent(intent, this);
		}
	}

	@Override
	public void onReq(BaseReq req) {
		ITsiWxHandler wxHandler = GameApi.getInstance().getWxHandler();
		if (wxHandler != null) {
			wxHandler.onReq(req, this);
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		ITsiWxHandler wxHandler = GameApi.getInstance().getWxHandler();
		if (wxHandler != null) {
			wxHandler.onResp(resp, this);
		}

	}
}
