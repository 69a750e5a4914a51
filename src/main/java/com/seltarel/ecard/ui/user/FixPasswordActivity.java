/*
 * Changes the logged-in user's password. fixPassWord copies the three fields into member strings,
 * advances the progress button, then checks in order: old password present; new and repeat
 * present; all three 6 to 20 characters; new equals repeat; new differs from old. Each failure
 * shows a toast and restores the button from the snapshot taken in onCreate. With a session it
 * calls modifyPassword, which reports to FixPasswordCallback; without one it sends the user to
 * LoginActivity.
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

public class FixPasswordActivity extends AppCompatActivity {

	/**
	 * Filled by fixPassWord before CheckPassWordLength reads them, so that method must never run
	 * first.
	 */
	private String oldPassword, newPassword, repeatPassword;

	EditText oldPasswordEdit,newPasswordEdit,repeatPasswordEdit;
	CircularProgressButton progressButton;
	Parcelable savedState;

	/**
	 * Shows its own toast and restores the button on failure, so the caller only returns. Lengths
	 * 6 to 20 pass: a 5-character old password fails the first branch, and a 21-character new one
	 * fails the second.
	 */
	private boolean CheckPassWordLength() {
		if (oldPassword.length() < 6 || newPassword.length() < 6
			|| repeatPassword.length() < 6) {
			DialogUtils.showToast(this, "密码必须大于6个字符!");
			progressButton.onRestoreInstanceState(savedState);
			return false;
		} else if (oldPassword.length() > 20 || newPassword.length() > 20
				|| repeatPassword.length() > 20) {
			DialogUtils.showToast(this, "密码必须小于20个字符!");
			progressButton.onRestoreInstanceState(savedState);
			return false;
		} else {
			return true;
		}
	}

	private void bindViews() {
        oldPasswordEdit = (EditText) findViewById(R.id.edit_password);
		newPasswordEdit = (EditText) findViewById(R.id.edit_pwd_new);
		repeatPasswordEdit = (EditText) findViewById(R.id.edit_pwd_re);
	}

	public void fixPassWord(View view) {
		oldPassword = oldPasswordEdit.getText().toString();
		newPassword = newPasswordEdit.getText().toString();
		repeatPassword = repeatPasswordEdit.getText().toString();

		if (progressButton.getProgress() == 0) {
			progressButton.setProgress(50);
		} else if (progressButton.getProgress() == 100) {
			progressButton.setProgress(0);
		} else {
			progressButton.setProgress(100);
		}
		if (TextUtils.isEmpty(oldPassword)) {
			progressButton.onRestoreInstanceState(savedState);
			DialogUtils.showToast(this, "请输入原来的密码");
		} else if (TextUtils.isEmpty(newPassword)
				|| TextUtils.isEmpty(repeatPassword)) {
			progressButton.onRestoreInstanceState(savedState);
			DialogUtils.showToast(this, "请设置您的新密码");
		} else if (!CheckPassWordLength()) {
			return;
		} else if (!newPassword.equals(repeatPassword)) {
			progressButton.onRestoreInstanceState(savedState);
			DialogUtils.showToast(this, "两次输入的密码不一致");
		} else if (newPassword.equals(oldPassword)) {
			progressButton.onRestoreInstanceState(savedState);
			DialogUtils.showToast(this, "新密码不能与旧密码相同");

		} else {
			String session = MyApplication.getInstance().getSessionId();
			if (!TextUtils.isEmpty(session)) {
				// The repeat value is sent as the new password. It equals newPassword at this
				// point, so either would give the same request.
				ApiClient.getInstance().modifyPassword(session, oldPassword,
						repeatPassword, new FixPasswordCallback(this));
			} else {
				DialogUtils.showToast(FixPasswordActivity.this, "请登录后再试");
				ActivityLauncher.startActivity(
						FixPasswordActivity.this, LoginActivity.class, true);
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
		progressButton = (CircularProgressButton) findViewById(R.id.circularButton1);
        progressButton.setIndeterminateProgressMode(true); // turn on indeterminate progress
        // Idle snapshot used by every failure branch to undo the progress step.
        savedState = progressButton.onSaveInstanceState();

		ToolbarUtils.setBackNavigation(this);
		bindViews();
	}
}
