/*
 * Fetches an XML product list over HTTP on a background thread and parses it with XmlPullParser
 * into NewsList items. Back on the UI thread, it either shows the items in a ListView, where a tap
 * opens NewsDetailsActivity with the item's url, or shows a failure layout. The failure layout's
 * button retries only when RequestUtils reports a network. The list is loaded again on every
 * onResume.
 */
package com.seltarel.ecard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Xml;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.seltarel.ecard.R;
import com.seltarel.ecard.ui.main.adapter.NewsListAdapter;
import com.seltarel.ecard.model.NewsList;
import com.seltarel.ecard.utils.RequestUtils;
import com.seltarel.ecard.utils.uiutils.DialogUtils;
import com.seltarel.ecard.utils.uiutils.ToolbarUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ProductIntroduceActivity extends AppCompatActivity {

    ListView newsList;
    RelativeLayout loadFailLayout;
    Button loadButton;



    /**
     * Each list element becomes one item, and its name, createDate and url children are read as
     * text; tag names match case-insensitively. For example, a list holding a name A and a url u
     * yields one item with a null createDate. The result is an empty list when there are no list
     * elements, and null after a parse or IO error.
     */
    private ArrayList<NewsList> parseNewsList(InputStream inputStream){
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(inputStream,"UTF-8");
            int type = parser.getEventType();
            ArrayList<NewsList> news = null;
            NewsList xmlNews = null;
            while (type!= XmlPullParser.END_DOCUMENT){
                switch (type){
                    case XmlPullParser.START_DOCUMENT:
                        // START_DOCUMENT is the parser's first event, so the result list exists
                        // before any tag is handled.
                        news = new ArrayList<>();
                        break;
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        if ("list".equalsIgnoreCase(name)){
                            xmlNews = new NewsList();
                        }else {
                            // Child tags outside an open list element are ignored, because xmlNews
                            // is null there.
                            if (xmlNews != null) {
                                if ("name".equalsIgnoreCase(name)) {
                                    // nextText moves the parser to the end tag of that element, so
                                    // the next call to next() continues after it.
                                    xmlNews.name = parser.nextText();
                                } else if ("createDate".equalsIgnoreCase(name)) {
                                    xmlNews.createDate = parser.nextText();
                                } else if ("url".equalsIgnoreCase(name)) {
                                    xmlNews.url = parser.nextText();
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // The item is added when its list element closes and then cleared, so any
                        // field tags after it are ignored until a new list begins.
                        if ("list".equalsIgnoreCase(parser.getName())){
                            if (xmlNews != null) {
                                news.add(xmlNews);
                                xmlNews = null;
                            }
                        }
                        break;
                    default:
                        break;
                }
                type = parser.next();
            }
            inputStream.close();
            return news;

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Network access runs on its own thread, because Android forbids it on the main thread. Every
     * view change is posted back through runOnUiThread.
     */
    private void loadNews() {
        new Thread(){
            @Override
            public void run() {
                try {
                    URL url = new URL("http://portal.example/ecard-web/app/product");
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    // Only HTTP 200 is parsed. Any other code shows the failure view.
                    if (connection.getResponseCode() == 200) {
                        InputStream inputStream = connection.getInputStream();
                        final ArrayList<NewsList> newsItems = parseNewsList(inputStream);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (newsItems == null) {
                                    // A feed that does not parse has no rows to show: the failure view offers a retry.
                                    loadFailLayout.setVisibility(View.VISIBLE);
                                    newsList.setVisibility(View.GONE);
                                    return;
                                }
                                // The listener captures this load's newsItems, so a clicked
                                // position indexes the same list the adapter shows.
                                newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Intent intent = new Intent(ProductIntroduceActivity.this, NewsDetailsActivity.class);

                                        // Only the url is passed, so the details screen keeps its
                                        // toolbar and leaves its title view unchanged.
                                        intent.putExtra("url",newsItems.get(position).url);
                                        startActivity(intent);
                                    }
                                });
                                newsList.setAdapter(new NewsListAdapter(newsItems));
                                loadFailLayout.setVisibility(View.GONE);
                                newsList.setVisibility(View.VISIBLE);
                            }
                        });
                    } else {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadFailLayout.setVisibility(View.VISIBLE);
                                newsList.setVisibility(View.GONE);
                            }
                        });

                    }
                } catch (final Exception e) {
                    // Any exception, such as a failed connection, shows the failure view.
                    runOnUiThread(new Runnable() {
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_introduce);
        newsList = (ListView) findViewById(R.id.news_List);
        loadFailLayout = (RelativeLayout) findViewById(R.id.load_fail);
        loadButton = (Button) findViewById(R.id.load);
        loadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry runs only when RequestUtils reports an available network. Otherwise a
                // toast asks the user to check the connection.
                if (RequestUtils.isNetworkAvailable(ProductIntroduceActivity.this)){
                    loadNews();
                }else {
                    DialogUtils.showToast(ProductIntroduceActivity.this,"请检查网络连接");
                }
            }
        });
        ToolbarUtils.setBackNavigation(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The retry listener is looked up and attached again on each resume. loadNews then starts
        // a new request thread, so the list refreshes after returning from a details page.
        loadButton = (Button) findViewById(R.id.load);
        loadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (RequestUtils.isNetworkAvailable(ProductIntroduceActivity.this)){
                    loadNews();
                }else {
                    DialogUtils.showToast(ProductIntroduceActivity.this,"请检查网络连接");
                }
            }
        });
        loadNews();
    }

}
