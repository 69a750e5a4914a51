/*
 * Holds the pull-up spinner for its countdown and then ends the load-more state of the listener's
 * fragment. Ticks do nothing. PartAreaRefreshListener.loadMore() starts it for 2000 ms once no
 * page is left.
 */
package com.seltarel.ecard.ui.main;

import android.os.CountDownTimer;

class PartAreaRefreshTimer extends CountDownTimer {


    final PartAreaRefreshListener owner;

    PartAreaRefreshTimer(PartAreaRefreshListener owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        owner.fragment.refreshLayout.finishLoadMore();
    }
}
