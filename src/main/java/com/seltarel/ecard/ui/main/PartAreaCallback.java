/*
 * Handles the result of the part-area info-list request: the spinner stops on both outcomes, and a
 * checked reply with status 200 replaces netCenters and attaches a new layout manager and
 * PartAreaAdapter.
 */
package com.seltarel.ecard.ui.main;

import android.support.v7.widget.LinearLayoutManager;

import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.utils.CommonUtils;

import java.io.IOException;

/**
 * 部分地区服务回调
 */

class PartAreaCallback implements ApiCallback {

    final PartAreaFragment fragment;
    PartAreaCallback(PartAreaFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onFailure(String msg) {
        // No loading dialog is dismissed in this callback, and the old list stays visible.
        fragment.refreshLayout.finishRefresh();
    }

    @Override
    public void onResponse(LBaseModel response) throws IOException {
        // The spinner stops whether or not checkResponse passes.
        fragment.refreshLayout.finishRefresh();
        boolean result = CommonUtils.checkResponse(fragment.getActivity(), response);
        if (result){
            // A reply that passes checkResponse but has another status leaves netCenters and the
            // adapter unchanged.
            if (response.status == 200){
                fragment.netCenters = response.resultData.info_list.list;
                // A new vertical LinearLayoutManager is attached on every successful load, before
                // the adapter.
                LinearLayoutManager layoutManager = new LinearLayoutManager(fragment.getActivity());
                fragment.recyclerView.setLayoutManager(layoutManager);
                fragment.recyclerView.setAdapter(fragment.new PartAreaAdapter(fragment.netCenters));
            }
        }
    }
}
