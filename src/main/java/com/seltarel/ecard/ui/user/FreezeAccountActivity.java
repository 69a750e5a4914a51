/*
 * Screen where a logged-in user submits a password to freeze their account. onCreate sets up the
 * progress button and captures its idle state in buttonState before any tap can change it. freeze
 * then checks the password and the session id held by MyApplication. It either restores that idle
 * state with a toast, sends the user to LoginActivity, or hands the request to ApiClient with a
 * FreezeAccountCallback bound to this activity.
 */
package com.seltarel.ecard.ui.user;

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
import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.httpapi.ApiClient;
import com.seltarel.ecard.utils.uiutils.ActivityLauncher;
import com.seltarel.ecard.utils.uiutils.DialogUtils;
import com.seltarel.ecard.utils.uiutils.ToolbarUtils;

public class FreezeAccountActivity extends AppCompatActivity {

    CircularProgressButton submitButton;
    Parcelable buttonState;
    EditText passwordEdit;

    public void back(View v) {
        finish();
    }

    private void initViews() {
        passwordEdit = (EditText) findViewById(R.id.edit_password);
    }

    /**
     * Each tap cycles the button's progress: 0 goes to 50 (the spinning state, since indeterminate
     * mode is on), 100 goes back to 0, and any other value jumps to 100.
     */
    public void freeze(View v) {
        if (submitButton.getProgress() == 0) {
            submitButton.setProgress(50);
        } else if (submitButton.getProgress() == 100) {
            submitButton.setProgress(0);
        } else {
            submitButton.setProgress(100);
        }
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(password)) {
            submitButton.onRestoreInstanceState(buttonState);
            DialogUtils.showToast(FreezeAccountActivity.this, "密码不能为空");
        } else {

            String sessionId = MyApplication.getInstance().getSessionId();
            // With no session id the freeze request is not sent, and the user is redirected to
            // LoginActivity with the launcher flag set to true.
            if (TextUtils.isEmpty(sessionId)) {
                DialogUtils.showToast(FreezeAccountActivity.this, "请登录后再试");
                ActivityLauncher.startActivity(FreezeAccountActivity.this, LoginActivity.class, true);
            } else {
                ApiClient.getInstance().freezeAccount(password, sessionId, new FreezeAccountCallback(this));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freeze_account);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        submitButton = (CircularProgressButton) findViewById(R.id.circularButton1);
        submitButton.setIndeterminateProgressMode(true);
        buttonState = submitButton.onSaveInstanceState();
        ToolbarUtils.setBackNavigation(FreezeAccountActivity.this);
        initViews();

    }
}
