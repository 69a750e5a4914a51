package com.seltarel.ecard.ui.main;

class HomeRefreshListener implements com.jwenfeng.library.pulltorefresh.a_2 {
    final HomeFragment fragment;

    HomeRefreshListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        fragment.startImageCycle();
        new HomeRefreshTimer(this,2000, 2000).start();
    }

    @Override
    public void b() {
        new HomeLoadMoreTimer(this, 2000, 2000).start();
    }
}
