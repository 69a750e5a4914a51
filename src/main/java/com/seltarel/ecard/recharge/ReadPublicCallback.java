/*
 * After the first payload sent by readPublicMessage finishes, sends the next payload with a
 * CardInitCallback holding this object; the code and data of the first response are not inspected.
 */
package com.seltarel.ecard.recharge;

import app.bluetooth.BleManager;
import com.kingdom.recharge.callback.RechargeListening;
import app.callback.ErrorListener;

final class ReadPublicCallback implements ErrorListener {
    final RechargeListening listening;

    ReadPublicCallback(RechargeListening listening) {
        this.listening = listening;
    }

    @Override
    public void onPassthroughFinish(int code, byte[] data) {
        BleManager.getInstance().sendPayload("", "", new CardInitCallback(this));
    }
}
