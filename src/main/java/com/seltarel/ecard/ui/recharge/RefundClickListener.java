/*
 * Refund button handler that only asks for confirmation; RefundConfirmListener sends the refund
 * request when the dialog is confirmed.
 */
package com.seltarel.ecard.ui.recharge;

import android.view.View;

import com.seltarel.ecard.utils.uiutils.DialogUtils;

class RefundClickListener implements View.OnClickListener {
    final CardRechargeFragment fragment;

    RefundClickListener(CardRechargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DialogUtils.showCancelConfirm(fragment.activity, "是否确定要进行退款", new RefundConfirmListener(this));
    }
}
