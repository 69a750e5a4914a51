/*
 * Takes the result of a recharge-records request and updates the history activity. A missing or
 * empty result shows the empty page; otherwise it hides that page and binds a new record adapter
 * to the list.
 */
package com.seltarel.ecard.ui.recharge;

import android.util.Log;
import android.view.View;

import com.seltarel.ecard.ui.recharge.adapter.RechargeRecordAdapter;
import com.kingdom.recharge.Records;
import com.kingdom.recharge.callback.RechargeListening;

class CardHistoryListener implements RechargeListening<Records> {
    final CardHistoryActivity activity;

    CardHistoryListener(CardHistoryActivity activity) {
        this.activity = activity;
    }
    /**
     * 成功时调用
     * @param data
     */
    @Override
    public void onSuccess(Records data) {
        if (data == null || data.records.size() <= 0) {
            Log.i("CardHistoryActivity===>", "recordsRechargeListening====>records == null");
            // A null result and an empty list both show the empty page.
            this.activity.emptyPage.setVisibility(View.VISIBLE);
        } else {
            Log.i("CardHistoryActivity===>", "recordsRechargeListening====>records != null");
            this.activity.emptyPage.setVisibility(View.GONE);
            // Each successful result gets a fresh adapter, so the list shows only the latest
            // records instead of adding to earlier ones.
            this.activity.adapter = new RechargeRecordAdapter(this.activity, data);
            this.activity.listView.setAdapter(this.activity.adapter);
        }
        Log.d("TAG", "onSuccess: ");
    }


    /**
     * A failure only writes a log line, so the empty page and the list keep whatever state they
     * already had.
     */
    @Override
    public void onFail(int code) {
        Log.d("TAG", "onSuccess: ");
    }
}
