/*
 * Set on the load button in onResume. When clicked, it starts a new news download if a network is
 * available, and otherwise only shows a toast.
 */
package com.seltarel.ecard.ui.webview;

import android.view.View;

import com.seltarel.ecard.utils.RequestUtils;
import com.seltarel.ecard.utils.uiutils.DialogUtils;

class RetryClickListener implements View.OnClickListener {
    final ProductIntroduceActivity activity;

    RetryClickListener(ProductIntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (RequestUtils.isNetworkAvailable(activity)) {
            activity.loadNews();
        } else {
            DialogUtils.showToast(activity, "请检查网络连接");
        }
    }
}
