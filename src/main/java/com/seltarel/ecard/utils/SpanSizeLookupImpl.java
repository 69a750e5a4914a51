/*
 * Sets span sizes for a grid that lists ViewLeft's area names.
 */
package com.seltarel.ecard.utils;

import android.support.v7.widget.GridLayoutManager;

//位置0和位置 areaNames.length + 1 占三个cell，其余占一个
class SpanSizeLookupImpl extends GridLayoutManager.SpanSizeLookup {

    final ViewLeft viewLeft;

    SpanSizeLookupImpl(ViewLeft viewLeft) {
        this.viewLeft = viewLeft;
    }

    @Override
    public int getSpanSize(int position) {
        // Example: with 4 area names, positions 0 and 5 get 3 spans each, and positions 1 to 4 get
        // one span each.
        if (position == 0 || position == viewLeft.areaNames.length + 1) {
            return 3;
        } else {
            return 1;
        }
    }
}
