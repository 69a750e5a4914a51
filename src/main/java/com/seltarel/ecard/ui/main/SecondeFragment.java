/*
 * Shows a list of Import entries. onCreateView inflates the layout, keeps the load-failure layout
 * and the ListView in package-visible fields, and starts an ImportListFetchThread. parseImports
 * turns an XML stream of list elements into Import objects.
 */
package com.seltarel.ecard.ui.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.seltarel.ecard.R;
import com.seltarel.ecard.model.Import;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SecondeFragment extends Fragment {
    RelativeLayout loadFailLayout;
    ListView listView;

    private View rootView;

    private void loadImports() {
        new ImportListFetchThread(this).start();
    }

    /**
     * Builds the list from pull events. START_DOCUMENT creates the list, a list start tag begins a
     * new Import, name, createDate and url child tags fill it, and a list end tag appends it. Any
     * parse or IO error returns null, and a document with no list elements returns an empty list.
     */
    ArrayList<Import> parseImports(InputStream stream) {
        ArrayList<Import> importArrayList = null;
        Import aImport = null;
        XmlPullParser pullParser = Xml.newPullParser();
        try {
            pullParser.setInput(stream, "UTF-8");
            int eventType = pullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        importArrayList = new ArrayList<>();
                        break;
                    case XmlPullParser.START_TAG:
                        String name = pullParser.getName();
                        if (name.equals("list")) {
                            aImport = new Import();
                        } else if (aImport != null) {
                            if (name.equalsIgnoreCase("name")) {
                                // nextText returns the element's text and leaves the parser on
                                // that element's end tag, so the next() call at the bottom of the
                                // loop moves past it.
                                aImport.name = pullParser.nextText();
                            } else if (name.equalsIgnoreCase("createDate")) {
                                aImport.createDate = pullParser.nextText();
                            } else if (name.equalsIgnoreCase("url")) {
                                aImport.url = pullParser.nextText();
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (pullParser.getName().equalsIgnoreCase("list")) {
                            // Because aImport is cleared after each add, a list end tag with no
                            // matching start tag adds nothing.
                            if (aImport != null) {
                                importArrayList.add(aImport);
                                aImport = null;
                            }
                        }
                        break;
                }

                eventType = pullParser.next();
            }
            stream.close();
            return importArrayList;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_two, container, false);
        loadFailLayout = (RelativeLayout) rootView.findViewById(R.id.load_fail);
        listView = (ListView) rootView.findViewById(R.id.news_List);
        // The fetch thread is started every time the view is created, including each time it is
        // recreated.
        loadImports();
        return rootView;
    }

}
