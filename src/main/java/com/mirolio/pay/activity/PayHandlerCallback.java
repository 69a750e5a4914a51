/*
 * Runs on the handler's thread, so startUnionPay and the dialog are called there; msg.obj must
 * hold a String.
 */
package com.mirolio.pay.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 收银台的下单结果：what = 1 以流水号调起银联，what = 2 显示错误提示
 */
class PayHandlerCallback implements Handler.Callback {
	final CashierDeskFragment owner;

	PayHandlerCallback(CashierDeskFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			owner.startUnionPay((String) msg.obj, owner.activity);
		} else if (msg.what == 2) {
			owner.showMessageDialog(owner.activity, (String) msg.obj);
		}
		// Returning true marks every message as handled, including what values other than 1 and 2.
		return true;
	}
}
