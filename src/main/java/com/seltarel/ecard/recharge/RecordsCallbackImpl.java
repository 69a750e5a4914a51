/*
 * Handles one record slot on the BleManager path and continues the chain. A non-success status
 * ends it with onFail(0); otherwise the record is parsed, added unless its type is 2, and the
 * partial list is reported. readRecords is then called for the next slot and sends a request with
 * a new instance of this class, until slot 10 has passed and the final list is reported.
 */
package com.seltarel.ecard.recharge;

import com.kingdom.recharge.Record;
import com.kingdom.recharge.Records;
import com.kingdom.recharge.callback.RechargeListening;
import com.kingdom.recharge.utils.Iso7816;
import app.callback.ErrorListener;

final class RecordsCallbackImpl implements ErrorListener {
    final RechargeListening listening;
    /**
     * Shared across the chain, so each instance in one run adds to the same list.
     */
    final Records records;
    /**
     * The slot this response answers; the next request uses index + 1.
     */
    final int index;

    RecordsCallbackImpl(RechargeListening listening, Records records, int index) {
        this.listening = listening;
        this.records = records;
        this.index = index;
    }

    @Override
    public void onPassthroughFinish(int code, byte[] data) {
        boolean success = BleRechargeHelper.isSuccessStatus(data);
        if (!success) {
            this.listening.onFail(0);
        } else {
            Iso7816.Response response = new Iso7816.Response(data);
            Record record = new Record(response);
            if (record.type != 2) {
                this.records.records.add(record);
            }

            this.listening.onSuccess(this.records);
            BleRechargeHelper.readRecords(this.index + 1, this.listening, this.records);
        }
    }
}
