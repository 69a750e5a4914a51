/*
 * Runs BleRechargeHelper.autoSearchCard on whatever thread executes it; ConnectHandler starts one
 * on a new thread.
 */
package com.seltarel.ecard.recharge;

import com.dk.bleNfc.exception.ProtocolException;

class AutoSearchRunnable implements Runnable {
    final ConnectHandler handler;

    AutoSearchRunnable(ConnectHandler connectHandler) {
        this.handler = connectHandler;
    }

    @Override
    public void run() {
        try {
            BleRechargeHelper.autoSearchCard();
        } catch (ProtocolException e) {
            e.printStackTrace();
        }
    }
}
