/*
 * Delayed refresh for UnSignCardFragment: when the countdown ends it asks for the products again,
 * hides the load-more footer and stops the refresh spinner, and ticks do nothing.
 */
package com.seltarel.ecard.ui.main;

import android.os.CountDownTimer;

import com.seltarel.ecard.utils.LoadMoreFooterView;

class UnSignRefreshTimer extends CountDownTimer{
    final UnSignCardFragment fragment;

    UnSignRefreshTimer(UnSignCardFragment fragment, long time, long step) {
        super(time, step);
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        fragment.loadProducts();
        fragment.loadMoreFooter.setStatus(LoadMoreFooterView.LoadStatus.GONE);
        fragment.recyclerView.setRefreshing(false);
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }
}
