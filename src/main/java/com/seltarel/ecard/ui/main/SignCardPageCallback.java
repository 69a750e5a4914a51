/*
 * Handles the SignCardFragment page-count request: a checked reply stores totalPage and shows the
 * list, while a failed request hides the list behind wifiFailImage and calls startLoadMoreDelay.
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

class SignCardPageCallback implements ApiCallback {

    final SignCardFragment fragment;
    SignCardPageCallback(SignCardFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onFailure(String msg) {
        fragment.recyclerView.setVisibility(View.GONE);
        fragment.wifiFailImage.setVisibility(View.VISIBLE);
        fragment.startLoadMoreDelay();
    }

    @Override
    public void onResponse(LBaseModel response) throws IOException {
        // When checkResponse fails, both views and totalPage keep their previous values, and no
        // delay is started.
        boolean result = CommonUtils.checkResponse(fragment.getActivity(), response);
        if (result){
            fragment.wifiFailImage.setVisibility(View.GONE);
            // totalPage is the page count of the product list.
            fragment.totalPage = response.resultData.product_center.totalPage;
            fragment.recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
