package com.seltarel.ecard.ui.main;

import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.utils.CommonUtils;

import java.io.IOException;

/**
 * Stores the total page count into totalPage, the upper bound checked in
 * PartAreaRefreshListener.loadMore(). A failure leaves it unchanged, which is 0 unless set earlier.
 */
class PartAreaPageCallback implements ApiCallback {


    final PartAreaFragment fragment;

    PartAreaPageCallback(PartAreaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(String message) {

    }

    @Override
    public void onResponse(LBaseModel lBaseModel) throws IOException {
        if (CommonUtils.checkResponse(fragment.getActivity(), lBaseModel)) {
            //总页面
            fragment.totalPage = lBaseModel.resultData.info_list.totalPage;
        }

    }
}
