/*
 * Third step of the recharge chain: it hands the reply it receives to a new BalanceCallback, which
 * keeps it for RechargeInitCallback, and sends the next command with that callback.
 */
package com.seltarel.ecard.recharge;

import android.util.Log;

import com.dk.bleNfc.util.HexUtil;

import app.callback.ErrorListener;
import app.bluetooth.BleManager;

class ReadRecordCallback implements ErrorListener {
    final ReadBinaryCallback stepCallback;

    ReadRecordCallback(ReadBinaryCallback readBinaryCallback) {
        this.stepCallback = readBinaryCallback;
    }

    @Override
    public void onPassthroughFinish(int code, byte[] data) {
        Log.d("ContentValues", "111111返回数据onPassthoughFinish: ＝" + HexUtil.toHexString(data));
        Log.d("ContentValues", "111111发送数据passthroughTPDU: ＝00B201C417");
        BleManager.getInstance().sendPayload("", "", new BalanceCallback(this, data));
    }
}
