package com.seltarel.ecard.ui.webview;

import android.content.Intent;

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
        if (result.equals("1")) {
            Intent intent = new Intent();
            intent.putExtra("amount", amount);
            intent.putExtra("tradeType", tradeType);
            intent.putExtra("orderNo", orderNo);
            intent.putExtra("tradeTime", tradeTime);
            activity.setResult(2, intent);
            activity.finish();


        }
    }
}
