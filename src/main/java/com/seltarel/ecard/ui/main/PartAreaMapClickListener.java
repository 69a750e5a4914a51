/*
 * Map button listener for one row of the part-area list; each click reads mapUrl from
 * adapter.items at the index fixed at creation and passes it to openNewsDetails.
 */
package com.seltarel.ecard.ui.main;

import android.util.Log;
import android.view.View;

/**
 * 地图点击监听
 */
class PartAreaMapClickListener implements View.OnClickListener {

    final PartAreaFragment.PartAreaAdapter adapter;
    final int index;

    PartAreaMapClickListener(PartAreaFragment.PartAreaAdapter adapter, int index){
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.openNewsDetails(adapter.items.get(index).mapUrl);
        Log.i("appdebug", "mapurl="+adapter.items.get(index).mapUrl);
    }
}
