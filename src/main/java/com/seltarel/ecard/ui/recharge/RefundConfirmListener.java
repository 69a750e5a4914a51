package com.seltarel.ecard.ui.recharge;

import android.content.DialogInterface;

/**
 * Confirm button of the refund dialog: it asks the server for the refund.
 */
class RefundConfirmListener implements DialogInterface.OnClickListener {
    final RefundClickListener parent;

    RefundConfirmListener(RefundClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.fragment.requestRefund();
    }
}
