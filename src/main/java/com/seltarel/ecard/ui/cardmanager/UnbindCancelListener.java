/*
 * Cancel handler for the unbind dialog. It starts CardInfoActivity through ActivityLauncher with
 * the flag true, then dismisses the dialog, so no unbind request is sent.
 */
package com.seltarel.ecard.ui.cardmanager;

import android.content.DialogInterface;

import com.seltarel.ecard.utils.uiutils.ActivityLauncher;

class UnbindCancelListener implements DialogInterface.OnClickListener {
    final UnBindCardActivity activity;

    UnbindCancelListener(UnBindCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ActivityLauncher.startActivity(activity, CardInfoActivity.class,true);
        dialogInterface.dismiss();
    }
}
