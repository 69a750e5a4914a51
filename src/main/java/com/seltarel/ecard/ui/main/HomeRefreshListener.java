/*
 * Pull-to-refresh listener for HomeFragment. A refresh restarts the image cycle; a load-more only
 * waits. Each ends its indicator through a timer after 2000 ms.
 */
package com.seltarel.ecard.ui.main;

class HomeRefreshListener implements com.jwenfeng.library.pulltorefresh.BaseRefreshListener {
    final HomeFragment fragment;

    HomeRefreshListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void refresh() {
        fragment.startImageCycle();
        new HomeRefreshTimer(this,2000, 2000).start();
    }

    @Override
    public void loadMore() {
        new HomeLoadMoreTimer(this, 2000, 2000).start();
    }
}
