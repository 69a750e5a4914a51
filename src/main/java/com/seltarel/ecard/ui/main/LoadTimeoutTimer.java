/*
 * A countdown that does nothing on ticks. When the caller-given duration elapses, it asks the
 * fragment to load products again, hides the load-more footer and stops the refresh indicator.
 */
package com.seltarel.ecard.ui.main;

import android.os.CountDownTimer;

import com.seltarel.ecard.utils.LoadMoreFooterView;

class LoadTimeoutTimer extends CountDownTimer {

    final SignCardFragment fragment;

    LoadTimeoutTimer(SignCardFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

        fragment.loadProducts();

        fragment.loadMoreFooter.setStatus(LoadMoreFooterView.LoadStatus.GONE);
        fragment.recyclerView.setRefreshing(false);
    }
}
