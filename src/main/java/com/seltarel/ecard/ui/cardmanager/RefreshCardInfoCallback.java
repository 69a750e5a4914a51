/*
 * Second step after binding: receives the card-detail reply requested by BindCardCallback and
 * reaches the activity through that parent. On an accepted response it stores the card's type and
 * status message, then redraws through initView. A failure only shows a network toast.
 */
package com.seltarel.ecard.ui.cardmanager;

import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.uiutils.DialogUtils;

import java.io.IOException;

class RefreshCardInfoCallback implements ApiCallback {
    final BindCardCallback parent;

    RefreshCardInfoCallback(BindCardCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure(String error) {

        DialogUtils.showToast(parent.activity, "请检查网络是否连接");

    }

    @Override
    public void onResponse(LBaseModel model) throws IOException {
        if (CommonUtils.checkResponse(parent.activity, model)) {
            parent.activity.cardType = model.resultData.myCard.cardType;
            parent.activity.cardStatus = model.resultData.myCard.cardStatusMesg;
            parent.activity.initView();
        }
    }
}
