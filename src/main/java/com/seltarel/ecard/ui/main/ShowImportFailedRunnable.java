/*
 * Runs on the UI thread after a non-200 reply for the important list, showing the failure layout
 * and hiding the list.
 */
package com.seltarel.ecard.ui.main;

import android.view.View;

class ShowImportFailedRunnable implements Runnable{

    final ImportListFetchThread thread;
    ShowImportFailedRunnable(ImportListFetchThread thread){
        this.thread = thread;
    }
    @Override
    public void run() {
        thread.fragment.loadFailLayout.setVisibility(View.VISIBLE);
        thread.fragment.listView.setVisibility(View.GONE);
    }
}
