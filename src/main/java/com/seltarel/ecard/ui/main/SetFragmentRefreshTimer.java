/*
 * Delayed reload for SetFragment: when the countdown ends it calls loadProducts, hides the
 * load-more footer and stops the refresh indicator; ticks are ignored.
 */
package com.seltarel.ecard.ui.main;

import android.os.CountDownTimer;

import com.seltarel.ecard.utils.LoadMoreFooterView;

class SetFragmentRefreshTimer extends CountDownTimer {

    final SetFragment fragment;
    SetFragmentRefreshTimer(SetFragment fragment, long millisInFuture,
                                      long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        fragment.loadProducts();
        // The indicators are cleared as soon as loadProducts returns, not when its response
        // arrives.
        fragment.footerView.setStatus(LoadMoreFooterView.LoadStatus.GONE);
        fragment.recyclerView.setRefreshing(false);
    }
}
