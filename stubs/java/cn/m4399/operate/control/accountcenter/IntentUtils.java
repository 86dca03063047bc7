/*
 * Stand-in for the 4399 channel SDK's intent helper (the SDK is not rebuilt here).
 */
package cn.m4399.operate.control.accountcenter;

import android.content.Intent;

import cn.m4399.operate.core.SdkContext;

public class IntentUtils {
    /**
     * Whether some installed activity handles the action.
     */
    public static boolean isActionSupported(String action) {
        return !SdkContext.getInstance().getAppContext().getPackageManager()
                .queryIntentActivities(new Intent(action), 0).isEmpty();
    }
}
