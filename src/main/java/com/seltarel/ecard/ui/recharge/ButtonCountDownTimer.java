/*
 * Waits a fixed time and then makes the fragment's recharge button clickable again; ticks do
 * nothing, so only the finish has an effect.
 */
package com.seltarel.ecard.ui.recharge;

import android.os.CountDownTimer;

class ButtonCountDownTimer extends CountDownTimer {
    final CardRechargeFragment fragment;

    ButtonCountDownTimer(CardRechargeFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }


    @Override
    public void onFinish() {
        fragment.rechargeButton.setClickable(true);
    }
}
