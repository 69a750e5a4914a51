/*
 * Two seconds after the page-count request fails, closes the loading dialog and sends that request
 * again.
 */
package com.seltarel.ecard.ui.main;

import android.os.CountDownTimer;

import com.seltarel.ecard.utils.LoadingDialog;

class RetryTimer extends CountDownTimer{
    final IntroduceFragment fragment;

    RetryTimer(IntroduceFragment introduceFragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = introduceFragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        LoadingDialog.dismissLoading();
        // A further failure starts another RetryTimer through ProductPageCallback.
        fragment.requestProducts();
    }
}
