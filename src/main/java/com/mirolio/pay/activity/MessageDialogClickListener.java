/*
 * Dismisses whichever dialog it is attached to, for any button value.
 */
package com.mirolio.pay.activity;

import android.content.DialogInterface;

/**
 * 收银台提示框的确定按钮：关闭提示框
 */
class MessageDialogClickListener implements DialogInterface.OnClickListener {
	final CashierDeskFragment owner;

	MessageDialogClickListener(CashierDeskFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
