/*
 * Stand-in for the publisher platform's sign-in screen (a sign-in service, not rebuilt here): it
 * shows that it was opened and with which flag.
 */
package com.galrara.sdk.game.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("平台登录 flag=" + getIntent().getStringExtra("flag"));
        setContentView(text);
    }
}
