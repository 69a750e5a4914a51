package com.mirolio.pay.activity;

import android.view.View;

/**
 * @类说明: 选择银联支付
 */
class SetPayModeUnionListener implements View.OnClickListener {
    final CashierDeskFragment fragment;

    SetPayModeUnionListener(CashierDeskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    	// Code 2 means UnionPay. It is set before the refresh so the redraw sees it.
    	fragment.payType = 2;
    	fragment.refreshPayTypeSelection();
    }
}
