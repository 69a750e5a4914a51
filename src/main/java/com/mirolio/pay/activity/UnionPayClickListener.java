package com.mirolio.pay.activity;

import android.view.View;

/**
 * @类说明: 选择银联支付
 */
class UnionPayClickListener implements View.OnClickListener {
    /**
     * The fragment whose payType and selection display this click updates.
     */
    final CashierDeskFragment fragment;

    UnionPayClickListener(CashierDeskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    	// Code 0 means UnionPay. It is set before the refresh because
    	// refreshPayTypeSelection redraws from this field.
    	fragment.payType = 0;
    	fragment.refreshPayTypeSelection();
    }
}
