/*
 * Asks the data server for the function status through TSIDataSDK.request and copies six fields of
 * its data object into preferences, storing -1 or null for any missing field. TSIDataSDK later
 * reads the stored teen minutes for its heartbeat and its alarm interval.
 */
package com.data.api;

import android.content.Context;

import com.selvevik.game.api.util.LogUtil;
import com.selvevik.game.api.util.PreferencesUtils;

import org.json.JSONObject;

/**
 * Fetches the function status (agreement, bulletin, teen play-time mode) and stores it for its
 * readers. The request is made on the calling thread.
 */
public class BulletinNets {

    private final Context context;

    public BulletinNets(Context context) {
        // Keeps only the application context, so the instance holds no activity.
        this.context = context.getApplicationContext();
    }

    public void requestForFunStatus(Context ctx) {
        try {
            // Any failure (network, a non-zero reply code, a missing data object) skips every
            // store, so the previously stored values stay.
            JSONObject data = TSIDataSDK.request(context, "funstatus", TSIDataSDK.params()).getJSONObject("data");
            PreferencesUtils.storeIntFlag(ctx, PreferencesUtils.SH_PERMISS_NEWVERSION, data.optInt("permiss_newversion", -1));
            PreferencesUtils.storeStringFlag(ctx, PreferencesUtils.SH_PERMISS_URL, data.optString("permiss_url", null));
            PreferencesUtils.storeIntFlag(ctx, PreferencesUtils.LH_BULLETIN_FLAG, data.optInt("bulletin_flag", -1));
            PreferencesUtils.storeStringFlag(ctx, PreferencesUtils.LH_BULLETIN_URL, data.optString("bulletin_url", null));
            PreferencesUtils.storeStringFlag(ctx, PreferencesUtils.SH_TEENREQUEST_WAY, data.optString("teenrequest_way", null));
            PreferencesUtils.storeIntFlag(ctx, PreferencesUtils.SH_TEENREQUEST_MIN, data.optInt("teenrequest_min", -1));
        } catch (Exception e) {
            LogUtil.e("BulletinNets", "function status failed: " + e);
        }
    }
}
