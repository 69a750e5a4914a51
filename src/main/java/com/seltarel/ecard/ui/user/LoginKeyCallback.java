/*
 * First stage of login for LoginActivity: this callback receives the server's public key and then
 * starts the credential request through doLogin. A network failure, like a rejected key reply,
 * restores the login button from buttonState so the user can retry. The key is kept on the
 * activity and also saved through SpUtils.
 */
package com.seltarel.ecard.ui.user;

import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.SpUtils;
import com.seltarel.ecard.utils.uiutils.DialogUtils;

import java.io.IOException;

class LoginKeyCallback implements ApiCallback {
    private final LoginActivity activity;

    LoginKeyCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(final String message) {
        activity.loginButton.onRestoreInstanceState(activity.buttonState);
        DialogUtils.showToast(activity, "请检查网络是否连接");
    }

    @Override
    public void onResponse(LBaseModel baseModel) throws IOException {
        // publicKey must hold the key before doLogin, which runs immediately after; a rejected
        // reply is shown and the button restored instead.
        if (CommonUtils.checkResponse(activity, baseModel)) {
            activity.publicKey = baseModel.resultData.publicKeyStr;
            SpUtils.savePublicKey(activity, activity.publicKey);
            activity.doLogin();
        } else {
            activity.loginButton.onRestoreInstanceState(activity.buttonState);
        }
    }
}
