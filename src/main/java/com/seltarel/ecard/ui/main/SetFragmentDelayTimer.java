/*
 * Delayed trigger for SetFragment: when the countdown ends it calls loadProductPage, and since
 * onTick is empty the interval argument has no visible effect.
 */
package com.seltarel.ecard.ui.main;

import android.os.CountDownTimer;

class SetFragmentDelayTimer extends CountDownTimer {

    final SetFragment fragment;
    SetFragmentDelayTimer(SetFragment fragment, long millisInFuture,
                                    long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        fragment.loadProductPage();
    }
}
