/*
 * Runs on the UI thread after a non-200 reply for the news list: it shows the failure layout and
 * hides the list.
 */
package com.seltarel.ecard.ui.main;

import android.view.View;

class ShowNewsFailedRunnable implements Runnable{

    final NewsListFetchThread thread;
    ShowNewsFailedRunnable(NewsListFetchThread thread){
        this.thread = thread;
    }
    @Override
    public void run() {
        thread.fragment.loadFailLayout.setVisibility(View.VISIBLE);
        thread.fragment.newsList.setVisibility(View.GONE);
    }
}
