/*
 * Shows a web page in the inherited webView. The URL comes from the "url" intent extra, an
 * optional "title" extra sets the heading, and a true "hide" extra removes the toolbar.
 */
package com.seltarel.ecard.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.seltarel.ecard.R;
import com.seltarel.ecard.ui.recharge.BaseWebViewActivity;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.uiutils.ToolbarUtils;

public class NewsDetailsActivity extends BaseWebViewActivity{

    TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);
        // The default of false keeps the toolbar visible when the extra is absent.
        boolean hide = getIntent().getBooleanExtra("hide",false);
        initViews();
        ToolbarUtils.setBackNavigation(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (hide){
            toolbar.setVisibility(View.GONE);
        }
        titleView = (TextView) findViewById(R.id.title);
        if (!CommonUtils.isNullOrEmpty(getIntent().getStringExtra("title"))) {
            titleView.setText(getIntent().getStringExtra("title"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        String url = getIntent().getStringExtra("url");
        // Loading in onResume reloads the page each time the activity comes back to the
        // foreground.
        webView.loadUrl(url);

    }


}
