/*
 * Opens the bulletin. onCreate puts the URL from the bundle into PageTools and shows a fresh
 * NoticeDialogFragment, which is also registered with PageTools.
 */
package com.data.api;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the bulletin page of the "bulletin_bundle" extra in a NoticeDialogFragment; closing the
 * dialog finishes the activity.
 */
public class LHBulletinActivity extends Activity {

    private static final String KEY_URL = "url";

    /**
     * Builds the bundle that onCreate reads; callers put it in the intent as the "bulletin_bundle"
     * extra.
     */
    public static Bundle getBulletinBundle(String url) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        return bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra("bulletin_bundle");
        // Without the extra, the URL stored in PageTools is null.
        PageTools.getInstance().setHttpUrlString(bundle == null ? null : bundle.getString(KEY_URL));
        NoticeDialogFragment fragment = new NoticeDialogFragment();
        PageTools.getInstance().setNoticeDialogFragment(fragment);
        fragment.show(getFragmentManager(), "NoticeDialogFragment");
    }
}
