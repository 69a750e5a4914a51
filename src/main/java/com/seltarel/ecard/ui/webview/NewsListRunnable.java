/*
 * Runs on the UI thread once the feed is parsed. It binds the items through NewsListAdapter, makes
 * each tap open the entry's page, and swaps the failure layout for the list.
 */
package com.seltarel.ecard.ui.webview;

import android.view.View;

import com.seltarel.ecard.model.NewsList;
import com.seltarel.ecard.ui.main.adapter.NewsListAdapter;

import java.util.ArrayList;

class NewsListRunnable implements Runnable {
    final NewsLoadThread thread;
    final ArrayList<NewsList> newsList;

    NewsListRunnable(NewsLoadThread newsLoadThread, ArrayList<NewsList> newsList) {
        thread = newsLoadThread;
        this.newsList = newsList;
    }

    public void run() {
        thread.activity.listView.setOnItemClickListener(new NewsItemClickListener(this));
        thread.activity.listView.setAdapter(new NewsListAdapter(newsList));
        // Hiding the failure layout here clears it after a successful retry.
        thread.activity.failLayout.setVisibility(View.GONE);
        thread.activity.listView.setVisibility(View.VISIBLE);
    }
}
