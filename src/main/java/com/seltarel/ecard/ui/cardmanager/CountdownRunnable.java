package com.seltarel.ecard.ui.cardmanager;

/**
 * Runs on a separate thread started by RequestCodeClickListener. It posts -9 to the activity's
 * handler about once a second while counting down, then posts -8 once at the end.
 */
class CountdownRunnable implements Runnable {
    final RequestCodeClickListener owner;

    CountdownRunnable(RequestCodeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Starting from 60, it posts 60 -9 messages, each followed by a one-second sleep and a
        // decrement, then leaves the loop at 0.
        while (owner.activity.countdownSeconds > 0) {
            owner.activity.handler.sendEmptyMessage(-9);
            if (owner.activity.countdownSeconds <= 0) {
                break;
            }

            try {
                Thread.sleep(1000);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            owner.activity.countdownSeconds--;
        }
        owner.activity.handler.sendEmptyMessage(-8);
    }
}
