/*
 * Hosts a WebView screen that subclasses fill with a layout and a URL. initView must run after
 * setContentView because it looks up the progress bar, the no-network layout, the refresh button
 * and the web view by id. Every link stays inside this WebView. Each page start records currentUrl
 * and, when there is no network, swaps the page for the no-network layout, whose refresh button
 * reloads that address. A page can report a finished trade through the "android" JavaScript
 * object, which hands the values to JsResultRunnable on the UI thread.
 */
package com.seltarel.ecard.ui.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.seltarel.ecard.R;
import com.seltarel.ecard.utils.RequestUtils;
import com.seltarel.ecard.utils.uiutils.DialogUtils;

import java.util.Random;

/**
 * 类名：WebView基类
 */

public class BaseWebViewActivity extends AppCompatActivity {
    public WebView webView;
    private ProgressBar progressBar;
    LinearLayout noNetLayout;
    private Button refreshButton;
    /**
     * Set by onPageStarted to the address being loaded, so RefreshClickListener can reload it once
     * the network returns.
     */
    String currentUrl;
    // The page shown when the first link was followed: the one the screen opened.
    String openedUrl;
    private String cookie;

    /**
     * WebView相关初始化
     */
    public void initView() {
        progressBar = findViewById(R.id.progressBar);
        noNetLayout = findViewById(R.id.nonet);
        refreshButton = findViewById(R.id.refresh);
        refreshButton.setOnClickListener(new RefreshClickListener(this));
        webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);//设置此属性，可任意比例缩放   不会布局错乱
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        settings.setSavePassword(true);
        settings.setSaveFormData(true);// 保存表单数据
        // 启用支持javascript
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);// 启用地理定位
        settings.setDomStorageEnabled(true);// 启用DOM存储
        webView.requestFocus();
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//滚动条风格，为0就是不给滚动条留空间，滚动条覆盖在网页上

        // Js与JAVA交互
        webView.addJavascriptInterface(new WebJsInterface(), "android");
        // 允许JS自动打开窗口
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);


        webView.setWebChromeClient(new ProgressChromeClient());

        // 使用自己的WebView组件来响应Url加载事件，而不是使用默认浏览器加载页面
        webView.setWebViewClient(new PageViewClient(this));

        webView.setDownloadListener(new WebDownloadListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
        webView.clearSslPreferences();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the screen stays open while the web view has
        // history; with no history, the default handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();   //后退
            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    //继承系统的WebViewClient,以覆盖原WebView。
    private class PageViewClient extends WebViewClient {

        Context context;

        public PageViewClient(Context context) {
            this.context = context;
        }

        /**
         * 页面开始加载时  设置进度条初始进度，无网络时显示无网络布局
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Recorded before the network check, so a refresh after an offline start reloads this
            // same address.
            currentUrl = url;
            if (RequestUtils.isNetworkAvailable(context)) {
                progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_drawable));
                int min = 15;
                int max = 25;
                Random random = new Random();
                // Gives the bar a head start of 15 to 25 before real progress arrives. nextInt(25)
                // yields 0 to 24, mod 11 gives 0 to 10, and adding 15 gives 15 to 25. For example,
                // 20 % 11 = 9, so the bar starts at 24.
                int startProgress = (random.nextInt(max) % (max - min + 1) + min);
                progressBar.setProgress(startProgress);

                super.onPageStarted(view, url, favicon);
            } else {
                // The page is made invisible rather than gone, and the no-network layout takes its
                // place until RefreshClickListener restores it.
                webView.setVisibility(View.INVISIBLE);
                noNetLayout.setVisibility(View.VISIBLE);
            }
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only the first followed link records openedUrl; view.getUrl() is still the page the
            // link was tapped on.
            if (openedUrl == null) {
                openedUrl = view.getUrl();
            }
            view.loadUrl(url);//webView内跳转

            // Returning true tells the WebView the URL was handled here, and the loadUrl above
            // keeps navigation in this view instead of an outside browser.
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            CookieManager cookieManager = CookieManager.getInstance();
            cookie = cookieManager.getCookie(url);

        }

    }

    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The bar is visible only while progress is strictly between 0 and 100; at 0 or 100 it
            // is hidden, though the value below is still set.
            if (newProgress > 0 && newProgress < 100) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable));
            } else {
                progressBar.setVisibility(View.GONE);
            }

            progressBar.setProgress(newProgress);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // DialogUtils receives the origin and the callback that answers the page's location
            // request.
            DialogUtils.showLocationPrompt(BaseWebViewActivity.this, origin, callback);
        }
    }

    class WebJsInterface {

        // 供JavaScript调用的JAVA函数，必须加上@JavascriptInterface注解
        @JavascriptInterface
        public void callback(final String result, final String amount, final String tradeType, final String orderNo, final String tradeTime) {
            // JavaScript calls arrive off the UI thread, so the values are posted to it, where
            // JsResultRunnable may finish the activity.
            runOnUiThread(new JsResultRunnable(BaseWebViewActivity.this,result,amount,tradeType,orderNo,tradeTime));
        }
    }
}
