/*
 * Reports a chosen list entry back to a ViewLeft. A click on a position stores that position's
 * name as the shown text and passes the matching code and name to its select listener. areaCodes
 * and areaNames must be parallel arrays that cover every clicked position.
 */
package com.seltarel.ecard.utils;

import android.view.View;

import com.seltarel.ecard.ui.main.adapter.DownListAdapter;

class DownListItemClickListener implements DownListAdapter.OnItemClickListener {

    final ViewLeft viewLeft;

    DownListItemClickListener(ViewLeft viewLeft) {
        this.viewLeft = viewLeft;
    }

    @Override
    public void onItemClick(View view, int position) {
        // With no select listener set, the click is ignored, and showText is left unchanged as
        // well.
        if (viewLeft.selectListener != null) {
            viewLeft.showText = viewLeft.areaNames[position];
            viewLeft.selectListener.getValue(viewLeft.areaCodes[position], viewLeft.areaNames[position]);
        }
    }
}
