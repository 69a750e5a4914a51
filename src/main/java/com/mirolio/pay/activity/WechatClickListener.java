package com.mirolio.pay.activity;

import android.view.View;

/**
 * @类说明: 选择微信支付
 */
class WechatClickListener implements View.OnClickListener {
    /**
     * The fragment whose payType and selection display this click updates.
     */
    final CashierDeskFragment fragment;

    WechatClickListener(CashierDeskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    	// Code 1 means WeChat. It is set before the refresh so the redraw sees it.
    	fragment.payType = 1;
    	fragment.refreshPayTypeSelection();
    }
}
