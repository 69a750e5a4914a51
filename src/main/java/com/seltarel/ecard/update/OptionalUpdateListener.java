/*
 * Click handler for the optional-update dialog: whichever button reaches it starts the download,
 * using the context from the version check.
 */
package com.seltarel.ecard.update;

import android.content.DialogInterface;

class OptionalUpdateListener implements DialogInterface.OnClickListener {
    final VersionCheckCallback host;

    OptionalUpdateListener(VersionCheckCallback host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        UpdateAppUtils.startDownload(host.context);
    }
}
