/*
 * Dialog listener for the repeated-failure confirmation: any click it receives starts the recharge
 * on the fragment held by the originating click listener.
 */
package com.seltarel.ecard.ui.recharge;

import android.content.DialogInterface;

class RetryRechargeListener implements DialogInterface.OnClickListener {
    final RechargeClickListener clickListener;

    RetryRechargeListener(RechargeClickListener rechargeClickListener) {
        this.clickListener = rechargeClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        clickListener.fragment.startRecharge();
    }
}
