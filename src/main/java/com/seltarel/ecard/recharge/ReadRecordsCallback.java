/*
 * Runs when the batch sent by readCardRecords finishes, ignoring its code and data, and starts
 * readRecords at slot 1 with a new Records, so results come from the per-slot chain.
 */
package com.seltarel.ecard.recharge;

import app.bluetooth.BleManager;
import com.kingdom.recharge.Records;
import com.kingdom.recharge.callback.RechargeListening;
import app.callback.ErrorListener;

final class ReadRecordsCallback implements ErrorListener {
    final RechargeListening listening;

    ReadRecordsCallback(RechargeListening listening) {
        this.listening = listening;
    }

    @Override
    public void onPassthroughFinish(int code, byte[] data) {
        Records records = new Records();
        BleRechargeHelper.readRecords(1, this.listening, records);
    }
}
