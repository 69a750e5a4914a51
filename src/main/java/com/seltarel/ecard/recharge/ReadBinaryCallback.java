package com.seltarel.ecard.recharge;

import android.util.Log;

import device.card.bluetooth.sdk.callback.ErrorListener;
import device.card.bluetooth.sdk.core.PassthroughManager;

class ReadBinaryCallback implements ErrorListener {
    final RechargeStartCallback stepCallback;

    final byte[] response;

    ReadBinaryCallback(RechargeStartCallback rechargeStartCallback, byte[] responseBytes) {
        this.stepCallback = rechargeStartCallback;
        this.response = responseBytes;
    }

    @Override
    public void onPassthroughFinish(int code, byte[] data) {
        Log.d("ContentValues", "111111返回数据onPassthoughFinish: ＝" + com.dk.bleNfc.b.a_2.a(data));
        Log.d("ContentValues", "111111发送数据passthroughTPDU: ＝00B095001E");
        PassthroughManager.getInstance().sendPayload("", "", new ReadRecordCallback(this));
    }
}
