/*
 * Countdown whose only effect is to hide UnSignCardFragment's load-more footer when time runs out;
 * no products are loaded and ticks are ignored.
 */
package com.seltarel.ecard.ui.main;

import android.os.CountDownTimer;

import com.seltarel.ecard.utils.LoadMoreFooterView;

class UnSignLoadMoreTimer extends CountDownTimer{
    final UnSignCardFragment fragment;

    UnSignLoadMoreTimer(UnSignCardFragment fragment, long millis, long step) {
        super(millis, step);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long lastMillis) {

    }

    @Override
    public void onFinish() {
        fragment.loadMoreFooter.setStatus(LoadMoreFooterView.LoadStatus.GONE);

    }
}
