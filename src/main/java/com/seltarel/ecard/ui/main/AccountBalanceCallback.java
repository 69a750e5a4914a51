/*
 * Updates the fragment's balance line from the balance request. A failure shows a loading message
 * in colour #e60c12 and starts a 5000 ms countdown on the fragment. A reply shows the amount in
 * yuan.
 */
package com.seltarel.ecard.ui.main;

import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.model.basemodel.LBaseModel;

import java.io.IOException;

class AccountBalanceCallback implements ApiCallback {


    final MyCountFragment fragment;

    AccountBalanceCallback(MyCountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(String message) {
        fragment.setColoredText(fragment.balanceText, "账户余额:加载中...", 5, "#e60c12");
        fragment.startCountdown(5 * 1000);
    }

    @Override
    public void onResponse(LBaseModel lBaseModel) throws IOException {

        // 这里处理用户余额
        try {
            // A null balance leaves the old text in place. A missing resultData throws and is
            // caught below, which also leaves the text unchanged.
            if(lBaseModel.resultData.balance != null){
                fragment.setColoredText(fragment.balanceText, "账户余额:" + lBaseModel.resultData.balance + "元", 5, "#e60c12");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
