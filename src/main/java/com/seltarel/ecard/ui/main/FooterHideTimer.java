/*
 * A countdown that ignores ticks and, once the caller-given duration elapses, hides the fragment's
 * load-more footer by setting its status to GONE.
 */
package com.seltarel.ecard.ui.main;

import android.os.CountDownTimer;

import com.seltarel.ecard.utils.LoadMoreFooterView;

class FooterHideTimer extends CountDownTimer {
    final SignCardFragment fragment;

    FooterHideTimer(SignCardFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

        fragment.loadMoreFooter.setStatus(LoadMoreFooterView.LoadStatus.GONE);

    }
}
