/*
 * Handles the reply to a password change from FixPasswordActivity. The progress button is restored
 * whatever the outcome. When CommonUtils.checkResponse accepts the reply, the stored user is
 * cleared and the login screen opens, so the user signs in with the new password.
 */
package com.seltarel.ecard.ui.user;

import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.uiutils.ActivityLauncher;
import com.seltarel.ecard.utils.uiutils.DialogUtils;

import java.io.IOException;

class FixPasswordCallback implements ApiCallback {
    private final FixPasswordActivity activity;

    FixPasswordCallback(FixPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(final String message) {
        // A network failure leaves the user signed in and only re-enables the button.
        activity.progressButton.onRestoreInstanceState(activity.savedState);
        DialogUtils.showToast(activity, "请检查网络是否连接");
    }

    @Override
    public void onResponse(LBaseModel baseModel) throws IOException {
        activity.progressButton.onRestoreInstanceState(activity.savedState);
        if (CommonUtils.checkResponse(activity, baseModel)) {
            DialogUtils.showToast(activity, "修改成功,请重新登陆");

            MyApplication.getInstance().clearUser(activity);
            ActivityLauncher.startActivity(activity, LoginActivity.class, true);
        }
    }
}
