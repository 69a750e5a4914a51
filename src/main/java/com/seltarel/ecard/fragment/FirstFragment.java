/*
 * Shows a news list fetched as XML over HTTP, with an animated loading view until the result
 * arrives. loadNews starts a progress loop on progressHandler and a background thread that
 * requests the list and parses it with parseNewsList. Back on the UI thread it either fills the
 * ListView with items that open NewsDetailsActivity or shows the failure layout. A retry button
 * repeats the load when the network is available. Loading starts from both onCreateView and
 * onResume, and onStop drops the pending progress ticks.
 */
package com.seltarel.ecard.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.seltarel.ecard.R;
import com.seltarel.ecard.ui.main.adapter.NewsListAdapter;
import com.seltarel.ecard.model.NewsList;
import com.seltarel.ecard.ui.HouseLoadingView;
import com.seltarel.ecard.ui.NewsDetailsActivity;
import com.seltarel.ecard.utils.RequestUtils;
import com.seltarel.ecard.utils.uiutils.DialogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FirstFragment extends Fragment {
    ListView newsListView;
    RelativeLayout loadFailLayout;
    Button loadButton;
    private HouseLoadingView loadingView;
    private View rootView;
    /**
     * Progress value shown by the loading view; it climbs from 1 to 100 and then starts over.
     */
    private int progress = 0;

    /**
     * A no-argument Handler uses the looper of the thread that creates the fragment, so its ticks
     * can update the loading view directly.
     */
    Handler progressHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 16:
                    // Each tick adds one and schedules the next after a random 0 to 199 ms, so a
                    // full sweep of about 100 ticks takes roughly ten seconds on average.
                    if (FirstFragment.this.progress < 100) {
                        FirstFragment.this.progress++;
                        progressHandler.sendEmptyMessageDelayed(16, new Random().nextInt(200));
                        loadingView.setProgress(FirstFragment.this.progress);
                    }else{
                        // At 100 the value wraps to 1, so the animation restarts instead of
                        // stopping; the next delay here is 0 to 299 ms.
                        FirstFragment.this.progress=0;
                        FirstFragment.this.progress++;
                        progressHandler.sendEmptyMessageDelayed(16, new Random().nextInt(300));
                        loadingView.setProgress(FirstFragment.this.progress);
                    }
                    break;
            }
        }
    };

    private ArrayList<NewsList> parseNewsList(InputStream stream) {
        // Builds one NewsList per list element, filling name, createDate and url from its
        // children. Returns an empty list when no such element appears and null when parsing or
        // reading fails.
        XmlPullParser parser = Xml.newPullParser();
        NewsList newsList = null;
        ArrayList<NewsList> newsLists = null;
        try {
            parser.setInput(stream, "UTF-8");
            int type = parser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_DOCUMENT:
                        newsLists = new ArrayList<NewsList>();
                        break;

                    case XmlPullParser.START_TAG:
                        String name = parser.getName();

                        // Child tags seen while no entry is open are skipped, since newsList is
                        // null outside a list element.
                        if (name.equalsIgnoreCase("list")) {
                            newsList = new NewsList();
                        }else if (newsList != null){
                            if (name.equalsIgnoreCase("name")){
                                // nextText reads the element's text and leaves the parser on its
                                // end tag, so the following next() moves past this child.
                                newsList.name = parser.nextText();
                            }else if (name.equalsIgnoreCase("createDate")){
                                newsList.createDate = parser.nextText();
                            }else if (name.equalsIgnoreCase("url")){
                                newsList.url = parser.nextText();
                            }
                        }

                        break;

                    case XmlPullParser.END_TAG:
                        // An entry is stored only at its closing tag, so two consecutive list
                        // blocks yield two entries in document order.
                        if (parser.getName().equalsIgnoreCase("list")
                                && newsList != null) {
                            newsLists.add(newsList);
                            newsList = null;
                        }
                        break;

                    default:
                        break;
                }
                //去下一个标签
                type = parser.next();
            }
            stream.close();
            return newsLists;
        }
        catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    private void loadNews(){
        // The progress loop starts 500 ms after this call, while the request thread runs.
        progressHandler.sendEmptyMessageDelayed(16, 500);
        new Thread(){
            @Override
            public void run() {
                // Read once: null when the fragment has already left its screen, and then nothing is shown.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                try {
                    URL url = new URL("http://transit.example/ecard-web/app/newlist");
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    // Only status 200 counts as success; any other status shows the failure
                    // layout.
                    if (conn.getResponseCode() == 200) {
                        InputStream is = conn.getInputStream();
                        final ArrayList<NewsList> newsList = parseNewsList(is);
                        if (newsList == null) {
                            throw new IOException("unreadable news list"); // shown as a failed load below
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Positions index the same list the adapter shows, so a tap opens
                                // the url of the row tapped.
                                newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                                        intent.putExtra("url", newsList.get(position).url);
                                        getActivity().startActivity(intent);
                                    }
                                });
                                newsListView.setAdapter(new NewsListAdapter(newsList));
                                // Success hides the failure layout and the loader and shows the
                                // list, the reverse of the failure branches.
                                loadFailLayout.setVisibility(View.GONE);
                                newsListView.setVisibility(View.VISIBLE);
                                loadingView.setVisibility(View.GONE);
                            }
                        });
                    }else{
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadFailLayout.setVisibility(View.VISIBLE);
                                newsListView.setVisibility(View.GONE);
                                loadingView.setVisibility(View.GONE);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception from connecting, reading or parsing ends here and shows the
                    // failure layout.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadFailLayout.setVisibility(View.VISIBLE);
                            newsListView.setVisibility(View.GONE);
                            loadingView.setVisibility(View.GONE);
                        }
                    });
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_first, container, false);
        // Views are kept in fields because the load callbacks and progress ticks use them after
        // this method returns.
        loadingView = (HouseLoadingView) rootView.findViewById(R.id.house);
        newsListView = (ListView) rootView.findViewById(R.id.news_List);
        loadFailLayout = (RelativeLayout) rootView.findViewById(R.id.load_fail);
        loadButton = (Button) rootView.findViewById(R.id.load);
        loadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry is started only when the network is available; otherwise a toast asks
                // the user to check the connection.
                if (RequestUtils.isNetworkAvailable(getActivity())) {
                    loadNews();
                }else{
                    DialogUtils.showToast(getActivity(), "请检查网络连接");
                }
            }
        });
        // The first load begins as soon as the view is built.
        loadNews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume looks the button up again in the same root view and attaches the same retry
        // listener.
        loadButton = (Button) rootView.findViewById(R.id.load);
        loadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RequestUtils.isNetworkAvailable(getActivity())) {
                    loadNews();
                }else{
                    DialogUtils.showToast(getActivity(), "请检查网络连接");
                }
            }
        });
        // Resuming restarts the progress loop and requests the list again.
        progressHandler.sendEmptyMessageDelayed(16,500);
        loadNews();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Passing null clears every pending progress tick, stopping the animation loop; a request
        // thread already running is not affected.
        progressHandler.removeCallbacksAndMessages(null);
    }
}
