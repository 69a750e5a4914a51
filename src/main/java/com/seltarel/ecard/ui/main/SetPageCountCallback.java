/*
 * Handles the SetFragment page-count request: a checked reply stores totalPage as maxPage and
 * shows the list, while a failed request hides the list behind failImage and calls
 * startLoadMoreDelay.
 */
package com.seltarel.ecard.ui.main;

import android.view.View;

import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.utils.CommonUtils;

import java.io.IOException;

/**
 * 产品中心服务回调
 */

class SetPageCountCallback implements ApiCallback {

    final SetFragment fragment;
    SetPageCountCallback(SetFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onFailure(String msg) {
        fragment.recyclerView.setVisibility(View.GONE);
        fragment.failImage.setVisibility(View.VISIBLE);
        fragment.startLoadMoreDelay();
    }

    @Override
    public void onResponse(LBaseModel response) throws IOException {
        // When checkResponse fails, both views and maxPage stay as they were, and no delay is
        // started.
        boolean result = CommonUtils.checkResponse(fragment.getActivity(), response);
        if (result){
            fragment.failImage.setVisibility(View.GONE);
            fragment.maxPage = response.resultData.product_center.totalPage;
            fragment.recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
