/*
 * Handles a tap in DialogUtils' popup list: it closes the popup and then reports the tapped
 * position and string.
 */
package com.seltarel.ecard.utils.uiutils;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

final class PopupItemClickListener implements AdapterView.OnItemClickListener {

	final PopupWindow popupWindow;
	final DialogUtils.ItemSelectListener listener;
	final String []items;

	PopupItemClickListener(final PopupWindow popupWindow, final DialogUtils.ItemSelectListener listener, String[] items) {
		this.popupWindow = popupWindow;
		this.listener = listener;
		this.items = items;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position,
							final long id) {
		popupWindow.dismiss();
		// position indexes the original items array. This works because the adapter's copy has the
		// same length and order.
		listener.onItemSelected(position, items[position]);
	}
}
