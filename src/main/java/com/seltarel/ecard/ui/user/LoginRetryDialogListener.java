/*
 * Dialog button handler for the remaining-attempts warning shown by LoginCallback; whichever
 * button it is attached to restores the login button from buttonState so another attempt can
 * start.
 */
package com.seltarel.ecard.ui.user;

import android.content.DialogInterface;

class LoginRetryDialogListener implements DialogInterface.OnClickListener {
    private final LoginCallback owner;

    LoginRetryDialogListener(LoginCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.loginButton.onRestoreInstanceState(owner.activity.buttonState);
    }
}
