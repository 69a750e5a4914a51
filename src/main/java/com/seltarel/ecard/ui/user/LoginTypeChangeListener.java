/*
 * Updates the username field's hint when the user picks id, phone or username login in a
 * RadioGroup. Every option targets the same usernameEdit field; only the hint text changes.
 */
package com.seltarel.ecard.ui.user;

import android.widget.EditText;
import android.widget.RadioGroup;

import com.seltarel.ecard.R;

class LoginTypeChangeListener implements RadioGroup.OnCheckedChangeListener {
    final LoginActivity activity;

    LoginTypeChangeListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        EditText input;
        String hint;
        switch (checkedId) {
            case R.id.radio_id:
                input = activity.usernameEdit;
                hint = "请输入用户id号";
                break;

            case R.id.radio_phone:
                input = activity.usernameEdit;
                hint = "请输入手机号码";
                break;

            case R.id.radio_username:
                input = activity.usernameEdit;
                hint = "请输入用户名";
                break;

            // An unknown checked id, including the -1 that RadioGroup reports when cleared,
            // returns early, so input is always assigned before setHint.
            default:
                return;
        }
        input.setHint(hint);
    }
}
