/*
 * Shows a full-screen message passed in the launching intent under the msg extra, with two buttons
 * whose layout and ids are resolved by name at runtime. One button opens a login activity, named
 * by class string, with a flag extra and closes this screen. The other closes it and kills the app
 * process. The back key is ignored, so a button is the only way out.
 */
package com.data.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class RegistActivity extends Activity implements android.view.View.OnClickListener {

    public String Msg;
    private Button btn_regist;
    private Button btn_logout;
    private TextView tv_registmsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutid = getResources().getIdentifier("tsi_showdialog_layout", "layout", getPackageName());
        setContentView(layoutid);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The intent must carry extras; getExtras returns null when there are none, and this call
        // then throws.
        Msg = getIntent().getExtras().getString("msg");
        initView();
    }

    private void initView(){
        btn_regist = ((Button)findViewById(getResources().getIdentifier("bt_regist", "id", getPackageName())));
        btn_logout = ((Button)findViewById(getResources().getIdentifier("bt_logout", "id", getPackageName())));
        tv_registmsg = ((TextView)findViewById(getResources().getIdentifier("tv_registmsg", "id", getPackageName())));
        tv_registmsg.setText(Msg);

        btn_regist.setOnClickListener(this);
        btn_logout.setOnClickListener(this);
    }

    /**
     * Left empty so the back key neither finishes this activity nor leaves the screen.
     */
    public void onBackPressed()
    {
    }

    public void onClick(View v)
    {
        int id = v.getId();
        // Ids are resolved by name on each click and compared with the clicked view's id; a click
        // from any other view does nothing.
        if (id == getResources().getIdentifier("bt_regist", "id", getPackageName()))
        {
            Intent intent = new Intent();
            // The target class is given only by name, so startActivity throws
            // ActivityNotFoundException if no activity with that name is declared.
            intent.setClassName(this, "com.galrara.sdk.game.activity.LoginActivity");

            Bundle bundle = new Bundle();
            // The login screen receives the flag value game_time_limit in a bundle under the key
            // flag.
            bundle.putString("flag", "game_time_limit");
            intent.putExtras(bundle);

            startActivity(intent);
            finish();
        }
        else if(id == getResources().getIdentifier("bt_logout", "id", getPackageName())){
            finish();
            // killProcess ends the app's whole process at once, not just this screen.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }



}
