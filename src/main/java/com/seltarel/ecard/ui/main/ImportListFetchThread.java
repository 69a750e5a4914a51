package com.seltarel.ecard.ui.main;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 重点关注线程
 */
class ImportListFetchThread extends Thread {
    /**
     * Fetches the important list off the main thread; all view changes are posted back through
     * runOnUiThread.
     */
    final SecondeFragment fragment;

    ImportListFetchThread(SecondeFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            URL url = new URL("http://service.example/ecard-web/app/important");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // Only status 200 is parsed; any other code shows the fail view.
            if (conn.getResponseCode() == 200){
                InputStream in = conn.getInputStream();
                ArrayList list = fragment.parseNews(in);
                fragment.getActivity().runOnUiThread(new ShowImportListRunnable(this, list));
            }
            else{
                fragment.getActivity().runOnUiThread(new ShowImportFailedRunnable(this));
            }
        }
        catch (Exception e) {
            // getActivity() may be null if the fragment was detached, which would throw inside
            // this catch.
            fragment.getActivity().runOnUiThread(new ShowImportErrorRunnable(this));
            e.printStackTrace();
        }
    }
}
