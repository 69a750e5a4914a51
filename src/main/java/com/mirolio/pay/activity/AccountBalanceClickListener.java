package com.mirolio.pay.activity;

import android.view.View;

/**
 * Selects payment type 3 and redraws the selection.
 */
class SelectModeClickListener implements View.OnClickListener {
	final CashierDeskFragment owner;

	SelectModeClickListener(CashierDeskFragment cashiers) {
		this.owner = cashiers;
	}

	@Override
	public void onClick(View v) {
		this.owner.payType = 3;
		this.owner.refreshPayTypeSelection();
	}
}
