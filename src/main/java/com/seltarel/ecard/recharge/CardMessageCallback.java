/*
 * Last step of the card-read chain: on a successful reply it builds a CardPublicMessage from the
 * earlier select reply and this one, then reports it through the listener held by
 * ReadPublicCallback, reached as step.step.flow.listening.
 */
package com.seltarel.ecard.recharge;

import android.util.Log;

import com.kingdom.recharge.CardPublicMessage;

import java.util.Arrays;

import app.callback.ErrorListener;

class CardMessageCallback implements ErrorListener {
    final CardSelectCallback step;

    /**
     * Reply received by CardSelectCallback, passed as the first toObject argument.
     */
    final byte[] response;

    CardMessageCallback(CardSelectCallback cardSelectCallback, byte[] responseBytes) {
        this.step = cardSelectCallback;
        this.response = responseBytes;
    }

    @Override
    public void onPassthroughFinish(int code, byte[] data) {
        if (!BleRechargeHelper.isSuccessStatus(data)) {
            // Failure is reported with code 0 and no message is built.
            this.step.step.flow.listening.onFail(0);
            return;
        }
        Log.d("ContentValues", "readCardPublicMessage222: " + System.currentTimeMillis());
        CardPublicMessage cardPublicMessage = new CardPublicMessage();
        // The check above has already passed here, so the last two bytes of data are dropped; a
        // 6-byte reply yields its first 4 bytes.
        cardPublicMessage.toObject(this.response, BleRechargeHelper.isSuccessStatus(data) ? Arrays.copyOfRange(data, 0, data.length - 2) : BleRechargeHelper.EMPTY_BYTES);
        Log.d("ContentValues", "onPassthoughFinish: " + cardPublicMessage.getBAL());
        this.step.step.flow.listening.onSuccess(cardPublicMessage);
    }
}
