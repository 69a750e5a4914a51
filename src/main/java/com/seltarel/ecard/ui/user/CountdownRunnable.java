/*
 * Background loop that lowers the activity's countdown field once per second, posting message -9
 * to its countdownHandler before each decrement and message -8 once the count reaches zero.
 */
package com.seltarel.ecard.ui.user;

class CountdownRunnable implements Runnable {
    final SendCodeClickListener owner;

    CountdownRunnable(SendCodeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        while (owner.activity.countdown > 0) {
            owner.activity.countdownHandler.sendEmptyMessage(-9);
            if (owner.activity.countdown <= 0)
                break;

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // For example, starting at 3, it posts -9 three times and then -8.
            owner.activity.countdown--;
        }
        owner.activity.countdownHandler.sendEmptyMessage(-8);
    }
}
