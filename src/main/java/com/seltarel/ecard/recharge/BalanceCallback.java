/*
 * Middle step of the recharge chain: it hands the reply it receives to a new AuthInitCallback and
 * sends the next command with that callback.
 */
package com.seltarel.ecard.recharge;

import android.util.Log;

import com.dk.bleNfc.util.HexUtil;

import app.callback.ErrorListener;
import app.bluetooth.BleManager;

class BalanceCallback implements ErrorListener {
    final ReadRecordCallback stepCallback;

    /**
     * Reply received by ReadRecordCallback; RechargeInitCallback passes it as the second toObject
     * argument through parent.stepCallback.response.
     */
    final byte[] response;

    BalanceCallback(ReadRecordCallback readRecordCallback, byte[] responseBytes) {
        this.stepCallback = readRecordCallback;
        this.response = responseBytes;
    }

    @Override
    public void onPassthroughFinish(int code, byte[] data) {
        Log.d("ContentValues", "111111返回数据onPassthoughFinish: ＝" + HexUtil.toHexString(data));
        Log.d("ContentValues", "111111发送数据passthroughTPDU: ＝805C030204");
        BleManager.getInstance().sendPayload("", "", new AuthInitCallback(this, data));
    }
}
