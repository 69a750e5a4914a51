package com.seltarel.ecard.ui.main;

import android.os.Handler;
import android.os.Message;

import com.seltarel.ecard.utils.LoadMoreFooterView;

class CardListHandler extends Handler {

    final SignCardFragment fragment;

    CardListHandler(SignCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only message 0 rebuilds the list; any other code is ignored.
        if (msg.what == 0) {

            // An adapter wraps the current products once per list view, later pages only notify
            // it (so the list keeps its scroll position), and then both refresh indicators are
            // cleared.
            if (fragment.recyclerView.getAdapter() == null) {
                fragment.adapter = fragment.new SignProductAdapter(fragment.products);
                fragment.recyclerView.setIAdapter(fragment.adapter);
            }
            fragment.adapter.notifyDataSetChanged();

            fragment.recyclerView.setRefreshing(false);

            fragment.loadMoreFooter.setStatus(LoadMoreFooterView.LoadStatus.GONE);

        }
    }
}
