/*
 * Confirm handler for the unbind dialog. It sends an unbind request for the activity's cardNo with
 * the current session id and dismisses the dialog at once, leaving the outcome to UnbindCallback.
 */
package com.seltarel.ecard.ui.cardmanager;

import android.content.DialogInterface;

import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.httpapi.ApiClient;

class UnbindConfirmListener implements DialogInterface.OnClickListener {
    final UnBindCardActivity activity;

    UnbindConfirmListener(UnBindCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String sessionId = MyApplication.getInstance().getSessionId();
        ApiClient.getInstance().unbindCard(sessionId, activity.cardNo, new UnbindCallback(this));
        dialogInterface.dismiss();
    }
}
