/*
 * Reports a tap on a second-section cell as (position - 2) % items.length, so with 3 items
 * position 5 reports 0 and position 7 reports 2.
 */
package com.seltarel.ecard.ui.main.adapter;

import android.view.View;

class DownListTextClickListener implements View.OnClickListener {

    final DownListAdapter adapter;
    final int position;

    DownListTextClickListener(DownListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(v, (position - 2) % adapter.items.length);
    }
}
