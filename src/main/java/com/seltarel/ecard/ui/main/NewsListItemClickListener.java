/*
 * Opens NewsDetailsActivity for the tapped news row, passing that row's url under the extra key
 * "url".
 */
package com.seltarel.ecard.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.seltarel.ecard.model.NewsList;
import com.seltarel.ecard.ui.webview.NewsDetailsActivity;

/**
 * 新闻点击监听
 */
class NewsListItemClickListener implements AdapterView.OnItemClickListener {

    final ShowNewsListRunnable runnable;
    NewsListItemClickListener(ShowNewsListRunnable runnable){
        this.runnable = runnable;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        Intent intent = new Intent(runnable.thread.fragment.getActivity(),NewsDetailsActivity.class);
        // index matches runnable.list because ShowNewsListRunnable builds the adapter from that
        // same list; each row must be a NewsList or the cast fails.
        intent.putExtra("url",((NewsList)runnable.list.get(index)).url);
        runnable.thread.fragment.getActivity().startActivity(intent);
    }
}
