/*
 * Handles the reply when NotePayFragment asks for a new SMS code. seqid is copied into the
 * fragment's arguments, and seqToken too when seqid exists, so the payment request later sent from
 * that bundle carries them. A retcode other than 0000 toasts retshow. Nothing else changes on
 * screen, and onFinish dismisses the progress dialog.
 */
package com.mirolio.pay.activity;

import android.widget.Toast;

import com.mirolio.pay.Lzutil.PayUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import pay.sdk.core.crypto.CryptoUtil;
import pay.http.auth.ResponseCallback;

class VerifySendCodeCallback extends ResponseCallback {

	final NotePayFragment owner;

	VerifySendCodeCallback(NotePayFragment fragment) {

		this.owner = fragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		Toast.makeText(owner.activity, "连接超时,请重试!", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		String retJson = CryptoUtil.getInstance().decode(response);
		try {
			JSONObject retRootObject = new JSONObject(retJson);
			JSONObject msgrsp = retRootObject.getJSONObject(
					"quickPaySendCodeRspMsg").getJSONObject("msgrsp");

			String retCode = msgrsp.getString("retcode");
			String retShow = msgrsp.optString("retshow");
			// A reply without seqid leaves any earlier seqid and seqToken in the bundle untouched.
			if (!msgrsp.isNull("seqid")) {
				String seqId = msgrsp.getString("seqid");
				owner.arguments.putString("seqid", seqId);
				if (!msgrsp.isNull("seqToken")) {
					String seqToken = msgrsp.getString("seqToken");

					owner.arguments.putString("seqToken", seqToken);
				}
			}
			if (!"0000".equals(retCode)) {
				Toast.makeText(owner.activity, retShow, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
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
