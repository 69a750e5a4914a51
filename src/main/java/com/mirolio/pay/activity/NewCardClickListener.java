/*
 * Opens the new-card form. It swaps QuickBankPayFragment into main_content under tag binfo and
 * hands it the activity's extras as arguments. The swap goes on the back stack, so Back returns to
 * the card list.
 */
package com.mirolio.pay.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.view.View;

/**
 * @类说明: 使用其他卡支付
 */
class NewCardClickListener implements View.OnClickListener {
    final BankPayActivity activity;

    NewCardClickListener(BankPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Fragment fragment = new QuickBankPayFragment();
        FragmentTransaction tx = activity.getFragmentManager().beginTransaction();
        tx.replace(ResourceUtil.getIdentifier(activity.activity, "id","main_content"), fragment, "binfo");
        fragment.setArguments(activity.extras);
        tx.addToBackStack(null);
        tx.commit();
    }
}
