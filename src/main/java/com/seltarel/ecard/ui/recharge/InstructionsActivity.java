/*
 * Displays the bundled instructions page in the base web view, with back navigation on the
 * toolbar.
 */
package com.seltarel.ecard.ui.recharge;

import android.os.Bundle;

import com.seltarel.ecard.R;
import com.seltarel.ecard.ui.webview.BaseWebViewActivity;
import com.seltarel.ecard.utils.uiutils.ToolbarUtils;

public class InstructionsActivity extends BaseWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions);
        initView();
        ToolbarUtils.setBackNavigation(this );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page loads in onResume, so it reloads each time the screen returns to the
        // foreground.
        webView.loadUrl("file:///android_asset/instructions.html");
    }

}
