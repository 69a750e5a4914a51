/*
 * One step of the recharge command chain: it logs the reply it receives, keeps nothing from it,
 * and sends the next command with a SelectAppCallback that can reach back through this object.
 */
package com.seltarel.ecard.recharge;

import android.util.Log;

import com.dk.bleNfc.util.HexUtil;

import app.callback.ErrorListener;
import app.bluetooth.BleManager;

class AuthInitCallback implements ErrorListener {
    final BalanceCallback stepCallback;

    /**
     * Reply received by BalanceCallback; RechargeInitCallback passes it as the third toObject
     * argument through parent.response.
     */
    final byte[] response;

    AuthInitCallback(BalanceCallback balanceCallback, byte[] responseBytes) {
        this.stepCallback = balanceCallback;
        this.response = responseBytes;
    }

    @Override
    public void onPassthroughFinish(int code, byte[] data) {
        Log.d("ContentValues", "111111返回数据onPassthoughFinish: ＝" + HexUtil.toHexString(data));
        Log.d("ContentValues", "111111发送数据passthroughTPDU: ＝805001020B01000000001122334455660F");
        BleManager.getInstance().sendPayload("", "", new SelectAppCallback(this));
    }
}
