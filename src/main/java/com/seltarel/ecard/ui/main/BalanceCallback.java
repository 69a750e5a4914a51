/*
 * Callback for the balance request made by HomeFragment.loadBalance, writing the result into that
 * fragment's balance text.
 */
package com.seltarel.ecard.ui.main;

import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.model.basemodel.LBaseModel;

import java.io.IOException;

class BalanceCallback implements ApiCallback {
        private final HomeFragment homeFragment;

        BalanceCallback(HomeFragment homeFragment) {
            this.homeFragment = homeFragment;
        }

        @Override
        public void onFailure(String errMsg) {
            homeFragment.setColoredText(homeFragment.balanceText,"加载中...",0,"#f3df06");
            // A failure puts the loading text back and passes 5000 to HomeFragment.scheduleUpdate,
            // which starts a HomeRetryTimer with it.
            homeFragment.scheduleUpdate(5000);
        }

        @Override
        public void onResponse(LBaseModel response) throws IOException {
            // A null resultData or any other exception while reading is caught and only printed,
            // and a null balance leaves the text unchanged.
            try {
                if (response.resultData.balance != null) {
                    homeFragment.setColoredText(homeFragment.balanceText, response.resultData.balance + "元", 0,"#f3df06");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
