package com.seltarel.ecard.recharge;

class ResetRunnable implements Runnable {
    final ConnectHandler handler;

    ResetRunnable(ConnectHandler connectHandler) {
        this.handler = connectHandler;
    }

    @Override
    public void run() {
        try {
            BleRechargeHelper.autoSearchCard();
        } catch (com.dk.bleNfc.a.b_2 e) {
            e.printStackTrace();
        }
    }
}
