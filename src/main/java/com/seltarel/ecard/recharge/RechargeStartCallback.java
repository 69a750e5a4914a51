package com.seltarel.ecard.recharge;

import android.util.Log;

import com.kingdom.recharge.callback.RechargeListening;

import device.card.bluetooth.sdk.callback.ErrorListener;
import app.bluetooth.ErrorMessages;
import device.card.bluetooth.sdk.core.PassthroughManager;
import device.card.bluetooth.sdk.util.ProtocolFormatter;
import device.card.bluetooth.sdk.util.ProtocolLog;

final class RechargeStartCallback implements ErrorListener {
    final int cardIndex;

    final String cardNumber;

    final RechargeListening listener;

    RechargeStartCallback(int index, String number, RechargeListening rechargeListening) {
        this.cardIndex = index;
        this.cardNumber = number;
        this.listener = rechargeListening;
    }

    @Override
    public void onPassthroughFinish(int code, byte[] data) {
        byte[] idBytes = new byte[12];
        System.arraycopy(data, 1, idBytes, 2, 2);
        System.arraycopy(data, 3, idBytes, 6, 2);
        System.arraycopy(data, 5, idBytes, 8, 4);
        Log.d("ContentValues", "onPassthoughFinish: ididididid=" + data);
        ProtocolLog.log("" + ErrorMessages.getErrorMessage(code));
        ProtocolLog.log("" + ProtocolFormatter.format(data));
        Log.d("ContentValues", "111111发送数据passthroughTPDU: ＝" + String.valueOf(BleRechargeHelper.buildRecordArgs()));
        PassthroughManager.getInstance().sendPayloads("", BleRechargeHelper.buildRecordArgs(), new ReadBinaryCallback(this, idBytes));
    }
}
