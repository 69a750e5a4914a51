/*
 * Freezes the signed-in user's account after they re-enter their password. freeze starts the
 * button spinner, rejects an empty password, requires a session id, and then calls
 * ApiClient.freezeAccount. buttonState, saved in onCreate, is restored when the password is
 * rejected, when the network fails and on every server reply. An accepted freeze clears the
 * session id, the stored user and the saved image path, then closes the screen.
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
import com.seltarel.ecard.utils.SpUtils;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.utils.uiutils.DialogUtils;
import com.seltarel.ecard.utils.uiutils.ToolbarUtils;
import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.httpapi.ApiClient;

import java.io.IOException;

public class FreezeAccountActivity extends AppCompatActivity {

    private CircularProgressButton submitButton;
    /**
     * Idle snapshot of the button taken in onCreate; restoring it stops the spinner.
     */
    private Parcelable buttonState;

    EditText passwordInput;

    private void initViews() {
        passwordInput = (EditText) findViewById(R.id.edit_password);
    }

    /**
     * 返回
     */
    public void back(View view) {
        // Its public signature with a View parameter is the form an android:onClick layout
        // attribute requires; it only closes this screen.
        finish();
    }

    public void freeze(View view) {
        // Cycles the button's progress. 0 (idle) becomes 50, which shows the spinner in
        // indeterminate mode; 100 (finished) goes back to 0; any other value, meaning a spinner is
        // already running, becomes 100 to end it.
        if (submitButton.getProgress() == 0) {
            submitButton.setProgress(50);
        } else if (submitButton.getProgress() == 100) {
            submitButton.setProgress(0);
        } else {
            submitButton.setProgress(100);
        }
        // The password is read after the button has changed, so the empty branch must restore the
        // button itself. It is not trimmed, so "   " counts as non-empty and is sent.
        final String password = passwordInput.getText().toString();

        if (TextUtils.isEmpty(password)) {
            submitButton.onRestoreInstanceState(buttonState);
            DialogUtils.showToast(this, "密码不能为空");
        } else {
            //调用服务器冻结账户
            String phoneNum = MyApplication.getInstance().getSessionId();
            if (!TextUtils.isEmpty(phoneNum)) {
                // The password is passed first and the session id second in this call.
                ApiClient.getInstance().freezeAccount(password, phoneNum,
                        new ApiCallback() {
                            @Override
                            public void onFailure(final String msg) {
                                FreezeAccountActivity.this.submitButton.onRestoreInstanceState(buttonState);
                                DialogUtils.showToast(FreezeAccountActivity.this, "请检查网络是否连接");
                            }

                            @Override
                            public void onResponse(LBaseModel response) throws IOException {
                                // The button is reset before the reply is checked, so it returns
                                // to idle whether or not the freeze was accepted.
                                FreezeAccountActivity.this.submitButton.onRestoreInstanceState(buttonState);
                                if (CommonUtils.checkResponse(FreezeAccountActivity.this, response)) {
                                    DialogUtils.showToast(FreezeAccountActivity.this, "冻结成功");
                                    // The session id is cleared first, then the stored user and
                                    // the saved image path; finish() then closes this screen
                                    // without launching another.
                                    MyApplication.getInstance().setSessionId(null);
                                    MyApplication.getInstance().clearUser(FreezeAccountActivity.this);
                                    SpUtils.saveImagePath(FreezeAccountActivity.this, null);
                                    finish();
                                }
                            }
                        });
            } else {
                DialogUtils.showToast(this, "请登录后再试");
                // Without a session the user is sent to MainActivity and the server is not called.
                ActivityLauncher.startActivity(this, MainActivity.class, true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freeze_account);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        submitButton = (CircularProgressButton) findViewById(R.id.circularButton1);
        submitButton.setIndeterminateProgressMode(true);
        // The snapshot is taken after indeterminate mode is set and before any click, so it holds
        // the idle state.
        buttonState = submitButton.onSaveInstanceState();
        ToolbarUtils.setBackNavigation(this);
        initViews();
    }
}
