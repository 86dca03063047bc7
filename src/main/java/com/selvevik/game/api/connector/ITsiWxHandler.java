/*
 * Callbacks for an activity's creation, its new intents, and incoming requests and responses. Each
 * call also passes the activity that received the event.
 */
package com.selvevik.game.api.connector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * The game's WeChat handler; WXEntryActivity forwards its events here.
 */
public interface ITsiWxHandler {
    void onCreate(Bundle savedInstanceState, Activity activity);

    void onNewIntent(Intent intent, Activity activity);

    void onReq(BaseReq req, Activity activity);

    void onResp(BaseResp resp, Activity activity);
}
