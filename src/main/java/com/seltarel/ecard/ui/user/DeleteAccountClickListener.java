/*
 * Dialog button listener that opens DeleteAccountActivity from the CountInfoActivity it holds,
 * passing true as the launcher flag.
 */
package com.seltarel.ecard.ui.user;

import android.content.DialogInterface;

import com.seltarel.ecard.utils.uiutils.ActivityLauncher;

class DeleteAccountClickListener implements DialogInterface.OnClickListener {
    final CountInfoActivity countInfoActivity;

    DeleteAccountClickListener(CountInfoActivity countInfoActivity) {
        this.countInfoActivity = countInfoActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityLauncher.startActivity(countInfoActivity, DeleteAccountActivity.class, true);
    }
}
