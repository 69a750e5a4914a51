/*
 * Opens the payment page whose address is passed in the payUrl extra, and reloads it on every
 * resume because the load sits in onResume.
 */
package com.seltarel.ecard.ui.recharge;

import android.os.Bundle;

import com.seltarel.ecard.R;
import com.seltarel.ecard.ui.webview.BaseWebViewActivity;

public class OrderChargeWebviewActivity extends BaseWebViewActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web_view);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.loadUrl(getIntent().getStringExtra("payUrl"));
    }
}
