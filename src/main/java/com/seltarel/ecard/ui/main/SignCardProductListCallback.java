/*
 * Merges one page of products into SignCardFragment: a checked reply adds the page's items and
 * sends message 0 to the fragment's handler to redraw, while a failure calls startRefreshDelay.
 */
package com.seltarel.ecard.ui.main;

import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.utils.CommonUtils;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 产品中心服务回调
 */

class SignCardProductListCallback implements ApiCallback {

    final SignCardFragment fragment;
    final ArrayList list;
    SignCardProductListCallback(SignCardFragment fragment,ArrayList list){
        this.fragment = fragment;
        this.list = list;
    }
    @Override
    public void onFailure(String msg) {
        fragment.startRefreshDelay();
    }

    @Override
    public void onResponse(LBaseModel response) throws IOException {
        boolean result = CommonUtils.checkResponse(fragment.getActivity(), response);
        if (result) {
            //产品列表
            if (fragment.page == 1) {
                fragment.products.clear();
                list.clear();
            }
            list.addAll(response.resultData.product_center.list);
            fragment.products.addAll(list);
            // Message 0 asks fragment.handler to update the list; no view is changed in this
            // callback.
            fragment.handler.sendEmptyMessage(0);
        }
    }
}
