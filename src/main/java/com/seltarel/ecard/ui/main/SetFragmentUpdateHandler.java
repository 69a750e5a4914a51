package com.seltarel.ecard.ui.main;

import android.os.Handler;
import android.os.Message;

import com.seltarel.ecard.utils.LoadMoreFooterView;

/**
 * Message 0 shows the current products through the product adapter and stops both indicators.
 */
class SetFragmentUpdateHandler extends Handler {

    final SetFragment fragment;
    SetFragmentUpdateHandler(SetFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            // The adapter is made once per list view; later updates only notify it, so the scroll
            // position is kept.
            if (fragment.recyclerView.getAdapter() == null) {
                fragment.adapter = fragment.new ProductAdapter(fragment.products);
                fragment.recyclerView.setIAdapter(fragment.adapter);
            }
            fragment.adapter.notifyDataSetChanged();
            fragment.recyclerView.setRefreshing(false);
            fragment.footerView.setStatus(LoadMoreFooterView.LoadStatus.GONE);
        }
    }
}
