/*
 * Click handler that returns to the previous screen by passing the host Activity to
 * PayUtils.FragmentGoBack.
 */
package com.mirolio.pay.activity;

import android.view.View;

import com.mirolio.pay.Lzutil.PayUtils;

/**
 * @类说明: 返回上一界面
 */
class GoBackClickListener implements View.OnClickListener {
    final BankPayActivity activity;

    GoBackClickListener(BankPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    	PayUtils.FragmentGoBack(activity.activity);
    }
}
