/*
 * Shows the page named by the "url_import" intent extra, using the shared web view setup, with a
 * toolbar back button.
 */
package com.seltarel.ecard.ui.webview;

import android.os.Bundle;

import com.seltarel.ecard.R;
import com.seltarel.ecard.utils.uiutils.ToolbarUtils;

public class ImprotActivity extends BaseWebViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_improt);
        initView();
        ToolbarUtils.setBackNavigation(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read in onResume, so each return to this screen loads the page again.
        String url = getIntent().getStringExtra("url_import");

        webView.loadUrl(url);
    }
}
