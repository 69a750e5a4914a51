/*
 * Reports only a failed SMS request, with a network toast on the owning activity. A response of
 * any kind is ignored, and the countdown started by the click goes on in every case.
 */
package com.seltarel.ecard.ui.cardmanager;

import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.utils.uiutils.DialogUtils;

import java.io.IOException;

class SendCodeCallback implements ApiCallback {
    final RequestCodeClickListener owner;

    SendCodeCallback(RequestCodeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(String errorCode) {
        DialogUtils.showToast(owner.activity, "请检查网络是否连接");
    }

    @Override
    public void onResponse(LBaseModel lBaseModel) throws IOException {
    }
}
