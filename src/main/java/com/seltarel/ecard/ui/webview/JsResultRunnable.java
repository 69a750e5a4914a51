/*
 * Holds the five strings a page passed to the JavaScript callback. On the UI thread, it ends the
 * web screen with them as its result when the page reports success.
 */
package com.seltarel.ecard.ui.webview;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

class JsResultRunnable implements Runnable {
    final BaseWebViewActivity activity;
    final String result;
    final String amount;
    final String tradeType;
    final String orderNo;
    final String tradeTime;

    JsResultRunnable(BaseWebViewActivity baseWebViewActivity, String result, String amount, String tradeType, String orderNo, String tradeTime) {
        activity = baseWebViewActivity;
        this.result = result;
        this.amount = amount;
        this.tradeType = tradeType;
        this.orderNo = orderNo;
        this.tradeTime = tradeTime;
    }

    public void run() {
        // Only pages of the site the screen opened may report a trade, not a site a link led to.
        if (result.equals("1") && (activity.openedUrl == null || TextUtils.equals(
                Uri.parse(activity.openedUrl).getHost(), Uri.parse(activity.webView.getUrl()).getHost()))) {
            Intent intent = new Intent();
            intent.putExtra("amount", amount);
            intent.putExtra("tradeType", tradeType);
            intent.putExtra("orderNo", orderNo);
            intent.putExtra("tradeTime", tradeTime);
            // The calling screen receives result code 2 with these four extras. Any other result,
            // or a mismatched host, leaves the screen open.
            activity.setResult(2, intent);
            activity.finish();


        }
    }
}
