/*
 * Click handler that sets the owning cashier desk's payType to 4 and refreshes its pay-type
 * selection.
 */
package com.mirolio.pay.activity;

import android.view.View;

class AlipayClickListener implements View.OnClickListener {
	final CashierDeskFragment owner;

	AlipayClickListener(CashierDeskFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onClick(View v) {
		this.owner.payType = 4;
		this.owner.refreshPayTypeSelection();
	}
}
