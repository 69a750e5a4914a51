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
        // Ends the pull state on failure too, so the spinner does not hang.
        owner.fragment.refreshLayout.finishLoadMore();

    }

    @Override
    public void onResponse(LBaseModel lBaseModel) throws IOException {

        if (CommonUtils.checkResponse(owner.fragment.getActivity(), lBaseModel)) {
            //总页面
            owner.fragment.refreshLayout.finishLoadMore();
            // An empty list is appended without error.
            ArrayList<NetCenter> netCenterList = lBaseModel.resultData.info_list.list;

            // Pages are appended only when neither a type nor an area filter is stored. With a
            // filter set, the response is dropped and the list stays unchanged.
            if ((TextUtils.isEmpty(SpUtils.getTypeId(owner.fragment.getActivity()))) && (TextUtils.isEmpty(SpUtils.getAreaId(owner.fragment.getActivity())))) {
                //没选中的时候刷新，有选择的时候只显示第一页
                owner.fragment.netCenters.addAll(owner.fragment.netCenters.size(), netCenterList);
                // A new adapter is built over the shared list each time, and setAdapter rebinds
                // every row.
                PartAreaFragment.PartAreaAdapter newsAdapter = owner.fragment.new PartAreaAdapter(owner.fragment.netCenters);
                newsAdapter.notifyDataSetChanged();
                owner.fragment.recyclerView.setAdapter(newsAdapter);
            }

        }

    }
}
