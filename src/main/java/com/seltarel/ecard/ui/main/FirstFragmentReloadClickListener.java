/*
 * Reload button for the first page: when a network is available it calls loadNews again, otherwise
 * it only shows a toast asking the user to check the connection.
 */
package com.seltarel.ecard.ui.main;

import android.view.View;

import com.seltarel.ecard.utils.RequestUtils;
import com.seltarel.ecard.utils.uiutils.DialogUtils;

/**
 * 首页重新加载点击监听
 */
class FirstFragmentReloadClickListener implements View.OnClickListener{

    final FirstFragment fragment;
    FirstFragmentReloadClickListener(FirstFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        if (RequestUtils.isNetworkAvailable(fragment.getActivity()))
            fragment.loadNews();
        else
            DialogUtils.showToast(fragment.getActivity(), "请检查网络连接");
    }
}
