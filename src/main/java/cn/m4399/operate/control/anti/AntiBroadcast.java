/*
 * Keeps AntiController's foreground flag in step with the screen. register listens on the
 * application context for screen-off and user-present broadcasts, refresh reads the current state
 * once from PowerManager, and each broadcast then sets the flag.
 */
package cn.m4399.operate.control.anti;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import cn.m4399.operate.core.SdkContext;

/**
 * Tells the controller when the game leaves the screen (screen off) and comes back (user present).
 */
class AntiBroadcast extends BroadcastReceiver {
    private final AntiController controller;

    AntiBroadcast(AntiController controller) {
        this.controller = controller;
    }

    void register() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        SdkContext.getInstance().getAppContext().registerReceiver(this, filter);
    }

    void refresh() {
        PowerManager power = (PowerManager) SdkContext.getInstance().getAppContext()
                .getSystemService(Context.POWER_SERVICE);
        // isInteractive is true whenever the screen is on, so a lit lock screen counts as
        // foreground here, while onReceive turns the flag on only at user present.
        controller.setForeground(power.isInteractive());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the two registered actions arrive, so any action but user present is screen off and
        // means background.
        controller.setForeground(Intent.ACTION_USER_PRESENT.equals(intent.getAction()));
    }
}
