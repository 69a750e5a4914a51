/*
 * Runs on the UI thread after an exception while fetching news, showing the failure layout and
 * hiding the news list.
 */
package com.seltarel.ecard.ui.main;

import android.view.View;

class ShowNewsErrorRunnable implements Runnable{

    final NewsListFetchThread thread;
    ShowNewsErrorRunnable(NewsListFetchThread thread){
        this.thread = thread;
    }
    @Override
    public void run() {
        thread.fragment.loadFailLayout.setVisibility(View.VISIBLE);
        thread.fragment.newsList.setVisibility(View.GONE);
    }
}
