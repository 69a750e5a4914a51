/*
 * Countdown that acts only at the end, closing the home fragment's load-more indicator through the
 * HomeRefreshListener that started it; ticks do nothing.
 */
package com.seltarel.ecard.ui.main;

import android.os.CountDownTimer;

class HomeLoadMoreTimer extends CountDownTimer{
    final HomeRefreshListener owner;

    HomeLoadMoreTimer(HomeRefreshListener owner, long millis, long step) {
        super(millis, step);
        this.owner = owner;
    }

    @Override
    public void onTick(long l) {

    }

    @Override
    public void onFinish() {
        owner.fragment.refreshLayout.finishLoadMore();

    }
}
