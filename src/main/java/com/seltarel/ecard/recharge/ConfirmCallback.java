/*
 * Second step of the BleManager passthrough chain: checks the status of the confirm payload sent
 * by PassthroughCallback. On success it runs initRecharge with amount 0 and the terminal number
 * held in parent.tpdu, continuing in InitCallback; otherwise it reports onFail(-1) to the original
 * listener.
 */
package com.seltarel.ecard.recharge;

import app.callback.ErrorListener;

class ConfirmCallback implements ErrorListener {
    final PassthroughCallback parent;
    /**
     * The earlier passthrough response, not the confirm response checked below; InitCallback takes
     * its first four bytes.
     */
    final byte[] cardData;

    ConfirmCallback(PassthroughCallback parent, byte[] cardData) {
        this.parent = parent;
        this.cardData = cardData;
    }

    @Override
    public void onPassthroughFinish(int code, byte[] data) {
        boolean success = BleRechargeHelper.isSuccessStatus(data);
        if (success) {
            BleRechargeHelper.initRecharge(0, this.parent.tpdu, new InitCallback(this));
        } else {
            this.parent.listening.onFail(-1);
        }

    }
}
