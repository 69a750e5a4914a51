/*
 * Confirms the chosen saved card. It copies the card's holder name, bank code, ID number and phone
 * into the activity's extras, opens the progress dialog and requests a verification code. With no
 * adapter or no selection, it only shows a toast.
 */
package com.mirolio.pay.activity;

import android.view.View;
import android.widget.Toast;

import com.mirolio.pay.Lzutil.PayUtils;

/**
 * @类说明: 选择好银行卡,送验证码,进入下一步(输入验证码界面)
 */
class SelectBankNextClickListener implements View.OnClickListener {
    final BankPayActivity activity;

    SelectBankNextClickListener(BankPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The adapter is null until the card list arrives, and a negative position means no row is
        // selected.
        if (activity.adapter != null && activity.adapter.selectedPosition >= 0) {
        	activity.extras.putString("name", activity.banks.get(activity.adapter.selectedPosition).getName());
        	activity.extras.putString("bankno", activity.banks.get(activity.adapter.selectedPosition).getBankCode());
        	activity.extras.putString("idCard", activity.banks.get(activity.adapter.selectedPosition).getIdNo());
        	activity.extras.putString("phone", activity.banks.get(activity.adapter.selectedPosition).getPhone());
            PayUtils.showMyProgressDialog(activity.activity);
            activity.sendQuickPayCode(activity.activity,activity.extras);
        } else {
            Toast.makeText(activity.activity, "请选择银行卡", Toast.LENGTH_SHORT).show();
        }
    }
}
