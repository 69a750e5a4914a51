package com.seltarel.ecard.recharge;

import android.util.Log;

import device.card.bluetooth.sdk.callback.ErrorListener;
import device.card.bluetooth.sdk.core.PassthroughManager;

class AuthInitCallback implements ErrorListener {
    final BalanceCallback stepCallback;

    final byte[] response;

    AuthInitCallback(BalanceCallback balanceCallback, byte[] responseBytes) {
        this.stepCallback = balanceCallback;
        this.response = responseBytes;
    }

    @Override
    public void onPassthroughFinish(int code, byte[] data) {
        Log.d("ContentValues", "111111返回数据onPassthoughFinish: ＝" + com.dk.bleNfc.b.a_2.a(data));
        Log.d("ContentValues", "111111发送数据passthroughTPDU: ＝805001020B01000000001122334455660F");
        PassthroughManager.getInstance().sendPayload("", "", new SelectAppCallback(this));
    }
}
