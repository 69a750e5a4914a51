/*
 * Dialog button listener that, when clicked, calls requestLogout on the CountManagerActivity it
 * was built with.
 */
package com.seltarel.ecard.ui.user;

import android.content.DialogInterface;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final CountManagerActivity countManagerActivity;

    LogoutConfirmListener(CountManagerActivity countManagerActivity) {
        this.countManagerActivity = countManagerActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        countManagerActivity.requestLogout();
    }
}
