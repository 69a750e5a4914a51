/*
 * Shows the fetched news on the UI thread: it sets the click listener and a new NewsListAdapter
 * over list, then hides the failure layout and reveals the list, undoing either failure runnable.
 */
package com.seltarel.ecard.ui.main;

import android.view.View;

import java.util.ArrayList;

import com.seltarel.ecard.ui.main.adapter.NewsListAdapter;

class ShowNewsListRunnable implements Runnable{

    final NewsListFetchThread thread;
    final ArrayList list;
    ShowNewsListRunnable(NewsListFetchThread thread,ArrayList list){
        this.thread = thread;
        this.list = list;
    }
    @Override
    public void run() {
        thread.fragment.newsList.setOnItemClickListener(new NewsListItemClickListener(this));
        thread.fragment.newsList.setAdapter(new NewsListAdapter(list));
        thread.fragment.loadFailLayout.setVisibility(View.GONE);
        thread.fragment.newsList.setVisibility(View.VISIBLE);
    }
}
