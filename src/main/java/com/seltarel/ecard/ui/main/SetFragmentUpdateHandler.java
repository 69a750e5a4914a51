package com.seltarel.ecard.ui.main;

import android.os.Handler;
import android.os.Message;

import com.seltarel.ecard.utils.LoadMoreFooterView;

/**
 * Message 0 rebuilds the product adapter from the current products and stops both indicators.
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
            // A new adapter is made every time, so the scroll position is not kept across updates.
            fragment.adapter = fragment.new ProductAdapter(fragment.products);
            fragment.adapter.notifyDataSetChanged();
            fragment.recyclerView.setIAdapter(fragment.adapter);
            fragment.recyclerView.setRefreshing(false);
            fragment.footerView.setStatus(LoadMoreFooterView.LoadStatus.GONE);
        }
    }
}
