/*
 * Shows a web page in the base web-view screen, with back navigation on the toolbar, loading the
 * address passed in the url_import intent extra.
 */
package com.seltarel.ecard.ui;

import android.os.Bundle;

import com.seltarel.ecard.R;
import com.seltarel.ecard.ui.recharge.BaseWebViewActivity;
import com.seltarel.ecard.utils.uiutils.ToolbarUtils;

public class ImprotActivity extends BaseWebViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_improt);
        initViews();
        ToolbarUtils.setBackNavigation(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String url = getIntent().getStringExtra("url_import");
        // Loads in onResume, so the page is loaded again each time the screen returns to the
        // front.
        webView.loadUrl(url);
    }
}
