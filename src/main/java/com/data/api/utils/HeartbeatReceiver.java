/*
 * Forwards each received broadcast to the SDK singleton's heartbeat call, discarding any exception
 * so that no failure escapes onReceive.
 */
package com.data.api.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.data.api.TSIDataSDK;

/**
 * 发送手机心跳广播接收器
 */
public class HeartbeatReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            TSIDataSDK.getInstance(context).heartbeat(context);
        } catch (final Exception e) {
            // 吞掉了异常，不跟踪及向上抛出
        }
    }
}
