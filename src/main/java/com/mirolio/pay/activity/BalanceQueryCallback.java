/*
 * Handles the reply to the balance query started from CashierDeskFragment. When
 * qurBalanceByTransRspMsg.msgrsp carries retcode 0000, three values are written into the desk's
 * arguments bundle: the available balance, the points and the desk's platTransNo.
 * AccountPayFragment then replaces the main content. Any other retcode toasts retshow. A JSON
 * error reply shows a timeout toast, and onFinish dismisses the progress dialog.
 */
package com.mirolio.pay.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.Toast;

import com.mirolio.pay.Lzutil.PayUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import pay.sdk.core.crypto.CryptoUtil;
import pay.http.auth.ResponseCallback;

class BalanceQueryCallback extends ResponseCallback {
	final CashierDeskFragment owner;
	BalanceQueryCallback(CashierDeskFragment fragment) {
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
			JSONObject msgrsp = retRootObject.getJSONObject("qurBalanceByTransRspMsg").getJSONObject("msgrsp");

			String retcode = msgrsp.getString("retcode");
			// retshow stays empty when it is absent or JSON null. In that case the error toast
			// falls back to a fixed text instead.
			String retshow = "";
			if(!msgrsp.isNull("retshow"))
				retshow = msgrsp.getString("retshow");
			if("0000".equals(retcode)){
				// balanceAvailable is required. If it is missing, getString throws and the catch
				// only logs, so the screen does not change.
				String balanceA = msgrsp.getString("balanceAvailable").trim();
				String integral = "";
				// pointAvailable is optional and is passed on as an empty string when it is
				// missing or null.
				if(!msgrsp.isNull("pointAvailable")){
					integral = msgrsp.getString("pointAvailable");
				}
				Fragment fragment=new AccountPayFragment();
				owner.arguments.putString("balanceA", balanceA);
				owner.arguments.putString("integral", integral);
				owner.arguments.putString("platTransNo", owner.platTransNo);
				fragment.setArguments(owner.arguments);
				FragmentTransaction transaction = owner.getFragmentManager().beginTransaction();
				transaction.replace(
						ResourceUtil.getResId(owner.activity, "id", "main_content"),
						fragment, "account");
				transaction.addToBackStack(null);
				transaction.commitAllowingStateLoss();
				
			}else{
				Toast.makeText(owner.activity, TextUtils.isEmpty(retshow)?"retshow为空":retshow, Toast.LENGTH_SHORT).show();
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
