package com.seltarel.ecard.ui.main;

import android.os.Handler;
import android.os.Message;

import com.seltarel.ecard.utils.LoadMoreFooterView;

/**
 * Runs on the thread whose looper it was created with, so the fragment's views are touched there;
 * only message 0 is handled and other codes are ignored.
 */
class IntroduceHandler extends Handler {
    final IntroduceFragment introduceFragment;

    IntroduceHandler(IntroduceFragment introduceFragment) {
        this.introduceFragment = introduceFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what==0){
        // The adapter over the fragment's product list is set once per list view; later pages
        // only notify it, so the list keeps its scroll position.
        if (introduceFragment.recyclerView.getAdapter() == null) {
            introduceFragment.adapter = introduceFragment.new ProductAdapter(introduceFragment.products);
            introduceFragment.recyclerView.setIAdapter(introduceFragment.adapter);
        }
        introduceFragment.adapter.notifyDataSetChanged();
        introduceFragment.recyclerView.setRefreshing(false);
        // Hides the load-more footer once the list has been refreshed.
        introduceFragment.loadMoreFooterView.setStatus(LoadMoreFooterView.LoadStatus.GONE);
    }
}
}
