/*
 * Handles the order-list request. A failure closes the progress dialog and shows a network-error
 * toast. A response resets the activity's order list and checks the response; if it passes, a new
 * order adapter is bound and a toast appears when the list is empty.
 */
package com.seltarel.ecard.ui.recharge;

import com.seltarel.ecard.R;
import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.ui.recharge.adapter.OrderAdapter;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.uiutils.DialogUtils;

import java.io.IOException;
import java.util.ArrayList;

class OrderListCallback implements ApiCallback {
    final OrderRechargeListActivity activity;

    OrderListCallback(OrderRechargeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String str) {
        this.activity.progressDialog.dismiss();
        DialogUtils.showToast(this.activity, activity.getString(R.string.netword_error));
    }

    @Override
    public void onResponse(LBaseModel respModel) throws IOException {
        this.activity.autoRefresh = false;
        // The orders field is replaced before the response is checked, so a rejected response
        // empties that field while the list view keeps its previous adapter.
        this.activity.orders = new ArrayList<>();
        this.activity.userId = MyApplication.getInstance().getSessionId();
        this.activity.progressDialog.dismiss();
        if (CommonUtils.checkResponse(this.activity, respModel)) {
            this.activity.orders.addAll(respModel.resultData.orders);
            this.activity.adapter = new OrderAdapter(this.activity, this.activity.orders);
            this.activity.adapter.notifyDataSetChanged();
            this.activity.listView.setAdapter(this.activity.adapter);
            // An empty result still installs the empty adapter and then shows a toast saying there
            // are no orders.
            if (this.activity.orders.size() == 0) {
                DialogUtils.showToast(this.activity, "暂无订单");
            }
        }
    }
}
