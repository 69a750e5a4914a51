/*
 * Two seconds after a failed page load, reloads the same page, hides the load-more footer and
 * stops the pull-to-refresh indicator.
 */
package com.seltarel.ecard.ui.main;

import android.os.CountDownTimer;

import com.seltarel.ecard.utils.LoadMoreFooterView;

class RefreshTimer extends CountDownTimer{
    final IntroduceFragment fragment;

    RefreshTimer(IntroduceFragment introduceFragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = introduceFragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // If this reload fails again, its callback starts another RefreshTimer.
        fragment.loadProducts();
        fragment.loadMoreFooterView.setStatus(LoadMoreFooterView.LoadStatus.GONE);
        fragment.recyclerView.setRefreshing(false);
    }
}
