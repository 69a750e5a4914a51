/*
 * Receives the info-list response started by an AreaItemClickListener and reaches the activity
 * through that listener's holder. A usable response's NetCenter list goes to the activity's
 * resultCallback, and failures are dropped silently.
 */
package com.seltarel.ecard.ui.main;

import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.model.NetCenter;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.utils.CommonUtils;

import java.io.IOException;
import java.util.ArrayList;

class NetCenterCallback implements ApiCallback {

    final AreaItemClickListener owner;

    NetCenterCallback(AreaItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(String failure) {
    }

    @Override
    public void onResponse(LBaseModel response) throws IOException {
        // When checkResponse rejects the response, resultCallback is never called.
        if (!CommonUtils.checkResponse(owner.holder.activity, response)) return;
        ArrayList<NetCenter> list = response.resultData.info_list.list;
        owner.holder.activity.resultCallback.onResultLoaded(list);
    }
}
