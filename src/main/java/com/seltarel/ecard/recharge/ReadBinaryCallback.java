/*
 * Second step of the recharge chain: it logs the reply to the record command, keeps nothing from
 * it, and sends the next command with a ReadRecordCallback.
 */
package com.seltarel.ecard.recharge;

import android.util.Log;

import com.dk.bleNfc.util.HexUtil;

import app.callback.ErrorListener;
import app.bluetooth.BleManager;

class ReadBinaryCallback implements ErrorListener {
    final RechargeStartCallback stepCallback;

    /**
     * 12-byte id built by RechargeStartCallback; RechargeInitCallback passes it as the first
     * toObject argument, and later steps reach RechargeStartCallback through stepCallback.
     */
    final byte[] response;

    ReadBinaryCallback(RechargeStartCallback rechargeStartCallback, byte[] responseBytes) {
        this.stepCallback = rechargeStartCallback;
        this.response = responseBytes;
    }

    @Override
    public void onPassthroughFinish(int code, byte[] data) {
        Log.d("ContentValues", "111111返回数据onPassthoughFinish: ＝" + HexUtil.toHexString(data));
        Log.d("ContentValues", "111111发送数据passthroughTPDU: ＝00B095001E");
        BleManager.getInstance().sendPayload("", "", new ReadRecordCallback(this));
    }
}
