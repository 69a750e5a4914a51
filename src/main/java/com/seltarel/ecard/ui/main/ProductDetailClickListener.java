/*
 * Opens NewsDetailsActivity for one product row, passing the product's url under "url" and the
 * flag "hide" set to true.
 */
package com.seltarel.ecard.ui.main;

import android.content.Intent;
import android.view.View;

import com.seltarel.ecard.ui.webview.NewsDetailsActivity;

/**
 * 详情点击监听
 */
class ProductDetailClickListener implements View.OnClickListener {

    final SetFragment.ProductAdapter adapter;
    final int index;

    ProductDetailClickListener(SetFragment.ProductAdapter adapter,int index){
        this.adapter = adapter;
        this.index = index;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.fragment.getActivity(),NewsDetailsActivity.class);
        // index is set when the listener is created, so it must still match a row of
        // adapter.products at click time.
        intent.putExtra("url", adapter.products.get(index).url);
        intent.putExtra("hide",true);
        adapter.fragment.getActivity().startActivity(intent);
    }
}
