/*
 * Hosts a WebView that shows load progress, swaps in a no-network panel with a refresh button, and
 * lets page script report a finished trade through a JavaScript bridge. initViews must run after a
 * layout containing progressBar, nonet, refresh and webview is set, because it looks all of them
 * up and installs the clients. PageClient records the URL of each page that starts loading, and it
 * records the page from which the first link was followed. JsBridge compares hosts against that
 * first page before it finishes the screen with result code 2 and the trade details.
 */
package com.seltarel.ecard.ui.recharge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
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

public class BaseWebViewActivity extends AppCompatActivity {
   public WebView webView;
    private ProgressBar progressBar;

    /**
     * Set in onPageStarted for every load, and reloaded by the refresh button. It stays null until
     * the first page starts.
     */
    private String currentUrl;

    // The page shown when the first link was followed: the one the screen opened.
    private String openedUrl;

    private LinearLayout nonet;

    private Button refresh;

    /**
     * Must be called after setContentView. The refresh listener and both clients read the webView,
     * progressBar and nonet fields that are assigned here.
     */
    public void initViews(){
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        nonet = (LinearLayout)findViewById(R.id.nonet);//无网络布局
        refresh = (Button)findViewById(R.id.refresh);//刷新按钮

        // Refresh reloads the page only when a network is available. Otherwise it keeps the
        // WebView hidden, shows the no-network panel and a toast.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //刷新的时候检测一下网络
                if(RequestUtils.isNetworkAvailable(BaseWebViewActivity.this)){
                    webView.setVisibility(View.VISIBLE);
                    nonet.setVisibility(View.GONE);
                    webView.loadUrl(currentUrl);
                }
                else{
                    webView.setVisibility(View.INVISIBLE);
                    nonet.setVisibility(View.VISIBLE);
                    DialogUtils.showToast(BaseWebViewActivity.this,"请检查网络连接");
                }
            }
        });

        webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();

        webSettings.setBuiltInZoomControls(true);// 支持缩放
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小

        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);// 保存表单数据
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);

        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        webView.requestFocus();

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Exposes JsBridge to page script as the global object named android, so a page calls
        // android.callback(...) with five strings.
        webView.addJavascriptInterface(new JsBridge(),"android");

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);

        webView.setWebViewClient(new PageClient(BaseWebViewActivity.this));
        webView.setWebChromeClient(new ChromeClient());

    }


    class JsBridge{
        /**
         * WebView calls this on its own background thread, not the UI thread. That is why the work
         * is posted to the UI thread before webView is read or the screen finishes.
         */
        @JavascriptInterface
        public void callback(final String code, final String amount, final String tradeType, final String orderNo, final String tradeTime){
            // Any code other than "1" is ignored. If no link has been followed yet, openedUrl is
            // null and any page may report a trade. TextUtils.equals also treats two null hosts as
            // a match.
            BaseWebViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  // Only pages of the site the screen opened may report a trade, not a site a link led to.
                  if (code.equals("1") && (openedUrl == null || TextUtils.equals(
                          Uri.parse(openedUrl).getHost(), Uri.parse(webView.getUrl()).getHost()))){
                        Intent data = new Intent();
                        data.putExtra("amount",amount);
                        data.putExtra("tradeType",tradeType);
                        data.putExtra("orderNo",orderNo);
                        data.putExtra("tradeTime",tradeTime);
                        // Result code 2 is what CardDetailActivity.onActivityResult checks before
                        // it builds an order from these four extras and starts the recharge.
                        setResult(2,data);
                        finish();
                    }
                }
            });
        }

    }
    /**
     * WebView设置
     */
    private class ChromeClient extends WebChromeClient {
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            DialogUtils.showLocationPrompt(BaseWebViewActivity.this, origin, callback);
        }

        //获取加载进度
        @Override
        public void onProgressChanged(WebView view, int progress) {
            // The bar is shown only for progress strictly between 0 and 100. Both ends hide it, so
            // a finished load removes it, and setProgress still runs in either case.
            super.onProgressChanged(view, progress);
            //判断进度  更新progressBar
            if (progress > 0 && progress < 100) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable));
            } else {
                progressBar.setVisibility(View.GONE);
            }
            progressBar.setProgress(progress);
        }

    }

    /**
     * WebView设置
     */
    private class PageClient extends WebViewClient {
        Context context;
        public PageClient(Context context){
            this.context = context;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Recorded before the network check, so after a load that started offline, the refresh
            // button retries this same URL.
            currentUrl = url;
            //记录 当前加载的页面
            // 检测一下网络
            if(RequestUtils.isNetworkAvailable(context)){

                progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_drawable));

                //给进度条一个初始值 这个值是个随机值  从15到25之间
                Random random = new Random();
                // nextInt(25) yields 0 to 24, modulo 11 folds that to 0 to 10, and adding 15 gives
                // 15 to 25. For example, 13 becomes 2, which gives 17.
                int progress = random.nextInt(25) % 11 + 15;
                progressBar.setProgress(progress);
                super.onPageStarted(view, url, favicon);
            }
            else{
                // When offline, the superclass callback is skipped and the page is hidden behind
                // the no-network panel. Its refresh button is the way back to currentUrl.
                webView.setVisibility(View.INVISIBLE);
                nonet.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Set at the first link and never reset, so later hops to other sites keep the first
            // host for JsBridge's comparison.
            if (openedUrl == null) {
                openedUrl = view.getUrl();
            }
            // 处理邮件、地图和电话链接
            if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                // mailto, geo and tel links are also handed to another app through ACTION_VIEW.
                // The method still returns false, which lets the WebView load the URL itself, as
                // it does for every other link.
                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                startActivity(intent);
            }
            return false;
        }
    }

    //监控 back按钮 这个方法是为了让WebView返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history first. It falls through to the default handling,
        // which closes the screen, only when there is no history left to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
