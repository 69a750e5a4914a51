package com.seltarel.ecard.ui.main;

import com.seltarel.ecard.httpapi.ApiClient;
import com.seltarel.ecard.utils.SpUtils;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;

/**
 * 全部地区刷新监听器
 */
class AllAreaRefreshListener implements BaseRefreshListener {

    /**
     * Pull-to-refresh listener for the all-area list; refresh() is the pull-down refresh and loadMore() is the
     * load-more callback.
     */
    final AllAreaFragment fragment;
    AllAreaRefreshListener(AllAreaFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void refresh() {
        // A refresh clears both filters back to the "all" labels and saved ids, then reloads from
        // page 1.
        fragment.page = 1;
        ((GridChekActivity)fragment.getActivity()).allAreaText.setText("全部地区");
        ((GridChekActivity)fragment.getActivity()).partAreaText.setText("全部类型");
        SpUtils.saveAreaId(fragment.getActivity(), "");
        SpUtils.saveTypeId(fragment.getActivity(), "");
        // areas may not be loaded yet; when it is, the selection points at its "all" entry.
        if (((GridChekActivity)fragment.getActivity()).areas != null) {
            ((GridChekActivity) fragment.getActivity()).selectedAreaIndex = 0;
        }
        fragment.loadAreasByLocation();
    }

    @Override
    public void loadMore() {
        // page is advanced before the check, so it stays past totalPage once the end is
        // reached.
        fragment.page += 1;
        if (fragment.page <= fragment.totalPage){
            ApiClient.getInstance().getInfoList(SpUtils.getTypeId(fragment.getActivity()), SpUtils.getAreaId(fragment.getActivity()), fragment.page +"", fragment.pageSize +"", new AllAreaListCallback(this));
        }
        else{
            // No more pages: the timer ends the load-more state after 2000 ms instead of issuing a
            // request.
            new AllAreaRefreshTimer(this, 2000L, 2000L).start();
        }
    }
}
