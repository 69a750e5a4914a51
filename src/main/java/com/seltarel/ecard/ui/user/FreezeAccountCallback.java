/*
 * Handles the reply to an account freeze request from FreezeAccountActivity. The submit button is
 * restored from buttonState on every outcome. Once CommonUtils.checkResponse accepts the reply,
 * the session id, stored user and image path are cleared and the index screen is opened, leaving
 * the app signed out.
 */
package com.seltarel.ecard.ui.user;

import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.ui.main.IndexActivity;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.SpUtils;
import com.seltarel.ecard.utils.uiutils.ActivityLauncher;
import com.seltarel.ecard.utils.uiutils.DialogUtils;

import java.io.IOException;

class FreezeAccountCallback implements ApiCallback {
    private final FreezeAccountActivity activity;

    FreezeAccountCallback(FreezeAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(final String message) {
        activity.submitButton.onRestoreInstanceState(activity.buttonState);
        DialogUtils.showToast(activity, "请检查网络是否连接");
    }

    @Override
    public void onResponse(LBaseModel baseModel) throws IOException {
        activity.submitButton.onRestoreInstanceState(activity.buttonState);
        if (CommonUtils.checkResponse(activity, baseModel)) {
            DialogUtils.showToast(activity, "冻结成功");
            // Session, user and image path are cleared before the launch, so they are already
            // cleared when the index screen starts.
            MyApplication.getInstance().setSessionId(null);
            MyApplication.getInstance().clearUser(activity);
            SpUtils.saveImagePath(activity, null);
            ActivityLauncher.startActivity(activity, IndexActivity.class, true);
        }
    }
}
