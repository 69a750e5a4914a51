/*
 * Click listener whose handler does nothing, so clicks on any view it is set on have no effect.
 */
package com.seltarel.ecard.ui.recharge;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final CardRechargeFragment fragment;

    NoOpClickListener(CardRechargeFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onClick(View v) {
    }
}
