package com.seltarel.ecard.ui.user;

import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.SpUtils;
import com.seltarel.ecard.utils.uiutils.DialogUtils;

import java.io.IOException;

/**
 * First step of a password reset: fetches the public key, then issues the reset request with the
 * values captured at construction.
 */
class PublicKeyCallback implements ApiCallback {
    private final FindPassWordActivity activity;
    private final String account;
    private final String verifyCode;
    private final String newPassword;

    PublicKeyCallback(FindPassWordActivity activity, String account, String verifyCode, String newPassword) {
        this.activity = activity;
        this.account = account;
        this.verifyCode = verifyCode;
        this.newPassword = newPassword;
    }

    @Override
    public void onFailure(String errMsg) {
        DialogUtils.showToast(activity, "请检查网络是否连接");

        activity.progressButton.onRestoreInstanceState(activity.savedState);
    }

    @Override
    public void onResponse(LBaseModel baseModel) throws IOException {
        // A rejected reply is shown and the button restored; else the key is read from resultData.
        if (!CommonUtils.checkResponse(activity, baseModel)) {
            activity.progressButton.onRestoreInstanceState(activity.savedState);
            return;
        }
        activity.publicKey = baseModel.resultData.publicKeyStr;
        // The key is stored before the reset request is built, as its password encryption and
        // signature read the stored key.
        SpUtils.savePublicKey(activity, activity.publicKey);
        activity.requestPasswordReset(account, verifyCode, newPassword);
    }
}
