/*
 * Handles the login reply for LoginActivity, which has three outcomes. Status 200 plus a non-empty
 * tokenId saves the session and user and closes the screen. Status 402 warns about remaining
 * attempts or a lock, and any other reply shows errorMesg. The button is restored from buttonState
 * before branching.
 */
package com.seltarel.ecard.ui.user;

import android.os.Build;
import android.text.TextUtils;

import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.ui.main.IndexActivity;
import com.seltarel.ecard.utils.uiutils.ActivityLauncher;
import com.seltarel.ecard.utils.uiutils.DialogUtils;

import java.io.IOException;

class LoginCallback implements ApiCallback {
    final LoginActivity activity;

    LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(final String message) {
        activity.loginButton.onRestoreInstanceState(activity.buttonState);
        DialogUtils.showToast(activity, "请检查网络是否连接");
    }

    @Override
    public void onResponse(LBaseModel baseModel) throws IOException {
        activity.loginButton.onRestoreInstanceState(activity.buttonState);
        // resultData is read before any status check, so each reply reaching this callback must
        // carry it.
        String sessionId = baseModel.resultData.tokenId;

        if (!TextUtils.isEmpty(sessionId) && baseModel.status == 200) {
            DialogUtils.showToast(activity, "登录成功");

            MyApplication.getInstance().setSessionId(sessionId);
            // If saveUser throws, the stack trace is printed and the activity stays open with the
            // session id already set.
            try {
                MyApplication.getInstance().saveUser(activity, baseModel.resultData.user);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    ActivityLauncher.startActivity(activity, IndexActivity.class, false);

                activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (baseModel.status == 402) {
            // For example, login_left_count 2 opens a confirm dialog saying 2 attempts remain,
            // while 0 shows the lock toast and returns.
            if (baseModel.resultData.login_left_count == 0) {
                DialogUtils.showToast(activity, "用户已经被锁定，请24小时候再试！");
                return;
            }

            DialogUtils.showCancelConfirm(activity, "您还有" + baseModel.resultData.login_left_count + "次机会，您的账号就会被锁定24小时", new LoginRetryDialogListener(this));
        } else {
            activity.loginButton.onRestoreInstanceState(activity.buttonState);
            DialogUtils.showToast(activity, baseModel.errorMesg);
        }
    }
}
