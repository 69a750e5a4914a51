/*
 * Hides the product list's load-more footer once, about two seconds after
 * IntroduceFragment.onLoadMore runs out of pages.
 */
package com.seltarel.ecard.ui.main;

import android.os.CountDownTimer;

import com.seltarel.ecard.utils.LoadMoreFooterView;

class LoadMoreTimer extends CountDownTimer{
    final IntroduceFragment fragment;

    LoadMoreTimer(IntroduceFragment introduceFragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        fragment = introduceFragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        fragment.loadMoreFooterView.setStatus(LoadMoreFooterView.LoadStatus.GONE);
    }
}
