package com.mirolio.pay.activity;

import android.view.View;

/**
 * @类说明: 选择银行卡支付
 */
class SetPayModeBankListener implements View.OnClickListener {
    final CashierDeskFragment fragment;

    SetPayModeBankListener(CashierDeskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    	// Code 1 means bank card. It is set before the refresh so the redraw sees it.
    	fragment.payType = 1;
    	fragment.refreshPayTypeSelection();
    }
}
