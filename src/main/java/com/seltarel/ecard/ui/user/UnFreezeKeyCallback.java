/*
 * First stage of unfreezing for UnFreezeActivity: this callback receives the server's public key,
 * stores it on the activity and through SpUtils, then calls doUnfreeze to send the actual request.
 * A network failure restores unfreezeButton from buttonState and shows a toast, so the user can
 * press it again. The same restore happens when checkResponse rejects the key reply.
 */
package com.seltarel.ecard.ui.user;

import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.SpUtils;
import com.seltarel.ecard.utils.uiutils.DialogUtils;

import java.io.IOException;

class UnFreezeKeyCallback implements ApiCallback {
    private final UnFreezeActivity activity;

    UnFreezeKeyCallback(UnFreezeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(final String message) {
        activity.unfreezeButton.onRestoreInstanceState(activity.buttonState);
        DialogUtils.showToast(activity, "请检查网络是否连接");
    }

    @Override
    public void onResponse(LBaseModel baseModel) throws IOException {
        // publicKey must hold the key before doUnfreeze, which runs immediately after; a rejected
        // reply is shown and the button restored instead.
        if (CommonUtils.checkResponse(activity, baseModel)) {
            activity.publicKey = baseModel.resultData.publicKeyStr;
            SpUtils.savePublicKey(activity, activity.publicKey);
            activity.doUnfreeze();
        } else {
            activity.unfreezeButton.onRestoreInstanceState(activity.buttonState);
        }
    }
}
