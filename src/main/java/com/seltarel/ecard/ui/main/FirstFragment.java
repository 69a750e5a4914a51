/*
 * Shows a news list with a failure layout and a retry button. loadNews queues message 16 on a
 * ProgressTickHandler after 500 ms and starts a NewsListFetchThread. parseNewsList turns an XML
 * stream into NewsList items. Loading is started from both onActivityCreated and onResume, and the
 * handler's pending messages are dropped in onStop.
 */
package com.seltarel.ecard.ui.main;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.seltarel.ecard.R;
import com.seltarel.ecard.model.NewsList;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FirstFragment extends Fragment {
    private View rootView;

    ListView newsList;
    RelativeLayout loadFailLayout;
    Button loadButton;
    int progress = 0;

    Handler handler = new ProgressTickHandler(this);

    final void loadNews() {
        handler.sendEmptyMessageDelayed(16, 500);
        new NewsListFetchThread(this).start();
    }

    /**
     * Pull-parses the stream as UTF-8. Each <list> start tag begins an item, its name, createDate
     * and url children (matched ignoring case) fill it, and its end tag adds it to the result. For
     * example, <list><name>A</name><url>u</url></list> yields one item whose createDate stays
     * null. A parse or read error returns null.
     */
    ArrayList<NewsList> parseNewsList(InputStream inStream) {
        XmlPullParser pullParser = Xml.newPullParser();
        ArrayList<NewsList> list = null;
        NewsList news = null;
        try {
            pullParser.setInput(inStream, "UTF-8");
            int event = pullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        // The result list exists only from START_DOCUMENT, which the parser
                        // reports first.
                        list = new ArrayList();
                        break;
                    case XmlPullParser.START_TAG:
                        String name = pullParser.getName();
                        if (name.equalsIgnoreCase("list")) {
                            news = new NewsList();
                        } else {
                            // Fields outside a <list> element are skipped, because news is null
                            // there.
                            if (news != null) {
                                if (name.equalsIgnoreCase("name")) {
                                    // nextText reads the element's text and leaves the parser on
                                    // its end tag, which the next() at the bottom of the loop then
                                    // steps past.
                                    news.name = pullParser.nextText();
                                } else if (name.equalsIgnoreCase("createDate")) {
                                    news.createDate = pullParser.nextText();
                                } else if (name.equalsIgnoreCase("url")) {
                                    news.url = pullParser.nextText();
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (pullParser.getName().equalsIgnoreCase("list")) {
                            if (news != null) {
                                list.add(news);
                                // Clearing news stops later stray fields from landing in an item
                                // already added.
                                news = null;
                            }
                        }
                        break;
                }

                event = pullParser.next();
            }

            inStream.close();
            return list;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        //重试
        loadButton.setOnClickListener(new FirstFragmentReloadClickListener(this));
        handler.sendEmptyMessageDelayed(16, 500);
        loadNews();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Passing null removes every pending message and callback, so no queued ticks run after
        // the fragment stops.
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_first, container, false);
        newsList = (ListView) rootView.findViewById(R.id.news_List);
        loadFailLayout = (RelativeLayout) rootView.findViewById(R.id.load_fail);
        loadButton = (Button) rootView.findViewById(R.id.load);
        //重试
        loadButton.setOnClickListener(new FirstFragmentRetryClickListener(this));
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadNews();
    }
}
