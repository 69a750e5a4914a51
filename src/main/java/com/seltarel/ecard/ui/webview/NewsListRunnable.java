package com.seltarel.ecard.ui.webview;

import android.view.View;

import com.seltarel.ecard.ui.main.adapter.NewsListAdapter;

import java.util.ArrayList;

class NewsListRunnable implements Runnable {
    final NewsLoadThread thread;
    final ArrayList newsList;

    NewsListRunnable(NewsLoadThread newsLoadThread, ArrayList arraylist) {
        thread = newsLoadThread;
        newsList = arraylist;
    }

    public void run() {
        thread.activity.listView.setOnItemClickListener(new NewsItemClickListener(this));
        thread.activity.listView.setAdapter(new NewsListAdapter(newsList));
        thread.activity.failLayout.setVisibility(View.GONE);
        thread.activity.listView.setVisibility(View.VISIBLE);
    }
}
