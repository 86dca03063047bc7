/*
 * Push-service callback receiver that only logs the client id it is assigned; the other callbacks,
 * for messages, notifications, online state, command results and the service pid, are accepted and
 * ignored.
 */
package com.galrara.yzgj.ap;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public class IntentService extends GTIntentService {

	@Override
	public void onReceiveServicePid(Context context, int pid) {
		
	}

	@Override
	public void onReceiveClientId(Context context, String clientid) {
		// Logged at error level with no DebugMode check, so it appears in every build.
		Log.e("GTIntentService", "onReceiveClientId -> " + "clientid = " + clientid);
	}

	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage msg) {

	}

	@Override
	public void onReceiveOnlineState(Context context, boolean online) {
		
	}

	@Override
	public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
		
	}

	@Override
	public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
		
	}

	@Override
	public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {

	}

}
