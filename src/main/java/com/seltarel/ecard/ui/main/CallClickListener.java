package com.seltarel.ecard.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.seltarel.ecard.R;

/**
 * Opens the dialer with the customer-service number from the account page's customer dialog, then
 * closes that dialog. ACTION_DIAL only fills in the number; the user still presses call.
 */
class CallClickListener implements View.OnClickListener {
    final MyCountFragment fragment;

    CallClickListener(MyCountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The number comes from the customer_service_phone string resource; "tel:" makes it a dial
        // URI.
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + fragment.getString(R.string.customer_service_phone)));
        fragment.startActivity(intent);
        // customerDialog must be non-null when this runs.
        fragment.customerDialog.dismiss();
    }
}
