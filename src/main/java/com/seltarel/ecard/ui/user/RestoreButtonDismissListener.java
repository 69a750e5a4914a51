/*
 * Dialog button listener that puts the CountInfoActivity's progressButton back into its savedState
 * and then dismisses the dialog.
 */
package com.seltarel.ecard.ui.user;

import android.content.DialogInterface;

class RestoreButtonDismissListener implements DialogInterface.OnClickListener {
    final CountInfoActivity countInfoActivity;

    RestoreButtonDismissListener(CountInfoActivity countInfoActivity) {
        this.countInfoActivity = countInfoActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        countInfoActivity.progressButton.onRestoreInstanceState(countInfoActivity.savedState);
        dialog.dismiss();
    }
}
