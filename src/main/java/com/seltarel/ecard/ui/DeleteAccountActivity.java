/*
 * Deletes the user's account after the password is entered. onCreate saves the submit button's
 * idle state and wires the password field. freeze cycles the button's progress and rejects an
 * empty password with a toast. Otherwise it sends the session id and password to the server. Both
 * callbacks restore the button; on a passing response the saved image path, the stored user and
 * the session id are cleared and the index screen opens.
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
import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.httpapi.ApiClient;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.utils.uiutils.ActivityLauncher;
import com.seltarel.ecard.utils.SpUtils;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.utils.uiutils.DialogUtils;
import com.seltarel.ecard.utils.uiutils.ToolbarUtils;

import java.io.IOException;

/**
 * 删除账户界面
 */
public class DeleteAccountActivity extends AppCompatActivity {

    private CircularProgressButton submitButton;
    /**
     * Idle state captured in onCreate and restored on every outcome that ends the attempt.
     */
    private Parcelable buttonState;
    EditText passwordInput;

    private void initViews() {
        passwordInput = (EditText) findViewById(R.id.edit_password);
    }

    public void back(View view) {
        finish();
    }

    public void freeze(View view) {
        // Same progress cycle as the other screens: 0 becomes 50 to show the spinner, 100 becomes
        // 0, anything else becomes 100.
        if (submitButton.getProgress() == 0) {
            submitButton.setProgress(50);
        } else if (submitButton.getProgress() == 100) {
            submitButton.setProgress(0);
        } else {
            submitButton.setProgress(100);
        }


        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(password)) {
            submitButton.onRestoreInstanceState(buttonState);
            DialogUtils.showToast(this, "请详细填写密码");
        } else {
            // The session id is what goes out as the first request argument, held in a local named
            // phone; when it is null nothing is sent and the method returns with the button left
            // in its new progress state.
            String phone = MyApplication.getInstance().getSessionId();
            if (phone != null) {
                ApiClient.getInstance().confirmDeleteAccount(phone, password, new ApiCallback() {
                    @Override
                    public void onFailure(String msg) {
                        submitButton.onRestoreInstanceState(buttonState);
                        DialogUtils.showToast(DeleteAccountActivity.this, "请检查网络是否连接");
                    }

                    @Override
                    public void onResponse(LBaseModel model) throws IOException {
                        // Restored before the check, so both a rejected reply and a success reset
                        // the button.
                        submitButton.onRestoreInstanceState(buttonState);
                        if (CommonUtils.checkResponse(DeleteAccountActivity.this, model)) {
                            DialogUtils.showToast(DeleteAccountActivity.this, "注销成功");
                            // With the image path cleared, the account screen falls back to
                            // loading the avatar from the server.
                            SpUtils.saveImagePath(DeleteAccountActivity.this, null);
                            MyApplication.getInstance().clearUser(DeleteAccountActivity.this);
                            MyApplication.getInstance().setSessionId(null);
                            SpUtils.saveImagePath(DeleteAccountActivity.this, null);
                            // After deletion the index screen is opened with the session already
                            // cleared.
                            ActivityLauncher.startActivity(DeleteAccountActivity.this, IndexActivity.class, true);
                        }
                    }
                });
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_account);
        submitButton = (CircularProgressButton) findViewById(R.id.circularButton1);
        submitButton.setIndeterminateProgressMode(true);
        // Snapshot taken after indeterminate mode is set so restores keep that mode.
        buttonState = submitButton.onSaveInstanceState();
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        initViews();
        ToolbarUtils.setBackNavigation(this);
    }
}
