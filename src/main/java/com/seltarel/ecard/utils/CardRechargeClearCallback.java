/*
 * Handles the server reply to a card-recharge request. When CommonUtils.checkResponse accepts the
 * reply, the card-recharge task saved through SpUtils is cleared. A failed request or a rejected
 * reply leaves the task stored.
 */
package com.seltarel.ecard.utils;

import android.content.Context;

import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.model.basemodel.LBaseModel;

import java.io.IOException;

class CardRechargeClearCallback implements ApiCallback {
    final NetworkChangeListener listener;
    final Context context;


    CardRechargeClearCallback(NetworkChangeListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onFailure(String message) {
    }

    @Override
    public void onResponse(LBaseModel model) throws IOException {
        // checkResponse already shows any error toast or dialog, so this callback adds no UI of
        // its own. onFailure does nothing either.
        boolean ret = CommonUtils.checkResponse(this.context, model);
        if(ret) {
            SpUtils.clearCardRechargeTask(this.context);
        }

    }
}
