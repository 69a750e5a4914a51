/*
 * Lets a signed-in user change their nickname. onCreate wires up the progress button, the toolbar
 * action and the input; achieveNickName then checks the text and sends it to the server through
 * ApiClient.modifyName. The button's look is saved once in onCreate into buttonState. Every
 * rejected input and every server reply restores that snapshot, so the spinner started by a click
 * does not stay on. An accepted change clears the stored user and sends the user back to
 * MainActivity to log in again.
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
 * 修改昵称页面
 */

public class FixNickNamActivity extends AppCompatActivity {

    private CircularProgressButton submitButton;
    /**
     * Snapshot of the button taken in onCreate, before any progress is set; restoring it puts the
     * button back to its idle look.
     */
    private Parcelable buttonState;

    EditText nickNameInput;

    /**
     * 提交昵称
     */
    public void achieveNickName(View view) {
        /*if the progress of the Button is 0, means it did not start anything, so we start
        indeterminate progress and set the state to progress;*/
        if (submitButton.getProgress() == 0) {
            // In indeterminate mode any value strictly between 0 and 100 shows the spinning state,
            // and 50 is one such value.
            submitButton.setProgress(50);
        } else if (submitButton.getProgress() == 100) {
         /*   if the progress of the Button is 100, means it has finish indeterminate progress,
            so we set the progress to 0, and change the state to normal;*/
            submitButton.setProgress(0);
        } else {
            /*if none of those 2 condition is true, set the progress to 100, which tells
            the Button to end indeterminate progress;*/
            submitButton.setProgress(100);
        }
        // The nickname is read after the button has changed, so each rejecting branch below must
        // restore buttonState itself.
        String nickName = nickNameInput.getText().toString();

        // Checks run in order: all digits, then Chinese characters, then empty. The pattern needs
        // at least one digit, so "12345" is rejected here, while "abc1" and "" both move on to the
        // later checks.
        if (nickName.matches("[0-9]+")) {
            submitButton.onRestoreInstanceState(buttonState);
            DialogUtils.showToast(this, "昵称不能为全数字");
        } else if (CommonUtils.containsChinese(nickName)) {
            submitButton.onRestoreInstanceState(buttonState);
            DialogUtils.showToast(this, "昵称不能包含中文");
        } else if (TextUtils.isEmpty(nickName)) {
            submitButton.onRestoreInstanceState(buttonState);
            DialogUtils.showToast(this, "昵称不能为空");
        } else {
            //调用服务器修改昵称
            String tel = MyApplication.getInstance().getSessionId();
            // The session id from MyApplication is passed as the second argument. The nickname is
            // not trimmed, so spaces are sent exactly as typed.
            ApiClient.getInstance().modifyName(nickName, tel,
                    new ApiCallback() {
                        @Override
                        public void onFailure(final String msg) {
                            FixNickNamActivity.this.submitButton.onRestoreInstanceState(buttonState);
                            DialogUtils.showToast(FixNickNamActivity.this, "请检查网络是否连接");
                        }

                        @Override
                        public void onResponse(LBaseModel response) throws IOException {
                            // The user data is cleared only when the response is accepted; a
                            // rejected response just resets the button and leaves the user on this
                            // screen to try again.
                            if (CommonUtils.checkResponse(FixNickNamActivity.this, response)) {
                                DialogUtils.showToast(FixNickNamActivity.this, "修改成功,请重新登录");
                                FixNickNamActivity.this.submitButton.onRestoreInstanceState(buttonState);
                                // The stored user is cleared before MainActivity is launched,
                                // which matches the toast asking the user to log in again.
                                MyApplication.getInstance().clearUser(FixNickNamActivity.this);
                                ActivityLauncher.startActivity(FixNickNamActivity.this,
                                        MainActivity.class, true);
                            } else {
                                FixNickNamActivity.this.submitButton.onRestoreInstanceState(buttonState);
                            }
                        }
                    });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fix_nick_nam);
        // API level 19 is the first release with the translucent status and navigation bar flags,
        // so older devices skip both lines.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        submitButton = (CircularProgressButton) findViewById(R.id.circularButton1);
        // This runs before the snapshot on the next line, so the snapshot reflects the button as
        // configured here.
        submitButton.setIndeterminateProgressMode(true);
        buttonState = submitButton.onSaveInstanceState();
        // The toolbar's next action goes to IndexActivity without saving anything; only
        // achieveNickName submits the nickname.
        ToolbarUtils.setNextAction(this,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.startActivity(FixNickNamActivity.this, IndexActivity.class, true);
            }
        });

        nickNameInput = (EditText) findViewById(R.id.edit_nickName);
    }
}
