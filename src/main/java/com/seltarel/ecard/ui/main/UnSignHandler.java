/*
 * Handler for UnSignCardFragment that acts only on message 0, sent once new products are in. The
 * first time the list has no adapter, it creates one over fragment.products. It then notifies the
 * adapter, stops the refresh spinner and hides the load-more footer.
 */
package com.seltarel.ecard.ui.main;

import android.os.Handler;
import android.os.Message;

import com.seltarel.ecard.utils.LoadMoreFooterView;

class UnSignHandler extends Handler{
    final UnSignCardFragment fragment;

    UnSignHandler(UnSignCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            if (fragment.recyclerView.getAdapter() == null) {
                fragment.adapter = fragment.new UnSignProductAdapter(fragment.products);
                fragment.recyclerView.setIAdapter(fragment.adapter);
            }
            fragment.adapter.notifyDataSetChanged();
            fragment.recyclerView.setRefreshing(false);
            fragment.loadMoreFooter.setStatus(LoadMoreFooterView.LoadStatus.GONE);
        }
    }
}
