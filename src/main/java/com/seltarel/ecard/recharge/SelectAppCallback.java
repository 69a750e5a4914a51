package com.seltarel.ecard.recharge;

import android.util.Log;

import com.kingdom.recharge.utils.Util;

import device.card.bluetooth.sdk.callback.ErrorListener;
import device.card.bluetooth.sdk.core.PassthroughManager;

class SelectAppCallback implements ErrorListener {
    final AuthInitCallback parent;

    SelectAppCallback(AuthInitCallback authInitCallback) {
        this.parent = authInitCallback;
    }

    @Override
    public void onPassthroughFinish(int code, byte[] data) {
        byte[] header = {};
        byte[] indexBytes = Util.toBytes(this.parent.stepCallback.stepCallback.stepCallback.stepCallback.cardIndex);
        byte[] payload = new byte[17];
        System.arraycopy(header, 0, payload, 0, 6);
        System.arraycopy(indexBytes, 0, payload, 6, 4);
        System.arraycopy(com.dk.bleNfc.b.a_2.a(this.parent.stepCallback.stepCallback.stepCallback.stepCallback.cardNumber), 0, payload, 10, 6);
        Log.d("ContentValues", "111111返回数据onPassthoughFinish: ＝" + com.dk.bleNfc.b.a_2.a(data));
        Log.d("ContentValues", "111111发送数据passthroughTPDU: ＝" + com.dk.bleNfc.b.a_2.a(payload));
        PassthroughManager.getInstance().sendPayload("", com.dk.bleNfc.b.a_2.a(payload), new RechargeInitCallback(this, data));
    }
}
