/*
 * Click handler that forwards pay-button taps to the owning cashier desk's submitPay.
 */
package com.mirolio.pay.activity;

import android.view.View;

class PayButtonClickListener implements View.OnClickListener {
	final CashierDeskFragment owner;

	PayButtonClickListener(CashierDeskFragment cashiers) {
		this.owner = cashiers;
	}

	@Override
	public void onClick(View v) {
		this.owner.submitPay();
	}
}
