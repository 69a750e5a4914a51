/*
 * Opens NewsDetailsActivity for one product in an IntroduceFragment list, passing that product's
 * url and a true "hide" extra. The adapter supplies both the hosting fragment and the product
 * list.
 */
package com.seltarel.ecard.ui.main;

import android.content.Intent;
import android.view.View;

import com.seltarel.ecard.ui.webview.NewsDetailsActivity;

class IntroduceProductClickListener implements View.OnClickListener {
    final IntroduceFragment.ProductAdapter adapter;
    final int position;

    IntroduceProductClickListener(IntroduceFragment.ProductAdapter productAdapter, int position) {
        this.adapter=productAdapter;
        // The position is fixed at creation and is looked up in the adapter's products list only
        // when the click happens.
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.introduceFragment.getActivity(), NewsDetailsActivity.class);
        intent.putExtra("url", adapter.products.get(position).url);
        intent.putExtra("hide", true);
        adapter.introduceFragment.getActivity().startActivity(intent);
    }
}
