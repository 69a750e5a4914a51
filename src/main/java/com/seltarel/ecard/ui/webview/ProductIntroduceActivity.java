/*
 * Lists news entries from an XML feed whose address and title come from the intent. Each onResume
 * starts a NewsLoadThread, which downloads and parses the feed on its own thread and posts the
 * outcome back: either a list bound to listView or failLayout shown instead. The load button
 * starts the same download again when the network is up. Tapping an entry opens it in
 * NewsDetailsActivity.
 */
package com.seltarel.ecard.ui.webview;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Xml;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltarel.ecard.R;
import com.seltarel.ecard.model.NewsList;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.uiutils.ToolbarUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ProductIntroduceActivity extends AppCompatActivity {

    /**
     * listView, failLayout, url and title are package-visible because the thread and the runnables
     * read them directly.
     */
    ListView listView;
    RelativeLayout failLayout;
    Button loadButton;
    String url;
    String title;
    private TextView titleView;

    /**
     * Reads each list element into a NewsList, taking the text of its name, createDate and url
     * children, with tag names matched case-insensitively. For example,
     * <list><name>A</name><url>u</url></list> yields one item with name "A", url "u" and
     * createDate null. Returns null when the XML or the stream fails.
     */
    final ArrayList<NewsList> parseNews(InputStream in) {
        ArrayList<NewsList> items = null;
        NewsList currentItem = null;
        //创建XmlPullParser对象
        XmlPullParser parser = Xml.newPullParser();
        try {
            //设置解析的XML文件
            parser.setInput(in, "UTF-8");
            //获取当前事件类型
            int type = parser.getEventType();
            //迭代访问每个节点
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_DOCUMENT:
                        // The list is created at the document start, so a feed with no list
                        // elements gives an empty list rather than null.
                        items = new ArrayList<NewsList>();
                        break;
                    case XmlPullParser.START_TAG:
                        //获取标签名
                        String tagName = parser.getName();
                        // Child tags count only between a list start and its end; elsewhere
                        // currentItem is null and they are skipped.
                        if (tagName.equalsIgnoreCase("list")) {
                            currentItem = new NewsList();
                        } else if (currentItem != null) {
                            //判断标签下的子标签的名称，并做出处理
                            if (tagName.equalsIgnoreCase("name")) {
                                // nextText reads the text and stops on the child's end tag, which
                                // the END_TAG case then ignores because it is not "list".
                                currentItem.name = parser.nextText();
                            } else if (tagName.equalsIgnoreCase("createDate")) {
                                currentItem.createDate = parser.nextText();
                            } else if (tagName.equalsIgnoreCase("url")) {
                                currentItem.url = parser.nextText();
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equalsIgnoreCase("list")
                                && currentItem != null) {
                            // Only a closing list adds the item, then clears currentItem so stray
                            // children after it are ignored.
                            items.add(currentItem);
                            currentItem = null;
                        }
                        break;

                }
                type = parser.next();
            }
            in.close();
            return items;

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    final void loadNews() {
        NewsLoadThread newsLoadThread = new NewsLoadThread(this);
        // Each call starts a separate thread, and each thread posts its own result to the screen.
        newsLoadThread.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_introduce);
        listView = (ListView) findViewById(R.id.news_List);
        failLayout = findViewById(R.id.load_fail);
        loadButton = (Button) findViewById(R.id.load);
        loadButton.setOnClickListener(new LoadClickListener(this));
        ToolbarUtils.setBackNavigation(this);
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        titleView = (TextView) findViewById(R.id.title);
        if(!CommonUtils.isNullOrEmpty(title)){
            titleView.setText(title);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Replaces the listener set in onCreate with a RetryClickListener; both download again
        // only when a network is available.
        loadButton = (Button) findViewById(R.id.load);
        loadButton.setOnClickListener(new RetryClickListener(this));
        // Runs on every resume, so returning from a news page fetches the feed again.
        loadNews();
    }
}
