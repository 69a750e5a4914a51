/*
 * Back-navigation listener set by setRightAction, which also sends a simulated back key.
 */
package com.seltarel.ecard.utils.uiutils;

import android.view.View;

final class ToolbarRightBackClickListener implements View.OnClickListener {
	@Override
	public void onClick(final View v) {
		ToolbarUtils.sendBackKey();
	}
}
