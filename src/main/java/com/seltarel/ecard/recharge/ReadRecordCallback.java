package com.seltarel.ecard.recharge;

import android.util.Log;

import device.card.bluetooth.sdk.callback.ErrorListener;
import device.card.bluetooth.sdk.core.PassthroughManager;

class ReadRecordCallback implements ErrorListener {
    final ReadBinaryCallback stepCallback;

    ReadRecordCallback(ReadBinaryCallback readBinaryCallback) {
        this.stepCallback = readBinaryCallback;
    }

    @Override
    public void onPassthroughFinish(int code, byte[] data) {
        Log.d("ContentValues", "111111返回数据onPassthoughFinish: ＝" + com.dk.bleNfc.b.a_2.a(data));
        Log.d("ContentValues", "111111发送数据passthroughTPDU: ＝00B201C417");
        PassthroughManager.getInstance().sendPayload("", "", new BalanceCallback(this, data));
    }
}
