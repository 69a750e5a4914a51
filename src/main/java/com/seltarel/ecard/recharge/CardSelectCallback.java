/*
 * Step of the card-read chain after CardInitCallback: an unsuccessful reply ends the chain with
 * onFail(0), otherwise the next command is sent with a CardMessageCallback that keeps this reply
 * for building the public message.
 */
package com.seltarel.ecard.recharge;

import app.callback.ErrorListener;
import app.bluetooth.BleManager;

class CardSelectCallback implements ErrorListener {
    final CardInitCallback step;

    CardSelectCallback(CardInitCallback cardInitCallback) {
        this.step = cardInitCallback;
    }

    @Override
    public void onPassthroughFinish(int code, byte[] data) {
        if (!BleRechargeHelper.isSuccessStatus(data)) {
            this.step.flow.listening.onFail(0);
        } else {
            BleManager.getInstance().sendPayload("", "", new CardMessageCallback(this, data));
        }
    }
}
