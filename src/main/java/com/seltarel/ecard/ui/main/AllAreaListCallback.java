package com.seltarel.ecard.ui.main;

import android.text.TextUtils;

import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.model.NetCenter;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.SpUtils;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Handles one page of centers for AllAreaFragment.
 */
class AllAreaListCallback implements ApiCallback {

    final AllAreaRefreshListener owner;

    AllAreaListCallback(AllAreaRefreshListener owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(String message) {
        // Ends the pull state on failure so the spinner does not hang, and steps the page back so
        // that the next pull-up asks for the failed page again.
        owner.fragment.page--;
        owner.fragment.refreshLayout.finishLoadMore();

    }

    @Override
    public void onResponse(LBaseModel lBaseModel) throws IOException {

        // Ends the pull state whether or not the reply passes the check.
        owner.fragment.refreshLayout.finishLoadMore();
        if (CommonUtils.checkResponse(owner.fragment.getActivity(), lBaseModel)) {
            //总页面
            ArrayList<NetCenter> areaList = lBaseModel.resultData.info_list.list;
			
            // Pages are appended only when no type or area filter is stored. Otherwise the page is
            // dropped. With no first page on show yet there is nothing to append to: the page is
            // asked again by the next pull-up.
            if (owner.fragment.areas == null) {
                owner.fragment.page--;
            } else if ((TextUtils.isEmpty(SpUtils.getTypeId(owner.fragment.getActivity()))) && (TextUtils.isEmpty(SpUtils.getAreaId(owner.fragment.getActivity())))) {
                //没选中的时候刷新，有选择的时候只显示第一页
                int start = owner.fragment.areas.size();
                owner.fragment.areas.addAll(start, areaList);
                // Only the added rows are bound when the shared areas list is on show, so the list
                // keeps its place; otherwise (an area's list is on show) a new adapter replaces it.
                AllAreaFragment.AreaListAdapter shown = (AllAreaFragment.AreaListAdapter) owner.fragment.recyclerView.getAdapter();
                if (shown.areas == owner.fragment.areas) {
                    shown.notifyItemRangeInserted(start, areaList.size());
                } else {
                    AllAreaFragment.AreaListAdapter areaAdapter = owner.fragment.new AreaListAdapter(owner.fragment.areas);
                    areaAdapter.notifyDataSetChanged();
                    owner.fragment.recyclerView.setAdapter(areaAdapter);
                }
            }

        }

    }
}
