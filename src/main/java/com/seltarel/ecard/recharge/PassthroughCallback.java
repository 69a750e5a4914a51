/*
 * First step of the BleManager passthrough chain started by passthroughTpdu: logs the response,
 * and when it ends in the success status sends the confirm payload with a ConfirmCallback that
 * keeps this object and the response; otherwise it reports onFail(-1).
 */
package com.seltarel.ecard.recharge;

import android.util.Log;

import app.bluetooth.BleManager;
import com.dk.bleNfc.util.HexUtil;
import com.kingdom.recharge.callback.RechargeListening;
import app.callback.ErrorListener;

final class PassthroughCallback implements ErrorListener {
    /**
     * Holds the terminal number given by passthroughTpdu; ConfirmCallback passes it to
     * initRecharge.
     */
    final String tpdu;
    final RechargeListening listening;

    PassthroughCallback(String tpdu, RechargeListening listening) {
        this.tpdu = tpdu;
        this.listening = listening;
    }

    @Override
    public void onPassthroughFinish(int code, byte[] data) {
        Log.d("ContentValues", "111111\u8fd4\u56de\u6570\u636eonPassthoughFinish: \uff1d" + HexUtil.toHexString(data));
        boolean success = BleRechargeHelper.isSuccessStatus(data);
        if (success) {
            BleManager.getInstance().sendPayload("", "", new ConfirmCallback(this, data));
        } else {
            this.listening.onFail(-1);
        }
    }
}
