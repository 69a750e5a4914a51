/*
 * Handles clicks on the feedback submit button. It reads the activity's text field, shows a toast
 * for empty input, and otherwise passes the text to submitRecommend.
 */
package com.seltarel.ecard.ui.recommend;

import android.view.View;

import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.uiutils.DialogUtils;

class SubmitClickListener implements View.OnClickListener {
    /**
     * Holds the activity to reach its package-visible fields and methods.
     */
    final CreateNewRecommendActivity activity;

    SubmitClickListener(CreateNewRecommendActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (CommonUtils.isNullOrEmpty(activity.feedbackEditText.getText().toString())){
            DialogUtils.showToast(activity,"请先输入反馈问题");
        }else {
            activity.submitRecommend(activity.feedbackEditText.getText().toString());
        }
    }
}
