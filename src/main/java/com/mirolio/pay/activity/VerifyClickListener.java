/*
 * Dispatches clicks on NotePayFragment's views by comparing the view id with resource ids looked
 * up by name. The confirm view sends the payment with the typed code, and the get-code view starts
 * the countdown and requests an SMS code.
 */
package com.mirolio.pay.activity;

import android.text.TextUtils;
import android.view.View;

import com.mirolio.pay.Lzutil.PayUtils;

class VerifyClickListener implements View.OnClickListener {
	final NotePayFragment owner;

	VerifyClickListener(NotePayFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtil.getResId(this.owner.activity, "id",
				"pay_self_pay_ok")) {
			// The countdown is cancelled only when codeSent is true, and that flag is set just
			// before codeTimer starts.
			if (owner.codeSent) {
				owner.codeTimer.cancel();
			}
			String code = owner.codeEt.getText().toString();
			if (TextUtils.isEmpty(code)) {
				PayUtils.ToastCenter(this.owner.activity, "请输入验证码");
				return;
			}
			this.owner.arguments.putString("msgCode", code.trim());
			PayUtils.showMyProgressDialog(this.owner.activity);
			this.owner.sendPayRequest(this.owner.activity, owner.arguments);
		} else if (v.getId() != ResourceUtil.getResId(this.owner.activity, "id",
				"pay_self_goback_lay")) {
			if (v.getId() == ResourceUtil.getResId(this.owner.activity, "id",
					"pay_self_pay_code")) {
				owner.codeSent = true;
				owner.codeTimer.start();
				this.owner.sendSmsCode(this.owner.activity);
			}
		}
	}
}
