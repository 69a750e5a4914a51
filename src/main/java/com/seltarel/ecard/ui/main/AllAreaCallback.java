/*
 * Handles the result of the all-area info-list request: both outcomes clear the loading dialog and
 * the pull-to-refresh spinner, and a checked reply with status 200 replaces the fragment's areas
 * and installs a new AreaListAdapter over them.
 */
package com.seltarel.ecard.ui.main;

import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.LoadingDialog;

import java.io.IOException;

/**
 * 全部地区服务回调
 */

class AllAreaCallback implements ApiCallback {

    final AllAreaFragment fragment;
    AllAreaCallback(AllAreaFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onFailure(String msg) {
        // On failure the current list and adapter stay as they are, and msg is not shown.
        LoadingDialog.dismissLoading();
        fragment.refreshLayout.finishRefresh();
    }

    @Override
    public void onResponse(LBaseModel response) throws IOException {
        // The dialog and spinner are cleared whether or not checkResponse passes.
        LoadingDialog.dismissLoading();
        fragment.refreshLayout.finishRefresh();
        boolean result = CommonUtils.checkResponse(fragment.getActivity(), response);
        if (result){
            // Passing checkResponse is not enough on its own; any other status keeps the old list.
            if (response.status == 200){
               fragment.areas = response.resultData.info_list.list;
                fragment.recyclerView.setAdapter(fragment.new AreaListAdapter(fragment.areas));
            }
        }
    }
}
