/*
 * Shows the page named by the "banner_url" intent extra, using the web view setup that initView in
 * the base screen provides.
 */
package com.seltarel.ecard.ui.webview;

import android.os.Bundle;

import com.seltarel.ecard.R;

public class BannerNewsActivity extends BaseWebViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_news);
        initView();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The extra is read in onResume, so the page loads again each time the screen returns to
        // the foreground.
        String url = getIntent().getStringExtra("banner_url");

        webView.loadUrl(url);
    }
}
