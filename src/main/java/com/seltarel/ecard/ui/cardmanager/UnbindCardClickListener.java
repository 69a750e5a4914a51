/*
 * Starts UnBindCardActivity with the current card number under "card_Num", then finishes
 * CardInfoActivity so the card page leaves the back stack.
 */
package com.seltarel.ecard.ui.cardmanager;

import android.content.Intent;
import android.view.View;

class UnbindCardClickListener implements View.OnClickListener {
    final CardInfoActivity activity;

    UnbindCardClickListener(CardInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, UnBindCardActivity.class);
        intent.putExtra("card_Num",activity.cardNumber);
        activity.startActivity(intent);
        activity.finish();
    }
}
