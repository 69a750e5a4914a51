/*
 * Cancels the dialog whose button was pressed. DialogUtils.showCancelConfirm uses it for its
 * cancel button.
 */
package com.seltarel.ecard.utils.uiutils;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
	}
}
