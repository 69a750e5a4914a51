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
        // A new adapter is built over the fragment's current product list each time, replacing any
        // previous one.
        introduceFragment.adapter = introduceFragment.new ProductAdapter(introduceFragment.products);
        introduceFragment.adapter.notifyDataSetChanged();
        introduceFragment.recyclerView.setIAdapter(introduceFragment.adapter);
        introduceFragment.recyclerView.setRefreshing(false);
        // Hides the load-more footer once the list has been refreshed.
        introduceFragment.loadMoreFooterView.setStatus(LoadMoreFooterView.LoadStatus.GONE);
    }
}
}
