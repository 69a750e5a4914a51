/*
 * Opens ImprotActivity for the tapped row of the important list, passing that row's url under the
 * extra key "url_import".
 */
package com.seltarel.ecard.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.seltarel.ecard.model.Import;
import com.seltarel.ecard.ui.webview.ImprotActivity;

/**
 * 重点关注列表点击监听
 */
class ImportItemClickListener implements AdapterView.OnItemClickListener {

    final ShowImportListRunnable runnable;

    ImportItemClickListener(ShowImportListRunnable runnable){
        this.runnable = runnable;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        Intent intent = new Intent(runnable.thread.fragment.getActivity(),ImprotActivity.class);
        // index lines up with runnable.list because ShowImportListRunnable builds the adapter from
        // that same list; each row must be an Import or the cast fails.
        intent.putExtra("url_import",((Import)runnable.list.get(index)).url);
        runnable.thread.fragment.getActivity().startActivity(intent);
    }
}
