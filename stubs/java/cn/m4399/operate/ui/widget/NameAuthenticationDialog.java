/*
 * Stand-in for the 4399 channel SDK's real-name dialog (the SDK is not rebuilt here): name and id
 * number fields; submitting both counts as authenticated.
 */
package cn.m4399.operate.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.api.realname.RealNameConfig;

public class NameAuthenticationDialog extends Dialog {

    public NameAuthenticationDialog(Activity activity, boolean cancelable,
            final OperateCenter.NameAuthSuccessListener listener, RealNameConfig config) {
        super(activity);
        setTitle("实名认证");
        setCancelable(cancelable);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText name = new EditText(activity);
        name.setHint("姓名");
        final EditText idNumber = new EditText(activity);
        idNumber.setHint("身份证号");
        Button submit = new Button(activity);
        submit.setText("提交");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(name.getText()) && !TextUtils.isEmpty(idNumber.getText())) {
                    dismiss();
                    listener.onAuthSuccess(0);
                }
            }
        });
        root.addView(name);
        root.addView(idNumber);
        root.addView(submit);
        setContentView(root);
    }
}
