package com.seltarel.ecard.ui.main;

import android.content.Intent;
import android.view.View;

import com.seltarel.ecard.model.ProductCenter;
import com.seltarel.ecard.ui.webview.NewsDetailsActivity;

/**
 * Opens the detail page for the product at the captured position, with the "hide" flag set.
 */
class NewsItemClickListener3 implements View.OnClickListener {
    final SignCardFragment.SignProductAdapter owner;
    final int position;

    NewsItemClickListener3(SignCardFragment.SignProductAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(owner.fragment.getActivity(), NewsDetailsActivity.class);
        // The position is fixed when the listener is created, so it must still match the products
        // list when clicked.
        intent.putExtra("url", ((ProductCenter) (owner.products.get(position))).url);
        intent.putExtra("hide", true);
        owner.fragment.getActivity().startActivity(intent);
    }
}
