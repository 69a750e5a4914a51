/*
 * Handles the reply to the card-number bind request sent by bindByNfcCard. It first dismisses the
 * progress dialog in every case. A failure shows a network toast, and a response accepted by
 * CommonUtils.checkResponse sets result code 1 and opens CardInfoActivity.
 */
package com.seltarel.ecard.ui.cardmanager;

import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.uiutils.ActivityLauncher;
import com.seltarel.ecard.utils.uiutils.DialogUtils;

import java.io.IOException;

class BindCardNoCallback implements ApiCallback {
    final BindCardActivity activity;

    BindCardNoCallback(BindCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String errorCode) {
        activity.progressDialog.dismissSafely();
        DialogUtils.showToast(activity, "请检查网络是否连接");
    }

    @Override
    public void onResponse(LBaseModel lBaseModel) throws IOException {
        activity.progressDialog.dismissSafely();
        if (CommonUtils.checkResponse(activity, lBaseModel)) {
            DialogUtils.showToast(activity, "恭喜绑定成功");
            // Result code 1 is the value JudgeBindCardActivity checks before it closes itself.
            activity.setResult(1, null);
            ActivityLauncher.startActivity(activity, CardInfoActivity.class, true);
        }
    }
}
