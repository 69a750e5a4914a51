/*
 * Handles the final reply of the password reset on FindPassWordActivity. The progress button is
 * restored from savedState in both callbacks. An accepted reply shows a success toast and opens
 * the login screen.
 */
package com.seltarel.ecard.ui.user;

import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.uiutils.ActivityLauncher;
import com.seltarel.ecard.utils.uiutils.DialogUtils;

import java.io.IOException;

class ResetPasswordCallback implements ApiCallback {
    private final FindPassWordActivity activity;

    ResetPasswordCallback(FindPassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String errMsg) {
        DialogUtils.showToast(activity, "请检查网络是否连接");

        activity.progressButton.onRestoreInstanceState(activity.savedState);
    }

    @Override
    public void onResponse(LBaseModel baseModel) throws IOException {
        // Restoring before checkResponse means a rejected reply also re-enables the button,
        // letting the user correct the input and resubmit.
        activity.progressButton.onRestoreInstanceState(activity.savedState);
        if (CommonUtils.checkResponse(activity, baseModel)) {
            DialogUtils.showToast(activity, "重置成功，请重新登陆");

            ActivityLauncher.startActivity(activity, LoginActivity.class, true);
        }
    }
}
