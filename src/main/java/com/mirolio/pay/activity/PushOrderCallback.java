/*
 * Handles the reply to the push-order request from CashierDeskFragment. With retcode 0000, the
 * decoded pushOrderRspMsg.msgrsp block supplies aliSignparams, which go to AlipayPayer.pay
 * together with the desk's pay button. Otherwise retshow is posted to the desk's handler as
 * message 2. A reply that cannot be parsed posts a fixed parse-error text the same way. A JSON
 * error reply shows a network toast, and onFinish dismisses the progress dialog.
 */
package com.mirolio.pay.activity;

import android.os.Message;
import android.widget.Toast;

import com.mirolio.pay.Lzutil.PayUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.mirolio.pay.alipay.AlipayPayer;
import pay.sdk.core.crypto.CryptoUtil;
import pay.http.auth.ResponseCallback;

class PushOrderCallback extends ResponseCallback {
	final CashierDeskFragment owner;

	PushOrderCallback(CashierDeskFragment fragment) {
		super();
		this.owner = fragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String result,
			Throwable throwable) {
		super.onFailure(statusCode, headers, result, throwable);

	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		Toast.makeText(owner.activity, "连接超时\n请检查您的网络。", Toast.LENGTH_SHORT).show();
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
			String retshow = msgrsp.optString("retshow");
			if ("0000".equals(retcode)) {
				String signParams = msgrsp.getString("aliSignparams");
				AlipayPayer alipayer = new AlipayPayer(owner.activity);
				alipayer.pay(owner.payButton, signParams);
			} else {
				Message message = owner.handler.obtainMessage();
				// optString gives an empty string when retshow is missing, and the prefix keeps
				// obj a String in every case.
				message.obj = "" + retshow;
				message.what = 2;
				owner.handler.sendMessage(message);
			}
		} catch (JSONException e) {
			// Parse errors, including a missing aliSignparams, are reported through the handler
			// rather than only logged.
			Message message = owner.handler.obtainMessage();
			message.obj = "返回数据异常，解析失败";
			message.what = 2;
			owner.handler.sendMessage(message);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onFinish() {
		super.onFinish();
		PayUtils.DialogDismiss();
	}
}
