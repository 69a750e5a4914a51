/*
 * On click, starts a recharge for the fragment's current order, but first asks for confirmation
 * once the stored count for that order number reaches three.
 */
package com.seltarel.ecard.ui.recharge;

import android.util.Log;
import android.view.View;

import com.seltarel.ecard.utils.SpUtils;
import com.seltarel.ecard.utils.uiutils.DialogUtils;

class RechargeClickListener implements View.OnClickListener {
    final CardRechargeFragment fragment;

    RechargeClickListener(CardRechargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Without an order the click does nothing.
        if (this.fragment.order != null) {
            // 该订单计数达到3次时先让用户确认是否继续充值
            if (SpUtils.getInt(this.fragment.activity, this.fragment.order.orderNo) >= 3) {
                // Confirming the dialog runs the same startRecharge call as the other branch,
                // through RetryRechargeListener.
                DialogUtils.showCancelConfirm(fragment.activity, "多次充值失败，建议去柜台充值，是否继续充值", new RetryRechargeListener(this));
            } else {
                Log.i("CardRechargeFragment====>", "CardRechargeFragment====>+getChargeSuccessCount");
                this.fragment.startRecharge();
            }
        }
    }
}
