package com.mirolio.pay.activity;

import android.view.View;

/**
 * @类说明: 选择账户余额支付
 */
class SetPayModeAccountListener implements View.OnClickListener {
    final CashierDeskFragment fragment;

    SetPayModeAccountListener(CashierDeskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    	// Code 0 means account balance. It is set before the refresh because
    	// refreshPayTypeSelection redraws from this field.
    	fragment.payType = 0;
    	fragment.refreshPayTypeSelection();
    }
}
