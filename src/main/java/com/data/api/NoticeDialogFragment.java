/*
 * Builds the dialog's view from resources looked up by name and loads PageTools' URL into a
 * JavaScript-enabled WebView. It resizes the window on each resume and finishes the hosting
 * activity on dismiss. LHBulletinActivity sets the URL before showing it.
 */
package com.data.api;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The bulletin dialog: the page of PageTools' URL, sized by PageTools.getSize; dismissing it
 * finishes the hosting activity.
 */
@SuppressWarnings("deprecation")
public class NoticeDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Has to be requested before the content view is set, so it happens first; the window
        // shows no title bar.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Activity activity = getActivity();
        // getIdentifier looks resources up by name in the app's package, so the layout and both
        // ids must exist there; an unknown name yields 0.
        View view = inflater.inflate(getResources().getIdentifier("lh_bulletin_layout", "layout",
                activity.getPackageName()), container, false);
        WebView webView = (WebView) view.findViewById(getResources().getIdentifier("bulletin_webview", "id",
                activity.getPackageName()));
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(PageTools.getInstance().getHttpUrlString());
        view.findViewById(getResources().getIdentifier("bulletin_close", "id", activity.getPackageName()))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTools size = PageTools.getInstance().getSize(getActivity());
        // Done in onResume because the dialog window exists only once shown; the width and height
        // come from PageTools' x and y.
        getDialog().getWindow().setLayout(size.getX(), size.getY());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Activity activity = getActivity();
        // getActivity is null once the fragment is detached, hence the check.
        if (activity != null) {
            activity.finish();
        }
    }
}
