/*
 * Downloads the news feed from the activity's url with a GET request off the main thread and
 * parses it with parseNews. Views are touched only through runOnUiThread. A parsed list goes to
 * NewsListRunnable, while a non-200 status, a failed parse or any exception shows the failure
 * layout.
 */
package com.seltarel.ecard.ui.webview;

import com.seltarel.ecard.model.NewsList;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

class NewsLoadThread extends Thread {
    final ProductIntroduceActivity activity;

    NewsLoadThread(ProductIntroduceActivity activity) {

        this.activity = activity;
    }

    public void run() {

        try {
            URL url = new URL(activity.url);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            int code = conn.getResponseCode();
            // Any status other than 200 counts as a failure without reading the body.
            if (code == 200) {
                InputStream inputStream = conn.getInputStream();
                //解析XML
                final ArrayList<NewsList> news = activity.parseNews(inputStream);
                if (news != null) {
                    activity.runOnUiThread(new NewsListRunnable(this, news));
                } else {
                    // A feed that does not parse has no rows to show: the failure view offers a retry.
                    activity.runOnUiThread(new ResponseErrorRunnable(this));
                }
            } else {
                activity.runOnUiThread(new ResponseErrorRunnable(this));
            }
        } catch (Exception e) {
            // Malformed addresses and connection errors land here too, so the screen still
            // switches to the failure layout.
            activity.runOnUiThread(new ExceptionRunnable(this));
            e.printStackTrace();
        }
    }
}
