/*
 * Click handler for the mandatory-update dialog; any click starts the APK download with the
 * version-check context.
 */
package com.seltarel.ecard.update;

import android.content.DialogInterface;

class UpdateConfirmListener implements DialogInterface.OnClickListener {

    final VersionCheckCallback host;

    UpdateConfirmListener(VersionCheckCallback host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UpdateAppUtils.startDownload(host.context);
    }
}
