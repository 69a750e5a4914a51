/*
 * Handles the reply to a card-binding request for a CardInfoActivity. The progress dialog is
 * closed on both failure and response. On a response that CommonUtils.checkResponse accepts, it
 * copies the bound card's number and bind date, plus the logged-in user's phone, into the
 * activity. It then asks for the card's details, passing itself to RefreshCardInfoCallback.
 */
package com.seltarel.ecard.ui.cardmanager;

import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.httpapi.ApiClient;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.uiutils.DialogUtils;

import java.io.IOException;

class BindCardCallback implements ApiCallback {
    final CardInfoActivity activity;
    final String sessionId;

    BindCardCallback(CardInfoActivity activity, String sessionId) {
        this.activity = activity;
        this.sessionId = sessionId;
    }

    @Override
    public void onFailure(String error) {
        activity.progressDialog.dismissSafely();
        DialogUtils.showToast(activity, "请检查网络是否连接");
    }

    @Override
    public void onResponse(LBaseModel model) throws IOException {
        activity.progressDialog.dismissSafely();
        if (CommonUtils.checkResponse(activity, model)) {
            activity.cardNumber = model.resultData.bindedCard.card_no;
            activity.bindData = model.resultData.bindedCard.create_date;
            activity.phoneNum = MyApplication.getInstance().getUserBean().phone;
            // cardNumber is stored before this call because the detail request is made for that
            // number.
            ApiClient.getInstance().getCardDetail(sessionId, activity.cardNumber, new RefreshCardInfoCallback(this));
        }
    }
}
