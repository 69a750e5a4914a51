package com.seltarel.ecard.recharge;

import com.dk.bleNfc.exception.ProtocolException;

class ResetRunnable implements Runnable {
    final ConnectHandler handler;

    ResetRunnable(ConnectHandler connectHandler) {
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
