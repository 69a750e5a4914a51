/*
 * Retry delay for HomeFragment: when the countdown ends it reloads the balance and restarts the
 * image cycle, and ticks do nothing.
 */
package com.seltarel.ecard.ui.main;

import android.os.CountDownTimer;

class HomeRetryTimer extends CountDownTimer{

    final HomeFragment fragment;

    HomeRetryTimer(HomeFragment fragment, long millis, long step) {
        super(millis, step);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long l) {
    }

    @Override
    public void onFinish() {
        fragment.loadBalance();
        fragment.startImageCycle();
    }
}
