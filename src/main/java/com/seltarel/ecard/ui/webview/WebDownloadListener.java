/*
 * Hands a download started in the page to whatever app handles the url, started from the owning
 * activity.
 */
package com.seltarel.ecard.ui.webview;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * 网页中的下载交给系统处理（浏览器或下载应用）
 */
class WebDownloadListener implements DownloadListener {
    final BaseWebViewActivity activity;

    WebDownloadListener(BaseWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Uri uri = Uri.parse(url);
        // Uri.parse does not check the url; if no app can view it, startActivity throws
        // ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }
}
