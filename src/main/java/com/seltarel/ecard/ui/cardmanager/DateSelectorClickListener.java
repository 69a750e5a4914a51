package com.seltarel.ecard.ui.cardmanager;

import android.view.View;

import com.seltarel.ecard.utils.uiutils.DateTimePickerDialog;

/**
 * Opens a DateTimePickerDialog preset to the activity's current selectedDate. The chosen value
 * goes to CloudDateSelectedCallback, which reloads the history.
 */
class DateSelectorClickListener implements View.OnClickListener {
    final CardCloudHistoryActivity activity;

    DateSelectorClickListener(CardCloudHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new DateTimePickerDialog(activity, activity.selectedDate, new CloudDateSelectedCallback(this)).show();
    }
}
