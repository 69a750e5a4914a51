/*
 * Resets a forgotten password with an SMS code. findPassWord validates the phone number, the new
 * password's length and its repeat, and the code. It then requests a public key through a
 * PublicKeyCallback that carries the phone, code and password. requestPasswordReset sends those
 * values to findPassBySms with a ResetPasswordCallback. The send-code button's countdown is driven
 * by CountdownHandler messages: what -9 shows the seconds held in countdown, and -8 re-enables the
 * button and resets countdown to 60. onStop drops any pending messages.
 */
package com.seltarel.ecard.ui.user;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.dd.CircularProgressButton;
import com.seltarel.ecard.R;
import com.seltarel.ecard.httpapi.ApiClient;
import com.seltarel.ecard.utils.PhoneUtils;
import com.seltarel.ecard.utils.uiutils.DialogUtils;
import com.seltarel.ecard.utils.uiutils.ToolbarUtils;

import java.lang.ref.WeakReference;

public class FindPassWordActivity extends AppCompatActivity {
    EditText usernameEdit, codeEdit, passwordEdit, passwordRepeatEdit;
    Button codeButton;
    /**
     * Seconds left before a new code can be requested. The handler reads it on each tick and
     * resets it to 60 when the countdown ends.
     */
    int countdown = 60;
    CountdownHandler countdownHandler;
    String publicKey, phoneNumber;
    CircularProgressButton progressButton;
    Parcelable savedState;

    /**
     * Sends the phone, SMS code and new password to findPassBySms, and the outcome goes to a
     * ResetPasswordCallback bound to this activity.
     */
    final void requestPasswordReset(String phone, String code, String newPw) {
        ApiClient.getInstance().findPassBySms(phone, code, newPw, new ResetPasswordCallback(this));
    }

    private void bindViews() {
        usernameEdit = (EditText) findViewById(R.id.edit_username);
        codeEdit = (EditText) findViewById(R.id.login_input_code_et);
        passwordEdit = (EditText) findViewById(R.id.findPassWordActivity_password);
        passwordRepeatEdit = (EditText) findViewById(R.id.findPassWordActivity_password_re);
        codeButton = (Button) findViewById(R.id.login_request_code_btn);
        // Sending the SMS code is handled by SendCodeClickListener, which is given this activity.
        codeButton.setOnClickListener(new SendCodeClickListener(this));
    }

    public void back(View view) {
        finish();
    }

    public void findPassWord(View view) {
        String phone = usernameEdit.getText().toString();

        if (progressButton.getProgress() == 0) {
            progressButton.setProgress(50);
        } else if (progressButton.getProgress() == 100) {
            progressButton.setProgress(0);
        } else {
            progressButton.setProgress(100);
        }

        // An invalid phone number only restores the button, and no toast is shown in this method.
        if (!PhoneUtils.checkPhoneNumber(phone)) {
            progressButton.onRestoreInstanceState(savedState);
        } else {
            String code = codeEdit.getText().toString();
            String password = passwordEdit.getText().toString();
            String passwordRepeat = passwordRepeatEdit.getText().toString();
            // Length is checked before emptiness, so an empty password gets the length message.
            // For example, a 5-character entry fails here, while 6 to 20 characters pass.
            if (password.length() < 6 || password.length() > 20) {
                DialogUtils.showToast(FindPassWordActivity.this, "密码长度必须在6到20位之间");
                progressButton.onRestoreInstanceState(savedState);
            } else if (!password.equals(passwordRepeat)) {
                progressButton.onRestoreInstanceState(savedState);
                DialogUtils.showToast(FindPassWordActivity.this, "两次输入的密码不一致");
            } else if (TextUtils.isEmpty(password) || TextUtils.isEmpty(passwordRepeat)
                    || TextUtils.isEmpty(code)) {
                // Reached only when the code is empty, because by now the password is 6 to 20
                // characters and equals its repeat.
                progressButton.onRestoreInstanceState(savedState);
                DialogUtils.showToast(FindPassWordActivity.this, "请详细填写");
            } else {
                // The reset is not sent directly. The public-key request comes first, and
                // PublicKeyCallback receives the values needed for the reset.
                ApiClient.getInstance().getPublicKey(new PublicKeyCallback(FindPassWordActivity.this, phone, code, password));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pass_word);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        progressButton = (CircularProgressButton) findViewById(R.id.circularButton1);
        progressButton.setIndeterminateProgressMode(true); // turn on indeterminate progress
        savedState = progressButton.onSaveInstanceState();


        bindViews();
        ToolbarUtils.setBackNavigation(this);

        // Created after the views are bound, because the handler reaches codeButton through the
        // activity.
        countdownHandler = new CountdownHandler(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops queued countdown messages when the activity stops, so no tick updates the button
        // while the screen is hidden.
        countdownHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Static, with a weak reference, so queued messages do not keep the activity alive after it
     * finishes.
     */
    static class CountdownHandler extends Handler {
        WeakReference<FindPassWordActivity> activityRef;

        public CountdownHandler(FindPassWordActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FindPassWordActivity activity = activityRef.get();

            switch (msg.what) {
                // countdown tick
                case -9:
                    activity.codeButton.setText("重新发送(" + activity.countdown + ")");
                    break;

                // countdown finished
                case -8:
                    activity.codeButton.setText("获取验证码");
                    activity.codeButton.setClickable(true);
                    activity.countdown = 60;
                    break;
            }
        }
    }
}
