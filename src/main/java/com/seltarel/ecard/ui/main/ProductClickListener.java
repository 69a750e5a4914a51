/*
 * Click handler for one product row in UnSignCardFragment. It opens NewsDetailsActivity with that
 * product's url and "hide" set to true. The product is looked up by position at click time, so the
 * adapter's list is read as it stands then.
 */
package com.seltarel.ecard.ui.main;

import android.content.Intent;
import android.view.View;

import com.seltarel.ecard.ui.webview.NewsDetailsActivity;

class ProductClickListener implements View.OnClickListener {
    final UnSignCardFragment.UnSignProductAdapter adapter;
    final int position;

    ProductClickListener(UnSignCardFragment.UnSignProductAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.fragment.getActivity(), NewsDetailsActivity.class);
        intent.putExtra("url", adapter.products.get(position).url);
        intent.putExtra("hide", true);
        adapter.fragment.getActivity().startActivity(intent);
    }
}
