/*
 * Applies a choice from a selection dialog: the chosen index picks the matching entry of the
 * fragment's pid values, and the item's text is shown.
 */
package com.seltarel.ecard.ui.recharge;

import com.seltarel.ecard.utils.uiutils.DialogUtils;

class ChargeItemSelectListener implements DialogUtils.ItemSelectListener {
    final OrderChargeFragment fragment;

    ChargeItemSelectListener(OrderChargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int index, String selectedItem) {
        fragment.selectedPidValue = fragment.pidValues[index];
        fragment.pidTextView.setText(selectedItem);
    }
}
