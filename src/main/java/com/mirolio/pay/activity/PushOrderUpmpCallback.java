/*
 * Handles the push-order reply on the path that hands a transaction number to
 * CashierDeskFragment's handler. Retcode 0000 sends upmpPushTranNo as message 1. Any other code, a
 * parse failure or a JSON error reply sends a text as message 2. onFinish only dismisses the
 * progress dialog.
 */
package com.mirolio.pay.activity;

import android.os.Message;

import com.mirolio.pay.Lzutil.PayUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import pay.sdk.core.crypto.CryptoUtil;
import pay.http.auth.ResponseCallback;

class PushOrderUpmpCallback extends ResponseCallback {
	final CashierDeskFragment owner;

	PushOrderUpmpCallback(CashierDeskFragment fragment) {
		super();
		this.owner = fragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		// Failure is reported through the handler instead of a toast, and super.onFailure is not
		// called here.
		Message message = owner.handler.obtainMessage();
		message.obj = "请求失败，请重试！";
		message.what = 2;
		owner.handler.sendMessage(message);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		String retJson = CryptoUtil.getInstance().decode(response);
		try {
			JSONObject retRootObj = new JSONObject(retJson);
			JSONObject msgrsp = retRootObj.getJSONObject("pushOrderRspMsg")
					.getJSONObject("msgrsp");

			String retcode = msgrsp.getString("retcode");
			String retshow = "";
			if(!msgrsp.isNull("retshow"))
				retshow = msgrsp.getString("retshow");
			if ("0000".equals(retcode)) {
				String tn = msgrsp.getString("upmpPushTranNo");
				Message message = owner.handler.obtainMessage();
				message.obj =tn;
				message.what = 1;
				owner.handler.sendMessage(message);
			} else {
				Message message = owner.handler.obtainMessage();
				message.obj = "" + retshow;
				message.what = 2;
				owner.handler.sendMessage(message);
			}
		} catch (JSONException e) {
			Message message = owner.handler.obtainMessage();
			message.obj = "返回数据异常，解析失败";
			message.what = 2;
			owner.handler.sendMessage(message);
		}
	}

	@Override
	public void onFinish() {
		PayUtils.DialogDismiss();
	}
}
