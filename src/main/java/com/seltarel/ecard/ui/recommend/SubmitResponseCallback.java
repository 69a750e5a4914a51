/*
 * Receives the outcome of the feedback submission started by
 * CreateNewRecommendActivity.submitRecommend. Both outcomes dismiss the activity's progress dialog
 * first. A network failure shows an error toast and keeps the screen open, so the text can be
 * resent.
 */
package com.seltarel.ecard.ui.recommend;

import com.seltarel.ecard.R;
import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.uiutils.DialogUtils;

import java.io.IOException;

class SubmitResponseCallback implements ApiCallback {
    final CreateNewRecommendActivity activity;

    SubmitResponseCallback(CreateNewRecommendActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onFailure(String msg) {
        activity.progressDialog.dismissSafely();
        DialogUtils.showToast(activity,activity.getString(R.string.netword_error));
    }

    @Override
    public void onResponse(LBaseModel baseModel) throws IOException {
        activity.progressDialog.dismissSafely();
        // The activity closes only when checkResponse accepts the response. On rejection it stays
        // open with the typed text intact.
        if (CommonUtils.checkResponse(activity,baseModel)){
            DialogUtils.showToast(activity,"发表成功");
            activity.finish();
        }
    }
}
