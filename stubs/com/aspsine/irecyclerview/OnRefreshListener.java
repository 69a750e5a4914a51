// Stand-in for the (unavailable) com.aspsine:irecyclerview library: called when an IRecyclerView is pulled down at its top.
package com.aspsine.irecyclerview;

public interface OnRefreshListener {
    void onRefresh();
}
