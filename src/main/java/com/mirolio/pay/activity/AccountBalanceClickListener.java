/*
 * Click handler that sets the owning cashier desk's payType to 3 and asks it to redraw its
 * pay-type selection.
 */
package com.mirolio.pay.activity;

import android.view.View;

class AccountBalanceClickListener implements View.OnClickListener {
	final CashierDeskFragment owner;

	AccountBalanceClickListener(CashierDeskFragment cashiers) {
		this.owner = cashiers;
	}

	@Override
	public void onClick(View v) {
		this.owner.payType = 3;
		this.owner.refreshPayTypeSelection();
	}
}
