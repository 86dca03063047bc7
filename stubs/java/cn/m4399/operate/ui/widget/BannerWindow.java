/*
 * Stand-in for the 4399 channel SDK's banner (the SDK is not rebuilt here): the text view laid on
 * top of the current activity until it is dismissed.
 */
package cn.m4399.operate.ui.widget;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.m4399.operate.core.SdkContext;

public class BannerWindow {
    private View view;

    public BannerWindow setup(View view, String text, String url, View.OnClickListener listener) {
        this.view = view;
        ((TextView) view).setText(text);
        if (!TextUtils.isEmpty(url)) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    public BannerWindow show() {
        SdkContext.getInstance().getActivity().addContentView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        return this;
    }

    public void dismiss() {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
