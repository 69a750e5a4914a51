package com.seltarel.ecard.recharge;

import android.util.Log;

import device.card.bluetooth.sdk.callback.ErrorListener;
import device.card.bluetooth.sdk.core.PassthroughManager;

class BalanceCallback implements ErrorListener {
    final ReadRecordCallback stepCallback;

    final byte[] response;

    BalanceCallback(ReadRecordCallback readRecordCallback, byte[] responseBytes) {
        this.stepCallback = readRecordCallback;
        this.response = responseBytes;
    }

    @Override
    public void onPassthroughFinish(int code, byte[] data) {
        Log.d("ContentValues", "111111返回数据onPassthoughFinish: ＝" + com.dk.bleNfc.b.a_2.a(data));
        Log.d("ContentValues", "111111发送数据passthroughTPDU: ＝805C030204");
        PassthroughManager.getInstance().sendPayload("", "", new AuthInitCallback(this, data));
    }
}
