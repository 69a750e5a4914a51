/*
 * Handles the reply to a nickname change from FixNickNamActivity. Both branches restore the
 * progress button from savedState. An accepted reply also clears the stored user and opens the
 * login screen, as the success toast asks the user to log in again.
 */
package com.seltarel.ecard.ui.user;

import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.uiutils.ActivityLauncher;
import com.seltarel.ecard.utils.uiutils.DialogUtils;

import java.io.IOException;

class NickNameCallback implements ApiCallback {
    private final FixNickNamActivity activity;

    NickNameCallback(FixNickNamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(final String message) {
        // A network failure restores the button and keeps the user signed in.
        activity.progressButton.onRestoreInstanceState(activity.savedState);
        DialogUtils.showToast(activity, "请检查网络是否连接");
    }

    @Override
    public void onResponse(LBaseModel baseModel) throws IOException {
        if (CommonUtils.checkResponse(activity, baseModel)) {
            DialogUtils.showToast(activity, "修改成功,请重新登录");
            activity.progressButton.onRestoreInstanceState(activity.savedState);

            MyApplication.getInstance().clearUser(activity);
            ActivityLauncher.startActivity(activity, LoginActivity.class, true);
        } else {
            activity.progressButton.onRestoreInstanceState(activity.savedState);
        }
    }
}
