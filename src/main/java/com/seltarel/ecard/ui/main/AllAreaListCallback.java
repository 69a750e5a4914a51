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
        // Ends the pull state on failure so the spinner does not hang.
        owner.fragment.refreshLayout.finishLoadMore();

    }

    @Override
    public void onResponse(LBaseModel lBaseModel) throws IOException {

        if (CommonUtils.checkResponse(owner.fragment.getActivity(), lBaseModel)) {
            //总页面
            owner.fragment.refreshLayout.finishLoadMore();
            ArrayList<NetCenter> areaList = lBaseModel.resultData.info_list.list;
			
            // Pages are appended only when no type or area filter is stored. Otherwise the page is
            // dropped.
            if ((TextUtils.isEmpty(SpUtils.getTypeId(owner.fragment.getActivity()))) && (TextUtils.isEmpty(SpUtils.getAreaId(owner.fragment.getActivity())))) {
                //没选中的时候刷新，有选择的时候只显示第一页
                owner.fragment.areas.addAll(owner.fragment.areas.size(), areaList);
                // A new adapter is built over the shared areas list each time. setAdapter rebinds
                // every row.
                AllAreaFragment.AreaListAdapter areaAdapter = owner.fragment.new AreaListAdapter(owner.fragment.areas);
                areaAdapter.notifyDataSetChanged();
                owner.fragment.recyclerView.setAdapter(areaAdapter);
            }

        }

    }
}
