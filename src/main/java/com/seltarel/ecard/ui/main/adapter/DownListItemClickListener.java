/*
 * Reports a tap on a first-section cell of DownListAdapter as index (position - 1) % items.length,
 * so position 1 reports 0.
 */
package com.seltarel.ecard.ui.main.adapter;

import android.view.View;

class DownListItemClickListener implements View.OnClickListener {

    final DownListAdapter adapter;
    final int position;

    DownListItemClickListener(DownListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(v, (position - 1) % adapter.items.length);
    }
}
