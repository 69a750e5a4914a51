/*
 * Handler callback that toasts the string carried by message 1 for AccountPayFragment. It returns
 * true for every message, including other codes.
 */
package com.mirolio.pay.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ToastMessageCallback implements Handler.Callback {
	final AccountPayFragment owner;

	ToastMessageCallback(AccountPayFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			String content = (String) msg.obj;
			Toast.makeText(this.owner.activity, "" + content, 1000).show();
		}

		return true;
	}
}
