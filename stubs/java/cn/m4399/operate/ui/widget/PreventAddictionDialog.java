/*
 * Stand-in for the 4399 channel SDK's anti-addiction dialog (the SDK is not rebuilt here): a plain
 * dialog with its title, message, link and up to two buttons.
 */
package cn.m4399.operate.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PreventAddictionDialog extends Dialog {

    public interface TouchListener {
        void onTouch(MotionEvent event);
    }

    public static class Builder {
        private String title;
        private String message;
        private String linkText;
        private String firstButtonText;
        private String secondButtonText;
        private TouchListener touchListener;
        private View.OnClickListener linkListener;
        private View.OnClickListener firstButtonListener;
        private View.OnClickListener secondButtonListener;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setLinkText(String linkText) {
            this.linkText = linkText;
            return this;
        }

        public Builder setFirstButtonText(String text) {
            this.firstButtonText = text;
            return this;
        }

        public Builder setSecondButtonText(String text) {
            this.secondButtonText = text;
            return this;
        }

        public Builder setTouchListener(TouchListener touchListener) {
            this.touchListener = touchListener;
            return this;
        }

        public Builder setLinkListener(View.OnClickListener listener) {
            this.linkListener = listener;
            return this;
        }

        public Builder setFirstButtonListener(View.OnClickListener listener) {
            this.firstButtonListener = listener;
            return this;
        }

        public Builder setSecondButtonListener(View.OnClickListener listener) {
            this.secondButtonListener = listener;
            return this;
        }
    }

    private final TouchListener touchListener;

    public PreventAddictionDialog(Activity activity, Builder builder) {
        super(activity);
        touchListener = builder.touchListener;
        setTitle(builder.title);
        setCancelable(false);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 30, 40, 30);
        TextView message = new TextView(activity);
        message.setText(builder.message);
        root.addView(message);
        if (!TextUtils.isEmpty(builder.linkText)) {
            TextView link = new TextView(activity);
            link.setText(builder.linkText);
            link.setTextColor(0xff1a73e8);
            link.setOnClickListener(builder.linkListener);
            root.addView(link);
        }
        addButton(root, builder.firstButtonText, builder.firstButtonListener);
        addButton(root, builder.secondButtonText, builder.secondButtonListener);
        setContentView(root);
    }

    private void addButton(LinearLayout root, String text, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            Button button = new Button(getContext());
            button.setText(text);
            button.setOnClickListener(listener);
            root.addView(button);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchListener != null) {
            touchListener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
