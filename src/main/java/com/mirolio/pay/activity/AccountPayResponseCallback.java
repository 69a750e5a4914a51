/*
 * Handles the reply to an account payment request sent from AccountPayFragment. The reply is
 * decoded, and its plugPayRspMsg.msgrsp block is read. The result is recorded in the fragment's
 * arguments bundle, and then PayResultFragment replaces the main content. Retcode 0306 instead
 * posts retshow to the fragment's handler and stays on the current screen. A JSON error reply
 * shows a timeout toast, and onFinish dismisses the progress dialog.
 */
package com.mirolio.pay.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Message;
import android.widget.Toast;

import com.mirolio.pay.Lzutil.PayUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import pay.sdk.core.crypto.CryptoUtil;
import pay.http.auth.ResponseCallback;

class AccountPayResponseCallback extends ResponseCallback {
	final AccountPayFragment owner;

	AccountPayResponseCallback(AccountPayFragment fragment) {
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
			JSONObject msgrsp = retRootObject.getJSONObject("plugPayRspMsg")
					.getJSONObject("msgrsp");
			String retCode = msgrsp.getString("retcode");
			String retShow = msgrsp.optString("retshow");

			// Only 0000 sets isSuc to 1. Any code other than 0000 and 0306 sets it to 2, and both
			// of these cases go on to the result screen.
			if ("0000".equals(retCode)) {
				owner.arguments.putString("isSuc", "1");
			} else if("0306".equals(retCode)){
				// Code 0306 hands retshow to the handler as message 1 and returns early. No result
				// screen is pushed, and isSuc is left as it was.
				Message message = new Message();
				message.what = 1;
				message.obj = retShow;
				owner.handler.sendMessage(message);
				return;
			}else {
				owner.arguments.putString("isSuc", "2");
			}
			Fragment fragm = new PayResultFragment();
			owner.arguments.putString("paymsg", retShow);
			fragm.setArguments(owner.arguments);
			FragmentTransaction transaction = owner.getFragmentManager()
					.beginTransaction();
			transaction.replace(
					ResourceUtil.getResId(owner.activity, "id", "main_content"),
					fragm, "finish");
			transaction.addToBackStack(null);
			transaction.commitAllowingStateLoss();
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
