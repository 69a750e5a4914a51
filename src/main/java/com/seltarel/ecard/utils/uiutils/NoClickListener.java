/*
 * A "no" button listener that does nothing, so the dialog simply closes.
 */
package com.seltarel.ecard.utils.uiutils;

import android.content.DialogInterface;

final class NoClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
	}
}
