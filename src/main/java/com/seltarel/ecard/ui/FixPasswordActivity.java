/*
 * Lets a signed-in user change their password. fixPassWord copies the three inputs into fields,
 * starts the button spinner, then checks in order that none is empty, that each length is within 6
 * to 20 (checkPasswordLength), that the new and repeated passwords match, and that a session id
 * exists. Only after all of these does it call ApiClient.modifyPassword. A failed check or any
 * server reply restores the button from buttonState, which is saved once in onCreate. An accepted
 * change clears the stored user and sends the user to MainActivity to log in again.
 */
package com.seltarel.ecard.ui;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.dd.CircularProgressButton;
import com.seltarel.ecard.R;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.utils.uiutils.ActivityLauncher;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.utils.uiutils.DialogUtils;
import com.seltarel.ecard.utils.uiutils.ToolbarUtils;
import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.httpapi.ApiClient;

import java.io.IOException;

/**
 * 修改密码页面
 */

public class FixPasswordActivity extends AppCompatActivity {

    private CircularProgressButton submitButton;
    /**
     * Idle look of the button captured in onCreate before any progress is set; restoring it
     * cancels the spinner.
     */
    private Parcelable buttonState;

    EditText passwordInput;
    EditText newPasswordInput;
    EditText repeatPasswordInput;

    /**
     * Copies of the three inputs, filled in by fixPassWord. checkPasswordLength reads these
     * fields, so they must be set before it runs.
     */
    private String oldPassword;
    private String newPassword;
    private String repeatPassword;

    private void initViews() {
        passwordInput       = (EditText) findViewById(R.id.edit_password);
        newPasswordInput      = (EditText) findViewById(R.id.edit_pwd_new);
        repeatPasswordInput       = (EditText) findViewById(R.id.edit_pwd_re);

    }

    /**
     * Passes only when all three strings are 6 to 20 characters long, both ends included. For
     * example, "abc123" (6) and a 20-character password pass, while "abc12" (5) or a 21-character
     * one fail. On failure it shows a toast and resets the button itself, so callers only need to
     * act on true.
     */
    private boolean checkPasswordLength() {
        boolean flag = false;
        // The lower bound is tested first, so if one entry is too short and another too long, the
        // too-short message is shown.
        if (oldPassword.length() >= 6 && newPassword.length() >=
                6 && repeatPassword.length() >= 6) {
            if (oldPassword.length() <= 20 && newPassword.length() <=
                    20 && repeatPassword.length() <= 20) {
                flag = true;
            } else {
                DialogUtils.showToast(FixPasswordActivity.this, "密码必须小于20个字符!");
                submitButton.onRestoreInstanceState(buttonState);
            }
        } else {
            DialogUtils.showToast(FixPasswordActivity.this, "密码必须大于6个字符!");
            submitButton.onRestoreInstanceState(buttonState);
        }
        return flag;
    }

    /**
     * 修改密码
     */
    public void fixPassWord(View view) {
        // These are read before the button changes, so the fields hold this click's text when
        // checkPasswordLength runs.
        oldPassword = passwordInput.getText().toString();
        newPassword = newPasswordInput.getText().toString();
        repeatPassword = repeatPasswordInput.getText().toString();
        /*if the progress of the Button is 0, means it did not start anything, so we start
        indeterminate progress and set the state to progress;*/
        if (submitButton.getProgress() == 0) {
            submitButton.setProgress(50);
        } else if (submitButton.getProgress() == 100) {
         /*   if the progress of the Button is 100, means it has finish indeterminate progress,
            so we set the progress to 0, and change the state to normal*/
            submitButton.setProgress(0);
        } else {
            /*if none of those 2 condition is true, set the progress to 100, which tells
            the Button to end indeterminate progress*/
            submitButton.setProgress(100);
        }
        // Emptiness is checked before length, so an empty box gets the "fill everything in"
        // message rather than the too-short one.
        if (TextUtils.isEmpty(newPassword) || TextUtils
                .isEmpty(repeatPassword) || TextUtils.isEmpty(oldPassword)) {
            submitButton.onRestoreInstanceState(buttonState);
            DialogUtils.showToast(this, "请详细填写");
        } else {
            if (checkPasswordLength()) {
                // This is reached only after the length check passes, so it reports a mismatch
                // between two passwords of valid length.
                if (!newPassword.equals(repeatPassword)) {
                    submitButton.onRestoreInstanceState(buttonState);
                    DialogUtils.showToast(this, "两次输入的密码不一致");
                } else {
                    // The session id identifies the account sent to the server; an empty or null
                    // value is treated as not logged in.
                    String phoneNum = MyApplication.getInstance().getSessionId();
                    if (!TextUtils.isEmpty(phoneNum)) {
                        // repeatPassword is sent as the new password; the equality check above
                        // guarantees it equals newPassword at this point.
                        ApiClient.getInstance().modifyPassword(phoneNum, oldPassword, repeatPassword,
                                new ApiCallback() {
                                    @Override
                                    public void onFailure(final String msg) {
                                        FixPasswordActivity.this.submitButton.onRestoreInstanceState(buttonState);
                                        DialogUtils.showToast(FixPasswordActivity.this, "请检查网络是否连接");
                                    }

                                    @Override
                                    public void onResponse(LBaseModel response) throws IOException {
                                        // The button is reset on every response, whether the
                                        // server accepts the change or rejects it.
                                        // CommonUtils.checkResponse receives the activity and may
                                        // report the rejection itself.
                                        FixPasswordActivity.this.submitButton.onRestoreInstanceState(buttonState);
                                        if (CommonUtils.checkResponse(FixPasswordActivity.this, response)) {
                                            DialogUtils.showToast(FixPasswordActivity.this, "修改成功,请重新登陆");
                                            // The stored user is cleared before MainActivity is
                                            // launched, which matches the toast asking for a new
                                            // login.
                                            MyApplication.getInstance().clearUser(FixPasswordActivity.this);
                                            ActivityLauncher.startActivity(FixPasswordActivity.this,
                                                    MainActivity.class, true);
                                        }
                                    }
                                });
                    } else {
                        // Without a session there is no account to change, so the user is sent to
                        // MainActivity instead of the server being called.
                        DialogUtils.showToast(this, "请登录后再试");
                        ActivityLauncher.startActivity(this, MainActivity.class, true);
                    }
                }

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fix_password);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        submitButton = (CircularProgressButton) findViewById(R.id.circularButton1);
        submitButton.setIndeterminateProgressMode(true);
        buttonState = submitButton.onSaveInstanceState();
        // Unlike the nickname screen, the toolbar here only navigates back.
        ToolbarUtils.setBackNavigation(this);
        // Must run in onCreate because fixPassWord reads from all three inputs on every call.
        initViews();
    }
}
