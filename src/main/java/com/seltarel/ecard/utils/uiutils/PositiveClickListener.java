/*
 * Confirm-button listener for DateTimePickerDialog.
 */
package com.seltarel.ecard.utils.uiutils;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener {

    final DateTimePickerDialog pickerDialog;

    PositiveClickListener(DateTimePickerDialog pickerDialog) {
        this.pickerDialog = pickerDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Sends the dateText last computed by onDateChanged. show() computes it once before the
        // dialog can be clicked, so it is already set when the user confirms.
        pickerDialog.callback.onResult(pickerDialog.dateText);
    }

}
