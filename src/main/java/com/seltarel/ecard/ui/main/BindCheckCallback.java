/*
 * Handles the reply to a bound-card check made for MyCountFragment. A failed request shows a
 * network toast. A response that CommonUtils.checkResponse accepts opens CardInfoActivity when the
 * bound card number is non-empty, and JudgeBindCardActivity otherwise.
 */
package com.seltarel.ecard.ui.main;

import android.text.TextUtils;

import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.ui.cardmanager.CardInfoActivity;
import com.seltarel.ecard.ui.cardmanager.JudgeBindCardActivity;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.uiutils.ActivityLauncher;
import com.seltarel.ecard.utils.uiutils.DialogUtils;

import java.io.IOException;

class BindCheckCallback implements ApiCallback {
    final MyCountFragment fragment;

    BindCheckCallback(MyCountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(String errorMessage) {
        DialogUtils.showToast(fragment.getActivity(), "请检查网络是否连接");
    }

    @Override
    public void onResponse(LBaseModel responseModel) throws IOException {
        if (CommonUtils.checkResponse(fragment.getActivity(), responseModel)) {

            // Only card_no decides the target, and TextUtils.isEmpty sends both a null and an
            // empty card number to JudgeBindCardActivity.
            if (!TextUtils.isEmpty(responseModel.resultData.bindedCard.card_no)) {
                ActivityLauncher.startActivity(fragment.getActivity(), CardInfoActivity.class,false);
            } else {
                ActivityLauncher.startActivity(fragment.getActivity(), JudgeBindCardActivity.class,false);
            }
        }
    }
}
