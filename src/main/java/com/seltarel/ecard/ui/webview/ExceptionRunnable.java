/*
 * Runs on the UI thread after NewsLoadThread throws, hiding the news list and showing the failure
 * layout.
 */
package com.seltarel.ecard.ui.webview;

import android.view.View;

class ExceptionRunnable implements Runnable {
    final NewsLoadThread thread;

    ExceptionRunnable(NewsLoadThread newsLoadThread) {
        thread = newsLoadThread;
    }

    public void run() {
        thread.activity.failLayout.setVisibility(View.VISIBLE);
        thread.activity.listView.setVisibility(View.GONE);
    }
}
