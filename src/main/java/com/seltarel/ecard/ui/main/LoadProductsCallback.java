/*
 * Receives one page of products for IntroduceFragment. On success it replaces or extends the
 * fragment's list and messages its handler; on failure it schedules a reload two seconds later.
 */
package com.seltarel.ecard.ui.main;

import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.utils.CommonUtils;

import java.io.IOException;
import java.util.ArrayList;

class LoadProductsCallback implements ApiCallback{
    final IntroduceFragment fragment;
    /**
     * The per-request list that loadProducts creates.
     */
    final ArrayList list;

    LoadProductsCallback(IntroduceFragment introduceFragment, ArrayList arrayList) {
        this.fragment = introduceFragment;
        this.list = arrayList;
    }

    @Override
    public void onFailure(String message) {
        // Each failure schedules another load of the same page through RefreshTimer, so retries
        // repeat every two seconds while failures continue.
        fragment.startRefreshDelay();
    }

    @Override
    public void onResponse(LBaseModel response) throws IOException {
        if (CommonUtils.checkResponse(fragment.getActivity(), response)) {
            // On page 1 both lists are emptied, so a refresh replaces the old items instead of
            // appending after them.
            if (fragment.page == 1) {
                fragment.products.clear();
                list.clear();
            }
            list.addAll(response.resultData.product_center.list);
            fragment.products.addAll(list);
            fragment.handler.sendEmptyMessage(0);
        }
    }
}
