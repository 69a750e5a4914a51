/*
 * Handles the charge-history reply for CardCloudHistoryActivity and always dismisses the progress
 * dialog first. An accepted response replaces the contents of the shared records list and
 * refreshes the adapter. A rejected response only refreshes the activity's userToken from the
 * session.
 */
package com.seltarel.ecard.ui.cardmanager;

import com.seltarel.ecard.R;
import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.model.CardCloudHistory;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.uiutils.DialogUtils;

import java.io.IOException;
import java.util.ArrayList;

class ChargeHistoryCallback implements ApiCallback {
    final CardCloudHistoryActivity activity;

    ChargeHistoryCallback(CardCloudHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String errorCode) {
        activity.progressDialog.dismissSafely();
        DialogUtils.showToast(activity, activity.getString(R.string.netword_error));
    }

    @Override
    public void onResponse(LBaseModel lBaseModel) throws IOException {
        activity.progressDialog.dismissSafely();
        if (CommonUtils.checkResponse(activity, lBaseModel)) {
            // Clears the list in place, so the adapter keeps the same backing list. Records from
            // an earlier date are removed even if the new reply has none.
            activity.records.removeAll(activity.records);
            ArrayList<CardCloudHistory> tempRecord = lBaseModel.resultData.chargeDetails;
            // A null list leaves the view empty. A non-null but empty list also leaves it empty,
            // but shows no toast, because the toast below tests only for null.
            if (tempRecord != null)
                activity.records.addAll(tempRecord);
            activity.historyAdapter.notifyDataSetChanged();
            if (lBaseModel.resultData.chargeDetails == null)
                DialogUtils.showToast(activity, "无交易记录");
        } else {
            activity.userToken = MyApplication.getInstance().getSessionId();
        }
    }
}
