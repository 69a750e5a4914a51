package com.seltarel.ecard.recharge;

import device.card.bluetooth.sdk.callback.ErrorListener;
import device.card.bluetooth.sdk.core.PassthroughManager;

class CardInitCallback implements ErrorListener {
    final ReadPublicCallback flow;

    CardInitCallback(ReadPublicCallback readPublicCallback) {
        this.flow = readPublicCallback;
    }

    @Override
    public void onPassthroughFinish(int code, byte[] data) {
        PassthroughManager.getInstance().sendPayload("", "", new CardSelectCallback(this));
    }
}
