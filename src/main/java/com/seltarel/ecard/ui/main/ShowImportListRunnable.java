/*
 * Binds the fetched important list on the UI thread: a new ImportListAdapter over list, plus an
 * item listener that reads rows back from this runnable's list.
 */
package com.seltarel.ecard.ui.main;

import java.util.ArrayList;

import com.seltarel.ecard.ui.main.adapter.ImportListAdapter;

class ShowImportListRunnable implements Runnable{

    final ImportListFetchThread thread;
    final ArrayList list;

    ShowImportListRunnable(ImportListFetchThread thread,ArrayList list){
        this.thread = thread;
        this.list = list;
    }
    @Override
    public void run() {
        thread.fragment.listView.setAdapter(new ImportListAdapter(list));
        thread.fragment.listView.setOnItemClickListener(new ImportItemClickListener(this));
    }
}
