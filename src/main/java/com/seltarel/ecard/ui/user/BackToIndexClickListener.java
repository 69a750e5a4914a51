/*
 * Click handler for the nickname-editing screen that sends the user to the index screen through
 * ActivityLauncher, passing true as its third argument.
 */
package com.seltarel.ecard.ui.user;

import android.view.View;

import com.seltarel.ecard.ui.main.IndexActivity;
import com.seltarel.ecard.utils.uiutils.ActivityLauncher;

class BackToIndexClickListener implements View.OnClickListener {
    final FixNickNamActivity activity;

    BackToIndexClickListener(FixNickNamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityLauncher.startActivity(activity, IndexActivity.class, true);
    }
}
