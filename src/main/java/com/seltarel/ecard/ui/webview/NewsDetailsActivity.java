/*
 * Shows a web page from the "url" intent extra. The toolbar is hidden when the boolean extra
 * "hide" is true, and the title text comes from the "title" extra when that extra is neither null
 * nor empty.
 */
package com.seltarel.ecard.ui.webview;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.seltarel.ecard.R;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.uiutils.ToolbarUtils;

public class NewsDetailsActivity extends BaseWebViewActivity {
    TextView titleView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);
        // Defaults to false, so the toolbar shows unless the caller asks otherwise.
        boolean isHide = getIntent().getBooleanExtra("hide", false);
        initView();
        ToolbarUtils.setBackNavigation(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if(isHide){
            toolbar.setVisibility(View.GONE);
        }

        titleView = (TextView)findViewById(R.id.title);
        if(!CommonUtils.isNullOrEmpty(getIntent().getStringExtra("title"))){
            titleView.setText(getIntent().getStringExtra("title"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loaded in onResume, so the page is fetched again whenever the screen returns. The
        // address is also written to the log.
        String url = getIntent().getStringExtra("url");
        Log.i("onResume===>","url======>"+url);
        webView.loadUrl(url);
    }
}
