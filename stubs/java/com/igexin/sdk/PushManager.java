/*
 * Stand-in for the push SDK's entry point (the push service is not rebuilt here): starts the app's
 * push service and drives a push connection that hands the device's client id to the app's
 * GTIntentService.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.igexin.b.a.b.a.a.d;
import com.igexin.push.core.a.f;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushManager {
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context, Class<? extends Service> service) {
        context.startService(new Intent(context, service));
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        GTIntentService receiver;
        try {
            receiver = service.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create " + service, e);
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String clientId = UUID.nameUUIDFromBytes((androidId + context.getPackageName())
                .getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        f.a().a(new d(context, receiver, clientId));
        f.a().e(false);
    }
}
