/*
 * Collects the account password and submits the account-deletion request. onCreate must snapshot
 * the progress button's idle state before freeze runs, because the empty-password branch restores
 * the button from that snapshot. freeze sends the session id and password to confirmDeleteAccount,
 * and the result goes to DeleteAccountCallback.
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
import com.seltarel.ecard.utils.uiutils.DialogUtils;
import com.seltarel.ecard.utils.uiutils.ToolbarUtils;

public class DeleteAccountActivity extends AppCompatActivity {
    Parcelable savedState;
    CircularProgressButton progressButton;
    EditText passwordEdit;

    private void bindViews() {
        passwordEdit = (EditText) findViewById(R.id.edit_password);
    }

    public void back(View view) {
        finish();
    }

    /**
     * Advances the button before validating: 0 goes to 50 (indeterminate), 100 goes back to 0, and
     * any other value goes to 100.
     */
    public void freeze(View view) {

        if (progressButton.getProgress() == 0) {
            progressButton.setProgress(50);
        } else if (progressButton.getProgress() == 100) {
            progressButton.setProgress(0);
        } else {
            progressButton.setProgress(100);
        }
        String password = passwordEdit.getText().toString();
        // An empty password restores the idle button and shows a toast, so no request is sent.
        if (TextUtils.isEmpty(password)) {
            progressButton.onRestoreInstanceState(savedState);
            DialogUtils.showToast(DeleteAccountActivity.this, "请详细填写密码");
        } else {
            String session = MyApplication.getInstance().getSessionId();

            if (session != null) {
                ApiClient.getInstance().confirmDeleteAccount(session, password, new DeleteAccountCallback(DeleteAccountActivity.this));
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_account);


        progressButton = (CircularProgressButton) findViewById(R.id.circularButton1);
        progressButton.setIndeterminateProgressMode(true); // turn on indeterminate progress
        // Snapshot taken before any click, used by freeze to undo its progress change.
        savedState = progressButton.onSaveInstanceState();


        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // Must follow setContentView, otherwise findViewById cannot find the password field.
        bindViews();
        ToolbarUtils.setBackNavigation(this);
    }
}
