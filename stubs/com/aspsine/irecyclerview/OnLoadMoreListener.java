// Stand-in for the (unavailable) com.aspsine:irecyclerview library: called when an IRecyclerView is scrolled to its end.
package com.aspsine.irecyclerview;

public interface OnLoadMoreListener {
    void onLoadMore();
}
