/*
 * Step of the card-read chain that follows ReadPublicCallback: it ignores its reply and sends the
 * next command, handing itself to CardSelectCallback so a failure can reach flow.listening.
 */
package com.seltarel.ecard.recharge;

import app.callback.ErrorListener;
import app.bluetooth.BleManager;

class CardInitCallback implements ErrorListener {
    final ReadPublicCallback flow;

    CardInitCallback(ReadPublicCallback readPublicCallback) {
        this.flow = readPublicCallback;
    }

    @Override
    public void onPassthroughFinish(int code, byte[] data) {
        BleManager.getInstance().sendPayload("", "", new CardSelectCallback(this));
    }
}
