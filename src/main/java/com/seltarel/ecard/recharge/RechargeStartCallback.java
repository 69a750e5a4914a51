/*
 * First step of the recharge chain: it keeps the card index, card number and final listener,
 * rearranges part of the first reply into a 12-byte id, and sends the records from
 * BleRechargeHelper.buildRecordArgs with a ReadBinaryCallback carrying that id.
 */
package com.seltarel.ecard.recharge;

import android.util.Log;

import com.kingdom.recharge.callback.RechargeListening;

import app.callback.ErrorListener;
import app.bluetooth.ErrorMessages;
import app.bluetooth.BleManager;
import app.protocol.HexUtil;
import app.protocol.ProtocolLogger;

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
        // data bytes 1-2 go to id bytes 2-3, bytes 3-4 to 6-7 and bytes 5-8 to 8-11; id bytes 0-1
        // and 4-5 stay zero, and data needs at least 9 bytes.
        byte[] idBytes = new byte[12];
        System.arraycopy(data, 1, idBytes, 2, 2);
        System.arraycopy(data, 3, idBytes, 6, 2);
        System.arraycopy(data, 5, idBytes, 8, 4);
        Log.d("ContentValues", "onPassthoughFinish: ididididid=" + data);
        ProtocolLogger.log("" + ErrorMessages.getErrorMessage(code));
        ProtocolLogger.log("" + HexUtil.bytesToHex(data));
        Log.d("ContentValues", "111111发送数据passthroughTPDU: ＝" + BleRechargeHelper.buildRecordArgs());
        BleManager.getInstance().sendPayloads("", BleRechargeHelper.buildRecordArgs(), new ReadBinaryCallback(this, idBytes));
    }
}
