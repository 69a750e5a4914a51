/*
 * Handles the gateway's reply to a WeChat order request. On success it decrypts the reply with
 * CryptoUtil and reads pushOrderRspMsg.msgrsp. A success code fills the fragment's arguments and
 * starts WeChat Pay. Any other code, or a reply that cannot be parsed, becomes a what = 2 message
 * to the fragment's handler, which shows it in a dialog. A network failure only shows a toast.
 * onFinish closes the PayUtils progress dialog.
 */
package com.mirolio.pay.activity;

import android.os.Message;
import android.widget.Toast;

import com.mirolio.pay.Lzutil.PayUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import pay.sdk.core.crypto.CryptoUtil;
import pay.http.auth.ResponseCallback;

/**
 * 微信下单(pushOrderRspMsg)结果：成功则以返回的微信支付参数调起微信支付，失败经owner.handler(what = 2)提示
 */
class PushOrderRetryResponseCallback extends ResponseCallback {
	final CashierDeskFragment owner;

	PushOrderRetryResponseCallback(CashierDeskFragment fragment) {
		super();
		this.owner = fragment;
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
			// A missing pushOrderRspMsg or msgrsp object, or text that is not JSON, throws
			// JSONException and ends in the catch below.
			JSONObject msgrsp = new JSONObject(retJson).getJSONObject("pushOrderRspMsg")
					.getJSONObject("msgrsp");
			String retcode = msgrsp.getString("retcode");
			String retshow = msgrsp.optString("retshow");
			// Only the exact string "0000" counts as success; any other retcode shows retshow.
			if ("0000".equals(retcode)) {
				// 微信支付参数，prepareWechatPay从arguments中读取
				for (String key : new String[] { "APP_ID", "MCH_ID", "API_KEY", "prepayId", "SW" }) {
					// getString throws if any of the five keys is missing; that reply then shows
					// the parse-error text, and any keys already copied stay in arguments.
					owner.arguments.putString(key, msgrsp.getString(key));
				}
				owner.prepareWechatPay();
				owner.sendWechatPayReq();
			} else {
				Message message = owner.handler.obtainMessage();
				// optString gives "" when retshow is absent, so the dialog then shows empty text.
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
		super.onFinish();
		PayUtils.DialogDismiss();
	}
}
