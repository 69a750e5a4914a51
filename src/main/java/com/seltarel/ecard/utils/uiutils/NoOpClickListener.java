/*
 * Listener for the date-time picker's cancel button. It does nothing, so the dialog closes and the
 * callback is not called.
 */
package com.seltarel.ecard.utils.uiutils;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {

    final DateTimePickerDialog pickerDialog;

    NoOpClickListener(DateTimePickerDialog pickerDialog) {
        this.pickerDialog = pickerDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
