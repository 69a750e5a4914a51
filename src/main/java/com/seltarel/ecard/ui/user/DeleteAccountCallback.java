/*
 * Handles the reply to an account deletion request from DeleteAccountActivity. Either outcome
 * first restores the progress button from the activity's savedState. When
 * CommonUtils.checkResponse accepts the reply, the stored image path, user and session id are
 * cleared and the index screen is opened.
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

class DeleteAccountCallback implements ApiCallback {
    private final DeleteAccountActivity activity;

    DeleteAccountCallback(DeleteAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(final String message) {
        // A failed request only restores the button and shows a network-check toast; no local data
        // is touched.
        activity.progressButton.onRestoreInstanceState(activity.savedState);
        DialogUtils.showToast(activity, "请检查网络是否连接");
    }

    @Override
    public void onResponse(LBaseModel baseModel) throws IOException {
        activity.progressButton.onRestoreInstanceState(activity.savedState);
        if (CommonUtils.checkResponse(activity, baseModel)) {
            DialogUtils.showToast(activity, "注销成功");
            SpUtils.saveImagePath(activity, null);
            MyApplication.getInstance().clearUser(activity);
            MyApplication.getInstance().setSessionId(null);
            SpUtils.saveImagePath(activity, null);
            ActivityLauncher.startActivity(activity, IndexActivity.class, true);
        }
    }
}
