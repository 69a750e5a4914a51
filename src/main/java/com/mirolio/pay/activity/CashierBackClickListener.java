/*
 * Click handler that goes back one step by passing the cashier desk's host activity to
 * PayUtils.FragmentGoBack.
 */
package com.mirolio.pay.activity;

import android.view.View;

import com.mirolio.pay.Lzutil.PayUtils;

class CashierBackClickListener implements View.OnClickListener {
	final CashierDeskFragment owner;
	
	CashierBackClickListener(CashierDeskFragment cashiers) {
		this.owner = cashiers;
	}

	@Override
	public void onClick(View v) {
		PayUtils.FragmentGoBack(this.owner.activity);
	}
}
