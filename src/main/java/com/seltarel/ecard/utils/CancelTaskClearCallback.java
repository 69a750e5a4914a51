/*
 * Handles the server reply to a cancel-apply request. When CommonUtils.checkResponse accepts the
 * reply, the cancel-apply task saved through SpUtils is cleared. A failed request or a rejected
 * reply leaves the task stored.
 */
package com.seltarel.ecard.utils;

import android.content.Context;

import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.model.basemodel.LBaseModel;

import java.io.IOException;

class CancelTaskClearCallback implements ApiCallback {
    final NetworkChangeListener listener;
    final Context context;

    CancelTaskClearCallback(NetworkChangeListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onFailure(String message) {
    }

    @Override
    public void onResponse(LBaseModel model) throws IOException {
        // checkResponse shows any toast or dialog and any login redirect itself, and returns true
        // only for status 200, so only a successful reply clears the task.
        boolean ret = CommonUtils.checkResponse(this.context, model);
        if(ret) {
            SpUtils.clearCancelApplyTask(this.context);
        }

    }
}
