/*
 * Shows the important-notice list: on each view creation a background thread downloads an XML
 * list, parses it into Import items and, on the main thread, fills the list view and opens a
 * detail screen for a tapped item. A non-200 reply, a network error or unreadable XML hides the
 * list and shows the failure layout instead.
 */
package com.seltarel.ecard.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.seltarel.ecard.R;
import com.seltarel.ecard.ui.main.adapter.ImportListAdapter;
import com.seltarel.ecard.model.Import;
import com.seltarel.ecard.ui.ImprotActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SecondeFragment extends Fragment {
    private View rootViews;
    ListView newsList ;
    RelativeLayout loadFailLayout;
    /**
     * Walks the pull-parser events: each "list" start tag opens an item, the name, createDate and
     * url child tags (any case) fill it via nextText, and the matching end tag appends it. Child
     * tags outside an item are ignored. For example, <list><name>A</name><url>u</url></list> gives
     * one item named A with url u and createDate null. Returns null on a parse or read error.
     */
    private ArrayList<Import> parseImports(InputStream inputStream) {
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(inputStream, "UTF-8");
            int eventType = parser.getEventType();
            ArrayList<Import> importList = null;
            Import importx = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    // The list exists only after START_DOCUMENT, which is the parser's first
                    // event.
                    importList = new ArrayList<Import>();
                    break;
                case XmlPullParser.START_TAG:
                    String tagName = parser.getName();
                    if (tagName.equals("list")) {
                        importx = new Import();
                    } else if (importx != null) {
                        if (tagName.equalsIgnoreCase("name")) {
                            importx.name = parser.nextText();
                        } else if (tagName.equalsIgnoreCase("createDate")) {
                            importx.createDate = parser.nextText();
                        } else if (tagName.equalsIgnoreCase("url")) {
                            importx.url = parser.nextText();
                        }

                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (parser.getName().equalsIgnoreCase("list") && importx != null) {
                        importList.add(importx);
                        // Clearing the item stops later child tags from writing into one already
                        // added.
                        importx = null;
                    }
                    break;

                default:
                    break;
                }
                eventType = parser.next();
            }
            inputStream.close();
            return importList;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs the download on a new thread because Android refuses network calls on the main thread;
     * every view update is posted back through the activity captured at the start.
     */
    private void loadImports() {
        new Thread() {
            public void run() {
                // Read once: null when the fragment has already left its screen, and then nothing is shown.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                HttpURLConnection conn;
                try {
                    conn = (HttpURLConnection) new URL("http://cardservice.example/ecard-web/app/important").openConnection();
                    conn.setRequestMethod("GET");
                    // Only status 200 is parsed; any other code takes the failure branch.
                    if (conn.getResponseCode() == 200) {
                        InputStream inputStream = conn.getInputStream();
                        final ArrayList<Import> importList = parseImports(inputStream);
                        // parseImports returns null on a parse or read error.
                        if (importList == null) {
                            throw new IOException("unreadable important list"); // shown as a failed load below
                        }

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Adapter and click listener are built on the main thread from the
                                // final list, so the clicked position indexes it directly.
                                ImportListAdapter adapter = new ImportListAdapter(importList);
                                newsList.setAdapter(adapter);
                                newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                                        // getActivity() is read again at tap time; the item's url
                                        // goes out as the "url_import" extra.
                                        Intent intent = new Intent(getActivity(), ImprotActivity.class);
                                        intent.putExtra("url_import", importList.get(position).url);
                                        getActivity().startActivity(intent);
                                    }
                                });
                            }
                        });
                    } else {

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadFailLayout.setVisibility(View.VISIBLE);
                                newsList.setVisibility(View.GONE);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Catches both connection failures and the thrown parse failure, then hides
                    // the list and shows the failure layout.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadFailLayout.setVisibility(View.VISIBLE);
                            newsList.setVisibility(View.GONE);
                        }
                    });
                    e.printStackTrace();
                }

            }

        }.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootViews = inflater.inflate(R.layout.fragment_two, container, false);
        loadFailLayout = (RelativeLayout) rootViews.findViewById(R.id.load_fail);
        newsList = (ListView) rootViews.findViewById(R.id.news_List);
        // The load starts each time the view is created, after both views are found so the worker
        // can update them.
        loadImports();
        return rootViews;
    }

}
