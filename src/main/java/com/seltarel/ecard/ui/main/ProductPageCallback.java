/*
 * Handles the page-count request for IntroduceFragment. Success stores totalPage, closes the
 * loading dialog and shows the list. Failure replaces the list with the connection-failure image
 * and retries after two seconds through RetryTimer.
 */
package com.seltarel.ecard.ui.main;

import android.view.View;

import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.LoadingDialog;

import java.io.IOException;

class ProductPageCallback implements ApiCallback{
    final IntroduceFragment fragment;

    ProductPageCallback(IntroduceFragment introduceFragment) {
        this.fragment = introduceFragment;
    }

    @Override
    public void onFailure(String message) {
        fragment.recyclerView.setVisibility(View.GONE);
        fragment.wifiFailImage.setVisibility(View.VISIBLE);
        fragment.startRetryDelay();
    }

    @Override
    public void onResponse(LBaseModel response) throws IOException {
        if (CommonUtils.checkResponse(fragment.getActivity(), response)) {
            fragment.wifiFailImage.setVisibility(View.GONE);
            // This count bounds onLoadMore; the page items themselves arrive through
            // LoadProductsCallback.
            fragment.totalPage = response.resultData.product_center.totalPage;
            LoadingDialog.dismissLoading();
            fragment.recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
