/*
 * Opens NewsDetailsActivity for a tapped product, passing its url under "url" and true under
 * "hide". The position is fixed when the listener is built and indexes the adapter's products at
 * tap time.
 */
package com.seltarel.ecard.ui.main;

import android.content.Intent;
import android.view.View;

import com.seltarel.ecard.ui.webview.NewsDetailsActivity;

class SignProductClickListener implements View.OnClickListener {
    final SignCardFragment.SignProductAdapter owner;
    final int position;

    SignProductClickListener(SignCardFragment.SignProductAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(owner.fragment.getActivity(), NewsDetailsActivity.class);
        intent.putExtra("url", owner.products.get(position).url);
        intent.putExtra("hide", true);
        owner.fragment.getActivity().startActivity(intent);
    }
}
