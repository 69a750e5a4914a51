package com.seltarel.ecard.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.seltarel.ecard.model.NewsList;
import com.seltarel.ecard.ui.webview.NewsDetailsActivity;

/**
 * 新闻点击监听2
 */
class NewsItemClickListener2 implements AdapterView.OnItemClickListener {

    /**
     * Opens the tapped news entry in NewsDetailsActivity.
     */
    final ShowNewsListRunnable runnable;
    NewsItemClickListener2(ShowNewsListRunnable runnable){
        this.runnable = runnable;
    }
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
        Intent intent = new Intent(runnable.thread.fragment.getActivity(),NewsDetailsActivity.class);
        // The cast assumes every list entry is a NewsList.
        intent.putExtra("url",((NewsList)runnable.list.get(index)).url);
        runnable.thread.fragment.getActivity().startActivity(intent);
    }
}
