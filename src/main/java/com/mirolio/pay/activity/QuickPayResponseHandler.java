/*
 * Handles the reply to a quick-pay send-code request from QuickBankPayFragment. Any seqid is
 * copied into the fragment's args bundle before retcode is checked, so it is kept even on failure;
 * seqToken is copied only when seqid is present. With retcode 0000, NotePayFragment replaces the
 * main content and receives that same bundle. Otherwise retshow goes to the fragment's handler as
 * message 1. Failures toast, and onFinish dismisses the progress dialog.
 */
package com.mirolio.pay.activity;

import android.app.FragmentTransaction;
import android.os.Message;
import android.widget.Toast;

import com.mirolio.pay.Lzutil.PayUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import pay.sdk.core.crypto.CryptoUtil;
import pay.http.auth.ResponseCallback;

class QuickPayResponseHandler extends ResponseCallback {

	final QuickBankPayFragment owner;

	QuickPayResponseHandler(QuickBankPayFragment fragment) {

		this.owner = fragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String response,
			Throwable throwable) {
		super.onFailure(statusCode, headers, response, throwable);
		// The plain-text failure toast joins the raw response body with the exception text. A null
		// response prints as the text null.
		Toast.makeText(owner.activity, response + throwable.toString(), 1000)
				.show();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		Toast.makeText(owner.activity, "连接超时,请重试!", 1000).show();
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
			if (!msgrsp.isNull("seqid")) {
				String seqId = msgrsp.getString("seqid");
				owner.args.putString("seqid", seqId);
				if (!msgrsp.isNull("seqToken")) {
					String seqToken = msgrsp.getString("seqToken");
					owner.args.putString("seqToken", seqToken);
				}
			}

			if ("0000".equals(retCode)) {
				NotePayFragment noteFragment = new NotePayFragment();

				FragmentTransaction transaction = owner.getFragmentManager()
						.beginTransaction();
				transaction.replace(
						ResourceUtil.getResId(owner.activity, "id",
								"main_content"), noteFragment, "code");
				// setArguments runs after replace but before the commit. The transaction only
				// executes once it is committed, so the new fragment is not attached yet.
				noteFragment.setArguments(owner.args);
				transaction.addToBackStack(null);
				transaction.commitAllowingStateLoss();
			} else {
				Message message = new Message();
				message.what = 1;
				message.obj = retShow;
				owner.handler.sendMessage(message);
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
