package com.seltarel.ecard.ui.recharge;

import android.content.DialogInterface;

/**
 * Confirm button of the refund dialog; the order status is queried before anything else.
 */
class RefundConfirmListener implements DialogInterface.OnClickListener {
    final RefundClickListener parent;

    RefundConfirmListener(RefundClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.fragment.queryOrderStatus();
    }
}
