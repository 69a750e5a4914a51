/*
 * Retries the web page from the no-network layout. When online, it shows the web view again and
 * reloads the last started address; when offline, it keeps the layout and shows a toast.
 */
package com.seltarel.ecard.ui.webview;

import android.view.View;

import com.seltarel.ecard.utils.RequestUtils;
import com.seltarel.ecard.utils.uiutils.DialogUtils;

class RefreshClickListener implements View.OnClickListener {
    final BaseWebViewActivity activity;

    RefreshClickListener(BaseWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (RequestUtils.isNetworkAvailable(activity)) {
            activity.webView.setVisibility(View.VISIBLE);

            activity.noNetLayout.setVisibility(View.GONE);
            // currentUrl comes from onPageStarted, so this is the page that was being opened when
            // the network was missing.
            activity.webView.loadUrl(activity.currentUrl);
        } else {
            activity.webView.setVisibility(View.INVISIBLE);
            activity.noNetLayout.setVisibility(View.VISIBLE);
            DialogUtils.showToast(activity, "请检查网络连接");
        }

    }
}
