// Stand-in for the (unavailable) com.jwenfeng.library.pulltorefresh library: what a PullToRefreshLayout calls when pulled.
package com.jwenfeng.library.pulltorefresh;

public interface BaseRefreshListener {

    /** Pulled down past the trigger distance at the top of the content. */
    void refresh();

    /** Pulled up past the trigger distance at the bottom of the content. */
    void loadMore();
}
