/*
 * Click listener that closes the customerDialog held by the given MyCountFragment, so that dialog
 * must exist by the time of the click.
 */
package com.seltarel.ecard.ui.main;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final MyCountFragment fragment;

    DismissClickListener(MyCountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.customerDialog.dismiss();
    }
}
