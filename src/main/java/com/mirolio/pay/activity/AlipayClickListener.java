package com.mirolio.pay.activity;

import android.view.View;

/**
 * Selects payment type 4 and redraws the selection.
 */
class SelectOtherModeClickListener implements View.OnClickListener {
	final CashierDeskFragment owner;

	SelectOtherModeClickListener(CashierDeskFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onClick(View v) {
		this.owner.payType = 4;
		this.owner.refreshPayTypeSelection();
	}
}
