/*
 * Background thread that fetches the news list with an HTTP GET and parses it through the
 * fragment. It then posts one runnable to the UI thread: the list on success, the failed view on a
 * non-200 status, the error view on any exception, including an unreadable body.
 */
package com.seltarel.ecard.ui.main;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 首页线程
 */
class NewsListFetchThread extends Thread {
    final FirstFragment fragment;

    NewsListFetchThread(FirstFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Read once: null when the fragment has already left its screen, and then nothing is shown.
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        try {
            // Fetching here keeps the network call off the main thread, which Android refuses;
            // views are touched only through runOnUiThread.
            URL url = new URL("http://service.example/ecard-web/app/newlist");

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // Any status other than 200 shows the failed view without reading the body.
            if (conn.getResponseCode() == 200){
                InputStream in = conn.getInputStream();
                ArrayList list = fragment.parseNewsList(in);
                if (list == null) {
                    throw new IOException("unreadable news list"); // shown as an error below
                }
                activity.runOnUiThread(new ShowNewsListRunnable(this, list));
            }
            else{
                activity.runOnUiThread(new ShowNewsFailedRunnable(this));
            }
        }
        catch (Exception e) {
            activity.runOnUiThread(new ShowNewsErrorRunnable(this));
            e.printStackTrace();
        }
    }
}
