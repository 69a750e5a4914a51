package com.seltarel.ecard.recharge;

import device.card.bluetooth.sdk.callback.ErrorListener;
import device.card.bluetooth.sdk.core.PassthroughManager;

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
            PassthroughManager.getInstance().sendPayload("", "", new CardMessageCallback(this, data));
        }
    }
}
