/*
 * Handles a product-list reply for UnSignCardFragment, and a failure calls
 * fragment.startRefreshDelay. On an accepted response for page 1, it first empties both the
 * fragment's products and the list this callback was given. It then appends the reply's items to
 * that list, copies the list into products, and sends message 0, which UnSignHandler acts on.
 */
package com.seltarel.ecard.ui.main;

import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.utils.CommonUtils;

import java.io.IOException;
import java.util.ArrayList;

class ProductListCallback implements ApiCallback {
    final UnSignCardFragment fragment;
    final ArrayList list;

    ProductListCallback(UnSignCardFragment fragment, ArrayList list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public void onFailure(String error) {
        fragment.startRefreshDelay();
    }

    @Override
    public void onResponse(LBaseModel model) throws IOException {
        if (CommonUtils.checkResponse(fragment.getActivity(), model)) {
            if(fragment.page == 1) {
                fragment.products.clear();
                list.clear();
            }
            list.addAll(model.resultData.product_center.list);
            fragment.products.addAll(list);
            fragment.handler.sendEmptyMessage(0);
        }
    }
}
