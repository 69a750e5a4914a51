/*
 * Opens CardCloudHistoryActivity for the card in a CardInfoActivity, passing its cardNumber, read
 * at click time, under "card_no".
 */
package com.seltarel.ecard.ui.cardmanager;

import android.content.Intent;
import android.view.View;

class CardHistoryClickListener implements View.OnClickListener {
    final CardInfoActivity activity;

    CardHistoryClickListener(CardInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity,CardCloudHistoryActivity.class);
        intent.putExtra("card_no", activity.cardNumber);
        activity.startActivity(intent);
    }
}
