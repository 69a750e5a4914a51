/*
 * Screen for unfreezing an account with a phone-number username and a password. unDreeze stores
 * both inputs in fields, validates them and starts a public-key request with an
 * UnFreezeKeyCallback bound to this activity. doUnfreeze sends the stored username and password to
 * ApiClient.unfreezeAccount with an UnFreezeCallback. The idle button state captured in onCreate
 * is what every failed check restores.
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
import com.seltarel.ecard.httpapi.ApiClient;
import com.seltarel.ecard.utils.PhoneUtils;
import com.seltarel.ecard.utils.uiutils.DialogUtils;
import com.seltarel.ecard.utils.uiutils.ToolbarUtils;

public class UnFreezeActivity extends AppCompatActivity {

    String publicKey;
    EditText usernameEdit;
    EditText passwordEdit;
    CircularProgressButton unfreezeButton;
    Parcelable buttonState;
    private String username;
    private String password;

    private void initViews() {
        usernameEdit = (EditText) findViewById(R.id.edit_username);
        passwordEdit = (EditText) findViewById(R.id.edit_pwd);
    }

    /**
     * Uses the username and password captured by the most recent unDreeze call, so it must run
     * after that call has stored them.
     */
    final void doUnfreeze() {
        ApiClient.getInstance().unfreezeAccount(username, password, new UnFreezeCallback(this));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_freeze);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        unfreezeButton = (CircularProgressButton) findViewById(R.id.circularButton1);
        unfreezeButton.setIndeterminateProgressMode(true);
        buttonState = unfreezeButton.onSaveInstanceState();
        initViews();
        ToolbarUtils.setBackNavigation(UnFreezeActivity.this);
    }

    public void unDreeze(View v) {
        username = usernameEdit.getText().toString();
        password = passwordEdit.getText().toString();

        // Progress goes from 0 to 50 (spinning), from 100 to 0, and otherwise to 100, before any
        // validation runs.
        if (unfreezeButton.getProgress() == 0) {
            unfreezeButton.setProgress(50);
        } else if (unfreezeButton.getProgress() == 100) {
            unfreezeButton.setProgress(0);
        } else {
            unfreezeButton.setProgress(100);
        }
        // The phone check comes first and returns without a toast here, so the empty-field message
        // below is only reached for input that PhoneUtils accepts.
        if (!PhoneUtils.checkPhoneNumber(username)) {
            unfreezeButton.onRestoreInstanceState(buttonState);
            return;
        }
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            unfreezeButton.onRestoreInstanceState(buttonState);
            DialogUtils.showToast(UnFreezeActivity.this, "请输入账号或者密码");
            return;
        } else {
            ApiClient.getInstance().getPublicKey(new UnFreezeKeyCallback(this));
        }

    }
}
