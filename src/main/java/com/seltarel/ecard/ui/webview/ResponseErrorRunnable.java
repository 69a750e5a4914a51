/*
 * Runs on the UI thread when the feed answers with a non-200 status or fails to parse, hiding the
 * list and showing the failure layout.
 */
package com.seltarel.ecard.ui.webview;

import android.view.View;

class ResponseErrorRunnable implements Runnable {
    final NewsLoadThread thread;

    ResponseErrorRunnable(NewsLoadThread newsLoadThread) {
        thread = newsLoadThread;
    }

    public void run() {
        thread.activity.failLayout.setVisibility(View.VISIBLE);
        thread.activity.listView.setVisibility(View.GONE);
    }
}
