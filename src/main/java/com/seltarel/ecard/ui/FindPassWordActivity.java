/*
 * Resets a forgotten password using an SMS code. Requesting a code checks the phone number, sends
 * the code request and starts a background thread that counts countdownSeconds down once a second.
 * The thread posts messages to CountdownHandler, which updates the button on the main thread and
 * re-enables it with the count back at 60 when done. Submitting validates the inputs, fetches and
 * saves the server's public key, and only then calls resetPassword. Every failure path restores
 * the submit button's saved idle state, and a successful reset opens the main screen.
 */
package com.seltarel.ecard.ui;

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
import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.httpapi.ApiClient;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.utils.uiutils.ActivityLauncher;
import com.seltarel.ecard.utils.SpUtils;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.PhoneUtils;
import com.seltarel.ecard.utils.uiutils.DialogUtils;
import com.seltarel.ecard.utils.uiutils.ToolbarUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * 重置密码界面
 */

public class FindPassWordActivity extends AppCompatActivity {

    private CircularProgressButton submitButton;
    EditText usernameInput;
    EditText codeInput;
    EditText passwordInput;
    EditText passwordConfirmInput;

    Button requestCodeButton;
    String username;
    /**
     * Set from the key response and saved through SpUtils just before the reset request is sent.
     */
    String publicKey;
    private Parcelable buttonState;
    private CountdownHandler countdownHandler;
    /**
     * Shared by the countdown thread, which decrements it, and the handler, which reads it for the
     * label and sets it back to 60 when the countdown ends.
     */
    int countdownSeconds = 60;

    private void initViews() {
        usernameInput = (EditText) findViewById(R.id.edit_username);
        codeInput = (EditText) findViewById(R.id.login_input_code_et);
        passwordInput = (EditText) findViewById(R.id.findPassWordActivity_password);
        passwordConfirmInput = (EditText) findViewById(R.id.findPassWordActivity_password_re);
        requestCodeButton = (Button) findViewById(R.id.login_request_code_btn);
        requestCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input that fails the phone check is ignored silently: no request, no toast, no
                // countdown.
                username = usernameInput.getText().toString();
                if (PhoneUtils.checkPhoneNumber(username)) {
                    ApiClient.getInstance().sendVerifyCode(username, new ApiCallback() {
                        @Override
                        public void onFailure(String msg) {
                            DialogUtils.showToast(FindPassWordActivity.this, "请检查网络是否连接");
                        }

                        // The reply is not inspected, and the countdown below starts as soon as
                        // the request is issued, whatever the outcome.
                        @Override
                        public void onResponse(LBaseModel model) throws IOException {
                        }
                    });
                    // do count down animation
                    requestCodeButton.setClickable(false);
                    // The label shows the full count at once, before the first tick arrives.
                    requestCodeButton.setText("重新发送(" + countdownSeconds + ")");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Each pass posts a tick (what -9), sleeps a second and decrements, so
                            // starting from 60 there are 60 ticks before the end message (what
                            // -8); the handler reads the field when it runs, so the label shows
                            // the current count. An interrupt only shortens that second's wait.
                            while (countdownSeconds > 0) {
                                countdownHandler.sendEmptyMessage(-9);
                                if (countdownSeconds <= 0)
                                    break;
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                countdownSeconds--;
                            }
                            countdownHandler.sendEmptyMessage(-8);
                        }
                    }).start();
                }
            }
        });
    }

    /**
     * 重置密码
     */
    private void resetPassword(String username, String authcode, String new_password) {
        // Both callbacks restore the submit button; only a response passing the check shows the
        // success toast and opens the main screen for a fresh login.
        ApiClient.getInstance().findPassBySms(username, authcode, new_password, new ApiCallback() {
            @Override
            public void onFailure(String msg) {
                DialogUtils.showToast(FindPassWordActivity.this, "请检查网络是否连接");
                submitButton.onRestoreInstanceState(buttonState);
            }

            @Override
            public void onResponse(LBaseModel model) throws IOException {
                submitButton.onRestoreInstanceState(buttonState);
                if (CommonUtils.checkResponse(FindPassWordActivity.this, model)) {
                    DialogUtils.showToast(FindPassWordActivity.this, "重置成功，请重新登陆");
                    ActivityLauncher.startActivity(FindPassWordActivity.this, MainActivity.class, true);
                }
            }
        });
    }

    public void back(View view) {
        finish();
    }

    public void findPassWord(View view) {
        // Read into a final local so the key callback can pass it on; the username field is not
        // used here.
        final String username = usernameInput.getText().toString();
        // Same progress cycle as elsewhere: 0 becomes 50 for the spinner, 100 becomes 0, anything
        // else becomes 100.
        if (submitButton.getProgress() == 0) {
            submitButton.setProgress(50);
        } else if (submitButton.getProgress() == 100) {
            submitButton.setProgress(0);
        } else {
            submitButton.setProgress(100);
        }
        // An invalid phone number only resets the button, with no message.
        if (!PhoneUtils.checkPhoneNumber(username)) {
            submitButton.onRestoreInstanceState(buttonState);

        } else {
            final String authcode = codeInput.getText().toString();
            final String password = passwordInput.getText().toString();
            final String password_conf = passwordConfirmInput.getText().toString();
            // Mismatch is tested before emptiness: password "a" with an empty confirmation reports
            // a mismatch, while two empty passwords are equal and fall through to the "fill in
            // everything" toast.
            if (!password.equals(password_conf)) {
                submitButton.onRestoreInstanceState(buttonState);
                DialogUtils.showToast(FindPassWordActivity.this, "两次输入的密码不一致");
            } else if (TextUtils.isEmpty(password)
                    || TextUtils.isEmpty(password_conf)
                    || TextUtils.isEmpty(authcode)) {
                submitButton.onRestoreInstanceState(buttonState);
                DialogUtils.showToast(FindPassWordActivity.this, "请详细填写");
            } else {
                // The public key is fetched first and the reset is sent only in its success
                // callback, once the key is saved.
                ApiClient.getInstance().getPublicKey(new ApiCallback() {
                    @Override
                    public void onFailure(String msg) {
                        DialogUtils.showToast(FindPassWordActivity.this, "请检查网络是否连接");
                        submitButton.onRestoreInstanceState(buttonState);
                    }

                    @Override
                    public void onResponse(LBaseModel model) throws IOException {
                        // A rejected key reply resets the button and stops here, so no reset
                        // request is sent.
                        if (!CommonUtils.checkResponse(FindPassWordActivity.this, model)) {
                            submitButton.onRestoreInstanceState(buttonState);
                            return;
                        }
                        publicKey = model.resultData.publicKeyStr;
                        // Stored first: the reset request's password encryption and signature
                        // read the stored key.
                        SpUtils.savePublicKey(FindPassWordActivity.this, publicKey);
                        resetPassword(username, authcode, password);
                    }
                });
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
        submitButton = (CircularProgressButton) findViewById(R.id.circularButton1);
        submitButton.setIndeterminateProgressMode(true);
        // Saved after indeterminate mode is set so every restore keeps that mode.
        buttonState = submitButton.onSaveInstanceState();
        initViews();
        ToolbarUtils.setBackNavigation(this);
        // Created last in onCreate; it binds to the main thread's looper, and the countdown thread
        // can only use it after a click, which cannot happen before onCreate returns.
        countdownHandler = new CountdownHandler(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops messages already queued; the countdown thread keeps running, and any message it
        // posts afterward is still handled.
        countdownHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Holds the activity through a weak reference and ignores messages once it has been collected;
     * -9 refreshes the label with the current count and -8 restores the button's text, re-enables
     * it and resets the count to 60.
     */
    static class CountdownHandler extends Handler {

        WeakReference<FindPassWordActivity> activityRef;

        public CountdownHandler(FindPassWordActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FindPassWordActivity act = activityRef.get();
            if (act == null) {
                return;
            }
            if (msg.what == -9) {
                act.requestCodeButton.setText("重新发送(" + act.countdownSeconds + ")");
            } else if (msg.what == -8) {
                act.requestCodeButton.setText("获取验证码");
                act.requestCodeButton.setClickable(true);
                act.countdownSeconds = 60;
            }
        }
    }
}
