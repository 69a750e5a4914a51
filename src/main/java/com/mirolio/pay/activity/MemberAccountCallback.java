/*
 * Handles the reply to the member card-list query. It decrypts the body and reads the return code
 * under memberacclistRspMsg.msgrsp. On 0000 it stores the parsed cards in the activity and posts
 * message 1 so BankListHandlerCallback builds the list. Other codes and connection failures show
 * short toasts, and onFinish dismisses the progress dialog either way.
 */
package com.mirolio.pay.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.mirolio.pay.Lzutil.PayUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import pay.sdk.core.crypto.CryptoHelper;
import pay.http.auth.ResponseCallback;

/**
 * @类说明: 查询用户可以支付的卡列表
 */
class MemberAccountCallback extends ResponseCallback {
    final BankPayActivity activity;

    MemberAccountCallback(BankPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        Toast.makeText(activity.activity,"连接超时,请重试!",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        String plainContent = CryptoHelper.getInstance().decrypt(response);
        try {
            JSONObject jsonObject = new JSONObject(plainContent);
            jsonObject = jsonObject.getJSONObject("memberacclistRspMsg");
            JSONObject msgrsp = jsonObject.getJSONObject("msgrsp");
            String retcode = msgrsp.getString("retcode");
            String retshow = "";
            // retshow is optional; it stays empty when absent or JSON null, and the toast below
            // then shows a fixed placeholder.
            if (!msgrsp.isNull("retshow")) {
                retshow = msgrsp.getString("retshow");
            }
            if ("0000".equals(retcode)) {
                JSONObject acclist = msgrsp.getJSONObject("acclist");
                // memberacc is fetched untyped and handed as is to parseBankList.
                Object memberaccArray = acclist.get("memberacc");
                activity.banks = BankPayActivity.parseBankList(memberaccArray);
                // The list is built on message 1, so banks must be assigned before this send.
                activity.handler.sendEmptyMessage(1);
            } else {
                Toast.makeText(activity.activity, TextUtils.isEmpty(retshow) ? "retshow为空" : retshow,Toast.LENGTH_SHORT).show();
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
