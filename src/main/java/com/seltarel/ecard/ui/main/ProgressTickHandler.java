/*
 * Advances FirstFragment.progress by one for each 0x10 message and re-posts the same message
 * through the fragment's handler, so a single first message keeps it ticking; other message codes
 * are ignored.
 */
package com.seltarel.ecard.ui.main;

import android.os.Handler;
import android.os.Message;

import java.util.Random;

/**
 * 进度条计时
 */

class ProgressTickHandler extends Handler {

    /**
     * Steps progress from 1 to 100 at random intervals, then wraps around.
     */
    final FirstFragment fragment;
    ProgressTickHandler(FirstFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0x10) {
            if (fragment.progress < 100) {
                fragment.progress += 1;
                fragment.handler.sendEmptyMessageDelayed(0x10, new Random().nextInt(200));
            }
            else {
                // Example: at 100 this pass sets progress to 1, so 0 is never seen between
                // messages, and the next delay is drawn from 0 to 299 ms instead of 0 to 199.
                fragment.progress = 0;
                fragment.progress += 1;
                fragment.handler.sendEmptyMessageDelayed(0x10, new Random().nextInt(300));
            }
        }
    }
}
