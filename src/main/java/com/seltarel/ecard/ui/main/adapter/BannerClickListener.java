/*
 * Opens BannerNewsActivity with the banner's url under "banner_url". The position it holds is
 * already wrapped into newsList's range by HomeAdAdapter.
 */
package com.seltarel.ecard.ui.main.adapter;

import android.content.Intent;
import android.view.View;

import com.seltarel.ecard.ui.webview.BannerNewsActivity;
import com.seltarel.ecard.utils.CommonUtils;

class BannerClickListener implements View.OnClickListener {

    final HomeAdAdapter adapter;
    final int position;

    BannerClickListener(HomeAdAdapter homeAdAdapter, int pos) {
        this.adapter = homeAdAdapter;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        // A null or empty url makes the tap do nothing.
        if (CommonUtils.isNullOrEmpty(adapter.newsList.get(position).url)) return;
        Intent intent = new Intent(adapter.context, BannerNewsActivity.class);
        intent.putExtra("banner_url", adapter.newsList.get(position).url);
        adapter.context.startActivity(intent);
    }
}
