/*
 * Waits out its countdown, ignoring every tick, and then asks the fragment to run loadUserInfo()
 * again.
 */
package com.seltarel.ecard.ui.main;

import android.os.CountDownTimer;

class BalanceRetryTimer extends CountDownTimer {


    final MyCountFragment fragment;

    BalanceRetryTimer(MyCountFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        fragment.loadUserInfo();
    }
}
