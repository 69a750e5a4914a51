/*
 * Validates and submits a new nickname. achieveNickName advances the progress button, then rejects
 * names made only of digits, only of ASCII letters, containing Chinese, or empty. Each rejection
 * restores the button from the snapshot taken in onCreate. Otherwise the name is sent with the
 * session id to modifyName, which reports to NickNameCallback. The toolbar's next action is wired
 * to BackToIndexClickListener.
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
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.uiutils.DialogUtils;
import com.seltarel.ecard.utils.uiutils.ToolbarUtils;

public class FixNickNamActivity extends AppCompatActivity {

    EditText nickNameEdit;
    CircularProgressButton progressButton;
    Parcelable savedState;
    public void achieveNickName(View view) {

        if (progressButton.getProgress() == 0) {
            progressButton.setProgress(50);
        } else if (progressButton.getProgress() == 100) {
            progressButton.setProgress(0);
        } else {
            progressButton.setProgress(100);
        }
        String nickName = nickNameEdit.getText().toString();



        // Both patterns need at least one character, so an empty name passes them and the Chinese
        // check and is caught by the empty test below. For example, 12345 and abc are rejected,
        // while abc123 gets through.
        boolean allDigits = nickName.matches("[0-9]+");
        boolean allLetters = nickName.matches("^[A-Za-z]+$");
        // The non-short-circuit | evaluates both booleans, but both are already computed, so the
        // result equals that of ||.
        if (allDigits | allLetters) {
            progressButton.onRestoreInstanceState(savedState);
            DialogUtils.showToast(FixNickNamActivity.this, "昵称不能为全数字或者全为字母");
        } else if (CommonUtils.containsChinese(nickName)) {
            progressButton.onRestoreInstanceState(savedState);
            DialogUtils.showToast(FixNickNamActivity.this, "昵称不能包含中文");
        } else {
            if (TextUtils.isEmpty(nickName)) {
                progressButton.onRestoreInstanceState(savedState);
                DialogUtils.showToast(FixNickNamActivity.this, "昵称不能为空");
            } else {
                String session = MyApplication.getInstance().getSessionId();
                ApiClient.getInstance().modifyName(nickName, session, new NickNameCallback(FixNickNamActivity.this));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fix_nick_nam);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        progressButton = (CircularProgressButton) findViewById(R.id.circularButton1);
        progressButton.setIndeterminateProgressMode(true); // turn on indeterminate progress
        // Idle snapshot for the restores in achieveNickName, taken before any click can change the
        // progress.
        savedState = progressButton.onSaveInstanceState();

        // The toolbar gets a next action here instead of the back navigation the other screens set
        // up.
        ToolbarUtils.setNextAction(this, new BackToIndexClickListener(this));
        nickNameEdit = (EditText) findViewById(R.id.edit_nickName);
    }
}
