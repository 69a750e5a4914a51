/*
 * Opens NewsDetailsActivity for a tapped news row, passing that row's url and the list screen's
 * title.
 */
package com.seltarel.ecard.ui.webview;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;


class NewsItemClickListener implements AdapterView.OnItemClickListener {
    final NewsListRunnable runnable;

    NewsItemClickListener(NewsListRunnable newsListRunnable) {
        runnable = newsListRunnable;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(runnable.thread.activity, NewsDetailsActivity.class);
        // The position indexes the same list handed to the adapter in NewsListRunnable, so the row
        // and the entry match.
        intent.putExtra("url", runnable.newsList.get(position).url);
        intent.putExtra("title", runnable.thread.activity.title);
        runnable.thread.activity.startActivity(intent);
    }
}
