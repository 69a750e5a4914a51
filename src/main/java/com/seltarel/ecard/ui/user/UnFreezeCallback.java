/*
 * Handles the unfreeze reply for UnFreezeActivity. The unfreeze button is restored from
 * buttonState on every outcome. An accepted reply shows a success toast and opens the login screen
 * so the user can sign in.
 */
package com.seltarel.ecard.ui.user;

import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.uiutils.ActivityLauncher;
import com.seltarel.ecard.utils.uiutils.DialogUtils;

import java.io.IOException;

class UnFreezeCallback implements ApiCallback {
    private final UnFreezeActivity activity;

    UnFreezeCallback(UnFreezeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(final String message) {
        activity.unfreezeButton.onRestoreInstanceState(activity.buttonState);
        DialogUtils.showToast(activity, "请检查网络是否连接");
    }

    @Override
    public void onResponse(LBaseModel baseModel) throws IOException {
        // Restoring first means a reply rejected by checkResponse still leaves the button usable
        // for another try.
        activity.unfreezeButton.onRestoreInstanceState(activity.buttonState);
        if (CommonUtils.checkResponse(activity, baseModel)) {
            DialogUtils.showToast(activity, "解冻成功");
            ActivityLauncher.startActivity(activity, LoginActivity.class, true);
        }
    }
}
