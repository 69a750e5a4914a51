/*
 * Click listener for one row's map button in the all-area list; it opens that row's mapUrl through
 * the fragment.
 */
package com.seltarel.ecard.ui.main;

import android.util.Log;
import android.view.View;

/**
 * 地图点击监听
 */
class AllAreaMapClickListener implements View.OnClickListener {

    final AllAreaFragment.AreaListAdapter adapter;
    final int index;

    AllAreaMapClickListener(AllAreaFragment.AreaListAdapter adapter,int index){
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // index is fixed when the listener is made, so each click reads adapter.areas at that
        // position.
        adapter.fragment.openNews(adapter.areas.get(index).mapUrl);
        Log.i("appdebug", "mapurl="+adapter.areas.get(index).mapUrl);
    }
}
