/*
 * Forwards a click on the load-more footer to the footer's retry listener, passing the footer
 * itself. A null listener makes the click do nothing.
 */
package com.seltarel.ecard.utils;

import android.view.View;

class FooterClickListener implements  View.OnClickListener {
    final LoadMoreFooterView footerView;

    FooterClickListener(LoadMoreFooterView footerView) {
        this.footerView = footerView;
    }

    @Override
    public void onClick(View view) {
        if(footerView.retryListener != null) {
            footerView.retryListener.onRetry(footerView);
        }

    }
}
