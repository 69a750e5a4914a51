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
 * Handles one page of nearby centers for PartAreaFragment.
 */
class PartAreaListCallback implements ApiCallback {

    final PartAreaRefreshListener owner;

    PartAreaListCallback(PartAreaRefreshListener owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(String message) {
        // Ends the pull state on failure too, so the spinner does not hang, and steps the page back
        // so that the next pull-up asks for the failed page again.
        owner.fragment.page--;
        owner.fragment.refreshLayout.finishLoadMore();

    }

    @Override
    public void onResponse(LBaseModel lBaseModel) throws IOException {

        // Ends the pull state whether or not the reply passes the check.
        owner.fragment.refreshLayout.finishLoadMore();
        if (CommonUtils.checkResponse(owner.fragment.getActivity(), lBaseModel)) {
            //总页面
            // An empty list is appended without error.
            ArrayList<NetCenter> netCenterList = lBaseModel.resultData.info_list.list;

            // Pages are appended only when neither a type nor an area filter is stored. With a
            // filter set, the response is dropped and the list stays unchanged. With no first page
            // on show yet there is nothing to append to: the page is asked again by the next pull-up.
            if (owner.fragment.netCenters == null) {
                owner.fragment.page--;
            } else if ((TextUtils.isEmpty(SpUtils.getTypeId(owner.fragment.getActivity()))) && (TextUtils.isEmpty(SpUtils.getAreaId(owner.fragment.getActivity())))) {
                //没选中的时候刷新，有选择的时候只显示第一页
                int start = owner.fragment.netCenters.size();
                owner.fragment.netCenters.addAll(start, netCenterList);
                // Only the added rows are bound when the shared list is on show, so the list keeps
                // its place; otherwise (a filtered list is on show) a new adapter replaces it.
                PartAreaFragment.PartAreaAdapter shown = (PartAreaFragment.PartAreaAdapter) owner.fragment.recyclerView.getAdapter();
                if (shown.items == owner.fragment.netCenters) {
                    shown.notifyItemRangeInserted(start, netCenterList.size());
                } else {
                    PartAreaFragment.PartAreaAdapter areaAdapter = owner.fragment.new PartAreaAdapter(owner.fragment.netCenters);
                    areaAdapter.notifyDataSetChanged();
                    owner.fragment.recyclerView.setAdapter(areaAdapter);
                }
            }

        }

    }
}
