/*
 * Starts an AutoSearchRunnable on a new thread for a message with what 20001, the value
 * RechargeDeviceListener.onFlag posts after connecting; any other message is ignored.
 */
package com.seltarel.ecard.recharge;

import android.os.Handler;
import android.os.Message;

final class ConnectHandler extends Handler {
    @Override
    public void handleMessage(Message message) {
        if (message.what == 20001) {
            new Thread(new AutoSearchRunnable(this)).start();
        }
    }
}
