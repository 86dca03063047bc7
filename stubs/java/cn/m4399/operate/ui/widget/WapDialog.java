/*
 * Stand-in for the 4399 channel SDK's web dialog (the SDK is not rebuilt here): the page in a
 * WebView.
 */
package cn.m4399.operate.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

public class WapDialog extends Dialog {

    public WapDialog(Activity activity, String url) {
        super(activity);
        WebView webView = new WebView(activity);
        webView.loadUrl(url);
        setContentView(webView);
    }
}
