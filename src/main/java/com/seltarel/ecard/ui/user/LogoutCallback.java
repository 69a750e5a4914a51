/*
 * Handles the logout reply for CountManagerActivity. When CommonUtils.checkResponse accepts the
 * reply, it clears the stored image path, user and session id and then finishes the activity,
 * returning to the screen beneath rather than launching a new one.
 */
package com.seltarel.ecard.ui.user;

import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.SpUtils;
import com.seltarel.ecard.utils.uiutils.DialogUtils;

import java.io.IOException;

class LogoutCallback implements ApiCallback {
    private final CountManagerActivity activity;

    LogoutCallback(CountManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(final String message) {
        // Nothing is restored on failure; only the toast is shown and the user stays signed in.
        DialogUtils.showToast(activity, "请检查网络是否连接");
    }

    @Override
    public void onResponse(LBaseModel baseModel) throws IOException {
        if (CommonUtils.checkResponse(activity, baseModel)) {
            DialogUtils.showToast(activity, "退出成功");
            SpUtils.saveImagePath(activity, null);
            MyApplication.getInstance().clearUser(activity);
            MyApplication.getInstance().setSessionId(null);
            activity.finish();
        }

    }
}
