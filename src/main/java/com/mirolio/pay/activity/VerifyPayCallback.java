/*
 * Handles the payment reply on NotePayFragment's SMS-code path. From the decoded
 * plugPayRspMsg.msgrsp block, retcode 0000 sets isSuc to 1 and other codes set it to 2. In both
 * cases PayResultFragment replaces the main content, with retshow passed as paymsg. Retcode 0001
 * only toasts retshow and leaves the user on the code screen. A JSON error reply shows a timeout
 * toast, and onFinish dismisses the progress dialog.
 */
package com.mirolio.pay.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.widget.Toast;

import com.mirolio.pay.Lzutil.PayUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import pay.sdk.core.crypto.CryptoUtil;
import pay.http.auth.ResponseCallback;

class VerifyPayCallback extends ResponseCallback {

	final NotePayFragment owner;

	VerifyPayCallback(NotePayFragment fragment) {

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
			
			if ("0000".equals(retCode)) {
				owner.arguments.putString("isSuc", "1");
				
			} else if("0001".equals(retCode)){
				Toast.makeText(owner.activity, ""+retShow, Toast.LENGTH_SHORT).show();
				return;
			}else {
				owner.arguments.putString("isSuc", "2");
			}
			// The result screen receives the fragment's own arguments bundle. It now holds isSuc
			// and paymsg along with whatever the bundle carried before.
			Fragment fragm = new PayResultFragment();
			owner.arguments.putString("paymsg", retShow);
			fragm.setArguments(owner.arguments);
			FragmentTransaction transaction = owner.getFragmentManager().beginTransaction();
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
