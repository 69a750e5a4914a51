/*
 * Reacts to the fragment's product request. A failure hides the list, shows wifiFailImage and
 * calls startLoadMoreDelay on the fragment. An accepted response hides that image, stores the
 * server's totalPage on the fragment and shows the list again.
 */
package com.seltarel.ecard.ui.main;

import android.view.View;

import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.utils.CommonUtils;

import java.io.IOException;

class UnSignCardCallback implements ApiCallback {

    final UnSignCardFragment fragment;

    UnSignCardCallback(UnSignCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(String failure) {
        fragment.recyclerView.setVisibility(View.GONE);
        fragment.wifiFailImage.setVisibility(View.VISIBLE);
        fragment.startLoadMoreDelay();
    }

    @Override
    public void onResponse(LBaseModel response) throws IOException {

        // Returning early keeps the previous visibility and totalPage values.
        if (!CommonUtils.checkResponse(fragment.getActivity(), response)) {
            return;
        }

        fragment.wifiFailImage.setVisibility(View.GONE);
        fragment.totalPage = response.resultData.product_center.totalPage;
        fragment.recyclerView.setVisibility(View.VISIBLE);
    }
}
