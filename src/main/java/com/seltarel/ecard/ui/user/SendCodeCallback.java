/*
 * Receives the reply to a verification code request started by SendCodeClickListener. A network
 * failure shows a toast on the owner's activity, and the countdown the listener already started
 * runs regardless of the reply.
 */
package com.seltarel.ecard.ui.user;

import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.utils.uiutils.DialogUtils;

import java.io.IOException;

class SendCodeCallback implements ApiCallback {
    private final SendCodeClickListener owner;

    SendCodeCallback(SendCodeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(final String message) {
        DialogUtils.showToast(owner.activity, "请检查网络是否连接");
    }

    @Override
    public void onResponse(LBaseModel baseModel) throws IOException {

    }
}
