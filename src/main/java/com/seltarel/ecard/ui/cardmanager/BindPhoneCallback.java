/*
 * Handles the reply to the phone bind request sent by bindByPhone. On both failure and response it
 * dismisses the dialog and restores bindButton from the saved snapshot, so the button is reset
 * whatever the outcome. When checkResponse accepts the response, it sets result code 1 and opens
 * CardInfoActivity.
 */
package com.seltarel.ecard.ui.cardmanager;

import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.uiutils.ActivityLauncher;
import com.seltarel.ecard.utils.uiutils.DialogUtils;

import java.io.IOException;

class BindPhoneCallback implements ApiCallback {
    final BindCardActivity activity;

    BindPhoneCallback(BindCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String errorCode) {
        activity.progressDialog.dismissSafely();
        activity.bindButton.onRestoreInstanceState(activity.bindButtonState);
        DialogUtils.showToast(activity, "请检查网络是否连接");
    }

    @Override
    public void onResponse(LBaseModel lBaseModel) throws IOException {
        activity.progressDialog.dismissSafely();
        // The button is restored before checkResponse, so it is also reset when the server rejects
        // the bind.
        activity.bindButton.onRestoreInstanceState(activity.bindButtonState);
        if (CommonUtils.checkResponse(activity, lBaseModel)) {
            DialogUtils.showToast(activity, "恭喜绑定成功");
            activity.setResult(1, null);
            ActivityLauncher.startActivity(activity, CardInfoActivity.class, true);
        }
    }
}
