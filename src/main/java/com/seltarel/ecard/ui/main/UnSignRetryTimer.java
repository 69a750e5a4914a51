/*
 * Retry delay for UnSignCardFragment that loads the first page when the countdown ends; ticks do
 * nothing.
 */
package com.seltarel.ecard.ui.main;

import android.os.CountDownTimer;

class UnSignRetryTimer extends CountDownTimer{
    final UnSignCardFragment fragment;

    UnSignRetryTimer(UnSignCardFragment fragment, long millis, long step) {
        super(millis, step);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long lastMillis) {
    }

    @Override
    public void onFinish() {
        fragment.loadFirstPage();
    }
}
