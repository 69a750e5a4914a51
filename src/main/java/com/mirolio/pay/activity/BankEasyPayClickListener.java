package com.mirolio.pay.activity;

import android.view.View;

/**
 * @类说明: 选择本行快捷支付
 */
class BankEasyPayClickListener implements View.OnClickListener {
    /**
     * The cashier fragment whose payType this click changes.
     */
    final CashierDeskFragment fragment;

    BankEasyPayClickListener(CashierDeskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    	// Code 2 means the bank's quick pay. It is set before the refresh so the redraw sees it.
    	fragment.payType = 2;
    	fragment.refreshPayTypeSelection();
    }
}
