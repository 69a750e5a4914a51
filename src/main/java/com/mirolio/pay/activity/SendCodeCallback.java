/*
 * Handles the reply to a send-code request made from the saved-card list. It decrypts the body,
 * reads quickPaySendCodeRspMsg.msgrsp and keeps any seqid and seqToken in the activity's extras.
 * On return code 0000 it replaces main_content with NotePayFragment, passing those extras. Other
 * codes show retshow as a toast, connection failures show a retry toast, and onFinish dismisses
 * the progress dialog.
 */
package com.mirolio.pay.activity;

import android.app.FragmentTransaction;
import android.widget.Toast;

import com.mirolio.pay.Lzutil.PayUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import pay.sdk.core.crypto.CryptoHelper;
import pay.http.auth.ResponseCallback;

/**
 * @类说明: 请求验证码后跳转到下一个界面
 */
class SendCodeCallback extends ResponseCallback {
    final BankPayActivity activity;

    SendCodeCallback(BankPayActivity activity) {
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
            jsonObject = jsonObject.getJSONObject("quickPaySendCodeRspMsg");
            jsonObject = jsonObject.getJSONObject("msgrsp");
            String retcode = jsonObject.getString("retcode");
            // optString gives an empty string rather than throwing when retshow is missing.
            String retshow = jsonObject.optString("retshow");
            // seqToken is kept only when seqid is present. Both are saved before the code check,
            // so they are stored even when the code is not 0000.
            if (!jsonObject.isNull("seqid")) {
            	activity.extras.putString("seqid", jsonObject.getString("seqid"));
                if (!jsonObject.isNull("seqToken")) {
                	activity.extras.putString("seqToken", jsonObject.getString("seqToken"));
                }
            }
            if ("0000".equals(retcode)) {
                // 获取验证码成功后进行页面跳转
                NotePayFragment noteFragment = new NotePayFragment();
                activity.extras.putString("memberNo", activity.extras.getString("memberNo"));
                noteFragment.setArguments(activity.extras);
                FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
                transaction.replace(ResourceUtil.getResId(activity.activity, "id", "main_content"), noteFragment, "code");
                transaction.addToBackStack(null);
                // commitAllowingStateLoss lets the switch go through even if the activity's state
                // was already saved before the network reply arrived.
                transaction.commitAllowingStateLoss();
            } else {
                Toast.makeText(activity.activity, retshow,Toast.LENGTH_SHORT).show();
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
