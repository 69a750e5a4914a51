/*
 * One-shot CountDownTimer that hides SetFragment's load-more footer when it finishes.
 */
package com.seltarel.ecard.ui.main;

import android.os.CountDownTimer;

import com.seltarel.ecard.utils.LoadMoreFooterView;

class SetFooterHideTimer extends CountDownTimer {

    final SetFragment fragment;
    SetFooterHideTimer(SetFragment fragment, long millisInFuture,
                                    long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Ticks do nothing, so only millisInFuture matters; for example, with 2000 ms the footer
        // goes away about two seconds after start().
        fragment.footerView.setStatus(LoadMoreFooterView.LoadStatus.GONE);
    }
}
