package com.seltarel.ecard.ui.cardmanager;

import com.seltarel.ecard.utils.uiutils.DateTimePickerDialog;

/**
 * Applies a date picked in the dialog. It stores the result string as selectedDate, shows it, and
 * reloads the charge history for that date and the activity's card number. It reaches the activity
 * through the DateSelectorClickListener that created it.
 */
class CloudDateSelectedCallback implements DateTimePickerDialog.DateTimeCallback {
    final DateSelectorClickListener selector;

    CloudDateSelectedCallback(DateSelectorClickListener selector) {
        this.selector = selector;
    }

    @Override
    public void onResult(String result) {
        CardCloudHistoryActivity activity = selector.activity;
        activity.selectedDate = result;
        activity.selectedDateText.setText(activity.selectedDate);
        activity.loadChargeHistory(activity.selectedDate, activity.cardNo);
    }
}
