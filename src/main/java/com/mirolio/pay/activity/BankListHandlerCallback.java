/*
 * On message 1, wraps the activity's banks in a new SelectBankAdapter and attaches it to the bank
 * list view, replacing any earlier adapter.
 */
package com.mirolio.pay.activity;

import android.os.Handler;
import android.os.Message;

import pay.bank.select.SelectBankAdapter;

/**
 * @类说明: 展示快捷银行卡列表
 */
class BankListHandlerCallback implements Handler.Callback {
    final BankPayActivity activity;

    BankListHandlerCallback(BankPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
        	activity.adapter = new SelectBankAdapter(activity.activity,activity.banks);
            // 添加并且显示
        	activity.bankListView.setAdapter(activity.adapter);
        }
        // Returning true marks each message handled, whatever its code.
        return true;
    }
}
