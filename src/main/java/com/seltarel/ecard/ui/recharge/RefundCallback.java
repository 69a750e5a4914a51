/*
 * Handles the refund request. Either outcome closes the fragment's progress dialog. Only a
 * response that passes the check shows a refund-pending toast, opens the order list and leaves the
 * recharge page.
 */
package com.seltarel.ecard.ui.recharge;

import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.uiutils.ActivityLauncher;
import com.seltarel.ecard.utils.uiutils.DialogUtils;

import java.io.IOException;

class RefundCallback implements ApiCallback {
    final CardRechargeFragment fragment;

    RefundCallback(CardRechargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(String str) {
        this.fragment.progressDialog.dismiss();
    }

    @Override
    public void onResponse(LBaseModel respModel) throws IOException {
        this.fragment.progressDialog.dismiss();
        if (CommonUtils.checkResponse(this.fragment.activity, respModel)) {
            DialogUtils.showToast(this.fragment.activity, "退款审核中，将在3到5个工作日后完成退款");
            // The order list screen is started before the host's goBack call returns from the
            // recharge page.
            ActivityLauncher.startActivity(this.fragment.activity, OrderRechargeListActivity.class, false);
            this.fragment.host.goBack();
        }
    }
}
