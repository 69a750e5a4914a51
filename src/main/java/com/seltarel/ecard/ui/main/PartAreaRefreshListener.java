package com.seltarel.ecard.ui.main;

import com.seltarel.ecard.httpapi.ApiClient;
import com.seltarel.ecard.utils.SpUtils;

/**
 * Pull listener for PartAreaFragment. refresh() runs on pull-down and loadMore() on pull-up.
 */
class PartAreaRefreshListener implements com.jwenfeng.library.pulltorefresh.BaseRefreshListener{


    final PartAreaFragment fragment;

    PartAreaRefreshListener(PartAreaFragment fragment) {
        this.fragment = fragment;
    }

    // 下拉刷新：清空筛选条件后重新加载
    @Override
    public void refresh() {
        fragment.page = 1;
        ((GridChekActivity) fragment.getActivity()).allAreaText.setText("全部地区");
        ((GridChekActivity) fragment.getActivity()).partAreaText.setText("全部类型");
        // Clearing both stored filters lets PartAreaListCallback append pages again.
        SpUtils.saveAreaId(fragment.getActivity(), "");
        SpUtils.saveTypeId(fragment.getActivity(), "");
        // Moves the selections to the "all" entries. Each is skipped if its list has not loaded
        // yet.
        if (((GridChekActivity) fragment.getActivity()).types != null) {
            ((GridChekActivity) fragment.getActivity()).selectedTypeIndex = 0;
        }
        if (((GridChekActivity) fragment.getActivity()).areas != null) {
            ((GridChekActivity) fragment.getActivity()).selectedAreaIndex = 0;
        }
        fragment.loadNearbyCenters();

    }

    // 上拉加载下一页
    @Override
    public void loadMore() {
        // page is incremented before the check. Once it passes totalPage, it is only reset by
        // refresh().
        fragment.page++;
        // totalPage is 0 until PartAreaPageCallback answers, so a pull-up before then only
        // starts the timer.
        if (fragment.page <= fragment.totalPage) {
            ApiClient.getInstance().getInfoList(SpUtils.getTypeId(fragment.getActivity()),
                    SpUtils.getAreaId(fragment.getActivity()), fragment.page + "", fragment.pageSize + "", new PartAreaListCallback(this));
        } else {
            new PartAreaRefreshTimer(this, 2000, 2000).start();
        }

    }


}
