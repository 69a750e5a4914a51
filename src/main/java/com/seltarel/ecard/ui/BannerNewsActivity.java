/*
 * Shows one web page, whose address comes from the banner_url intent extra, in a WebView. onCreate
 * inflates the layout, then initWebView enables scripting, file access and DOM storage, turns
 * caching off and loads the page.
 */
package com.seltarel.ecard.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seltarel.ecard.R;

public class BannerNewsActivity extends AppCompatActivity {

    WebView webView;

    private void initWebView(){
        final String bannerUrl  = getIntent().getStringExtra("banner_url");
        webView = (WebView) findViewById(R.id.banner_news);
        //支持js
        webView.getSettings().setJavaScriptEnabled(true);
        //设置运行访问文件
        webView.getSettings().setAllowFileAccess(true);
        //储存
        webView.getSettings().setDomStorageEnabled(true);
        //缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadUrl(bannerUrl);
        //不调用系统默认网页处理
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Any navigation the page starts, whatever its target, reloads bannerUrl instead,
                // so links never leave the banner page; returning true tells WebView the load was
                // handled here.
                view.loadUrl(bannerUrl);
                return true;
            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_news);
        initWebView();

    }
}
