/*
 * Delayed trigger for SignCardFragment: when the countdown ends it calls loadFirstPage, and onTick
 * is empty, so the interval has no visible effect.
 */
package com.seltarel.ecard.ui.main;

import android.os.CountDownTimer;

class SignCardDelayTimer extends CountDownTimer {

    final SignCardFragment fragment;
    SignCardDelayTimer(SignCardFragment fragment, long millisInFuture,
                       long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        fragment.loadFirstPage();
    }
}
