/*
 * Sixth step of the recharge chain: it builds a 17-byte payload from the card index and card
 * number kept by RechargeStartCallback, sends it, and hands its own reply to a
 * RechargeInitCallback.
 */
package com.seltarel.ecard.recharge;

import android.util.Log;

import com.dk.bleNfc.util.HexUtil;

import com.kingdom.recharge.utils.Util;

import app.callback.ErrorListener;
import app.bluetooth.BleManager;

class SelectAppCallback implements ErrorListener {
    final AuthInitCallback parent;

    SelectAppCallback(AuthInitCallback authInitCallback) {
        this.parent = authInitCallback;
    }

    @Override
    public void onPassthroughFinish(int code, byte[] data) {
        byte[] header = {};
        byte[] indexBytes = Util.toBytes(this.parent.stepCallback.stepCallback.stepCallback.stepCallback.cardIndex);
        // Bytes 6-9 take the first four bytes of Util.toBytes(cardIndex), bytes 10-15 the first
        // six bytes decoded from cardNumber, and byte 16 stays zero.
        byte[] payload = new byte[17];
        System.arraycopy(header, 0, payload, 0, 6);
        System.arraycopy(indexBytes, 0, payload, 6, 4);
        // cardNumber must decode to at least 6 bytes, 12 hex digits, or arraycopy throws.
        System.arraycopy(HexUtil.fromHexString(this.parent.stepCallback.stepCallback.stepCallback.stepCallback.cardNumber), 0, payload, 10, 6);
        Log.d("ContentValues", "111111返回数据onPassthoughFinish: ＝" + HexUtil.toHexString(data));
        Log.d("ContentValues", "111111发送数据passthroughTPDU: ＝" + HexUtil.toHexString(payload));
        BleManager.getInstance().sendPayload("", HexUtil.toHexString(payload), new RechargeInitCallback(this, data));
    }
}
