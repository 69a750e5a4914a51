/*
 * An OK button listener that does nothing, so the alert simply closes.
 */
package com.seltarel.ecard.utils.uiutils;

import android.content.DialogInterface;

final class OkClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
	}
}
