package com.galrara.yzgj.ap;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's push service, started by PushManager.initialize; the push SDK's connection runs in
 * its process.
 */
public class PushService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
