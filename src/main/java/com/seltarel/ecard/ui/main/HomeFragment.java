/*
 * Drives the home screen: a logged-in or logged-out panel, the card balance, a news image banner,
 * pull-to-refresh and a set of shortcut links. onCreateView finds the views, shows a loading
 * balance and starts HomepageFetchThread with this fragment. onResume reads the user and session
 * from MyApplication, and for a logged-in user it greets them, requests the balance and picks a
 * background by hour. BalanceCallback writes the balance back through setColoredText or calls
 * scheduleUpdate. parseNews and setupBanner turn a news XML stream into items and banner images,
 * and onBannerClick maps a banner position onto newsList.
 */
package com.seltarel.ecard.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltarel.ecard.R;
import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.httpapi.ApiClient;
import com.seltarel.ecard.model.NewsList;
import com.seltarel.ecard.ui.recharge.CardHistoryActivity;
import com.seltarel.ecard.ui.recharge.OrderRechargeListActivity;
import com.seltarel.ecard.ui.recharge.RechargeActivity;
import com.seltarel.ecard.ui.user.LoginActivity;
import com.seltarel.ecard.ui.user.RegisterActivity;
import com.seltarel.ecard.ui.webview.BannerNewsActivity;
import com.seltarel.ecard.ui.webview.NewsDetailsActivity;
import com.seltarel.ecard.ui.webview.ProductIntroduceActivity;
import com.seltarel.ecard.utils.Banner;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.uiutils.ActivityLauncher;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HomeFragment extends Fragment implements View.OnClickListener,
        Banner.BannerClickListener {

    TextView waysText;
    TextView cardText;
    Button registerButton;
    Button loginButton;
    TextView refsText;
    Activity activity;
    View rootView;
    ImageView welcomeImage;
    TextView usernameText;
    TextView balanceText;
    LinearLayout notLoginLayout;
    RelativeLayout loggedLayout;
    /**
     * onBannerClick divides by this list's size and indexes into it, so it must be non-empty
     * whenever a banner page is tapped.
     */
    ArrayList<NewsList> newsList = new ArrayList<NewsList>();
    Banner banner;
    private String phone;
    private String userName;
    private String token;
    private TextView productText;
    private TextView transactionText;
    private TextView newsText;
    private TextView saleText;
    private int[] imageIds;
    PullToRefreshLayout refreshLayout;
    /**
     * Hours 5 to 11 give the morning image, 12 to 16 the afternoon one, and every other hour the
     * evening one; for example, 4 and 17 both fall to evening.
     */
    private void setBackgroundByTime() {

        long time = System.currentTimeMillis();

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);

        int hours = cal.get(Calendar.HOUR_OF_DAY);

        if (hours > 4 && hours < 12) {
            loggedLayout.setBackgroundResource(R.drawable.index_back_morn);
        } else if (hours >= 12 && hours < 17) {
            loggedLayout.setBackgroundResource(R.drawable.index_back_afternoon);
        } else {
            loggedLayout.setBackgroundResource(R.drawable.index_back_evening);
        }
    }


    final void loadBalance() {
        // On success BalanceCallback shows the amount followed by 元 in balanceText; on failure it
        // shows the loading text again and asks for an update after 5000 ms.
        ApiClient.getInstance().getBalance(new BalanceCallback(this));
    }


    final void startImageCycle() {
        // Nine entries: chongzhi first, then eight qidai.
        imageIds = new int[]{R.drawable.chongzhi, R.drawable.qidai, R.drawable.qidai, R.drawable.qidai,
                R.drawable.qidai, R.drawable.qidai,
                R.drawable.qidai, R.drawable.qidai,
                R.drawable.qidai
        };
        new HomepageFetchThread(this).start();

    }



    private void initRefresh() {
        refreshLayout.setRefreshListener(new HomeRefreshListener(this));
    }

    /**
     * Needs rootView from onCreateView. Every view that opens a screen gets this fragment as its
     * click listener, and the balance starts as a yellow loading text until BalanceCallback
     * replaces it.
     */
    private void initViews() {
        refreshLayout=rootView.findViewById(R.id.pulltorefresh);
        initRefresh();
        banner = rootView.findViewById(R.id.banner);
        banner.setOnBannerClickListener(this);
        registerButton = rootView.findViewById(R.id.register_button);
        registerButton.setOnClickListener(this);
        loginButton = rootView.findViewById(R.id.login_button);
        loginButton.setOnClickListener(this);
        refsText = rootView.findViewById(R.id.refs);
        refsText.setOnClickListener(this);
        waysText = rootView.findViewById(R.id.ways);
        waysText.setOnClickListener(this);
        cardText = rootView.findViewById(R.id.card);
        cardText.setOnClickListener(this);
        transactionText=rootView.findViewById(R.id.transaction_record);
        transactionText.setOnClickListener(this);
        productText=rootView.findViewById(R.id.product_introduce);
        productText.setOnClickListener(this);
        newsText=rootView.findViewById(R.id.news);
        newsText.setOnClickListener(this);
        saleText=rootView.findViewById(R.id.sale);
        saleText.setOnClickListener(this);
        loggedLayout = rootView.findViewById(R.id.loggeed);
        notLoginLayout = rootView.findViewById(R.id.notLogin);
        usernameText = rootView.findViewById(R.id.username);
        welcomeImage = rootView.findViewById(R.id.welcome);
        balanceText = rootView.findViewById(R.id.balance);
        // Start 0 colors the whole string.
        setColoredText(balanceText,"加载中....",0,"#f3df06");
        // The recharge button lives inside the included layout, so it is looked up through that
        // view.
        View content = rootView.findViewById(R.id.include);
        TextView rechargeButton = content.findViewById(R.id.chongzhi);
        rechargeButton.setOnClickListener(this);
    }

    /**
     * Reads the XML in one pass: it creates a NewsList at each item start tag, fills image and url
     * from child elements, and adds the entry at the item end tag, skipping other elements. For
     * example, an item element holding image a and url b gives one entry with image a and url b.
     * Returns null on a parse or IO error.
     */
    ArrayList<NewsList> parseNews(InputStream is) {
        ArrayList<NewsList> newsLists = null;
        NewsList newsList = null;
        // 由android.util.Xml创建一个XmlPullParser实例
        XmlPullParser parser = Xml.newPullParser();
        try {
            // 设置输入流 并指明编码方式
            parser.setInput(is, "UTF-8");

            // 产生第一个事件
            int eventType = parser.getEventType();

            // 只要不是文档结束事件，就继续循环
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    // The parser's first event is START_DOCUMENT, so the list exists before any
                    // item is added.
                    case XmlPullParser.START_DOCUMENT:
                        // 文档开始事件,可以进行某些初始化操作
                        newsLists = new ArrayList<NewsList>();
                        break;
                    case XmlPullParser.START_TAG:
                        // 开始元素事件
                        String name = parser.getName();
                        if (name.equalsIgnoreCase("item")) {
                            newsList = new NewsList();
                        } else if (newsList != null) {
                            if (name.equalsIgnoreCase("image")) {
                                newsList.image = parser.nextText();
                            } else if (name.equalsIgnoreCase("url")) {
                                newsList.url = parser.nextText();
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // 结束元素事件
                        if (parser.getName().equalsIgnoreCase("item") && newsList != null) {
                            newsLists.add(newsList);
                            newsList = null;
                        }
                        break;
                }
                // 进入下一个元素并触发相应事件
                eventType = parser.next();
            }
            is.close();
            return newsLists;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Each call starts a new HomeRetryTimer with duration passed as both of its arguments; this
     * method does not cancel earlier timers.
     */
    void scheduleUpdate(int duration) {

        new HomeRetryTimer(this, duration, duration).start();

    }


    /**
     * Image URLs are taken from each item's image field in list order; the style, indicator,
     * autoplay and 3000 ms delay are set before the images.
     */
    void setupBanner(ArrayList<NewsList> images) {

        banner.setBannerStyle(Banner.CIRCLE_INDICATOR);//设置banner样式
        banner.setIndicatorGravity(Banner.CENTER);//设置指示器位置（当banner模式中有指示器时）
        banner.setAutoPlay(true);//设置是否允许自动轮播
        banner.setDelayTime(3000);//设置轮播时间
        //设置图片集合
        List<String> imageUrls = new ArrayList<String>();
        for (int i = 0; i < images.size(); i++) {
            imageUrls.add(images.get(i).image);
        }
        banner.setImages(imageUrls);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the panel reflects login state changes made while another
        // screen was in front.
        refreshUserInfo();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Autoplay is turned on here and off in onPause.
        banner.setAutoPlay(true);
    }


    /**
     * A user counts as logged out when the stored phone is null or empty or the session id is
     * null; only a logged-in user gets a greeting, a balance request and a time-based background.
     */
    public void refreshUserInfo() {

        phone = MyApplication.getInstance().getUserBean().phone;
        userName=MyApplication.getInstance().getUserBean().name;
        token = MyApplication.getInstance().getSessionId();

        if (CommonUtils.isNullOrEmpty(phone) || token == null) {
            loggedLayout.setVisibility(View.GONE);
            notLoginLayout.setVisibility(View.VISIBLE);

        } else {
            loggedLayout.setVisibility(View.VISIBLE);
            notLoginLayout.setVisibility(View.GONE);

            if (TextUtils.isEmpty(userName)) {
                StringBuilder stringBuilder = new StringBuilder(phone);
                // Phones longer than six characters have characters 3 to 6 masked, so 12345678901
                // becomes 123****8901; shorter ones are shown whole.
                if (stringBuilder.length() > 6) {
                    stringBuilder.replace(3, 7, "****");
                }
                // Start 3 skips the "Hi:" prefix, so only the name part is colored white.
                setColoredText(usernameText,"Hi:" + stringBuilder.toString(),3,"#ffffff");

            } else {
                StringBuilder stringBuilder = new StringBuilder(userName);

                setColoredText(usernameText,"Hi:" + stringBuilder.toString(),3,"#ffffff");

            }
            loadBalance();

            setBackgroundByTime();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Kept for onClick, which launches most screens from this activity.
        activity = getActivity();
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        initViews();
        startImageCycle();

        return rootView;
    }

    @Override
    public void onBannerClick(View view, int position) {
        Intent intent = new Intent(getActivity(), BannerNewsActivity.class);
        // Positions act as 1-based with wraparound: with 3 items, position 1 maps to index 0 and 2
        // maps to 1, while 0 or 3 give -1, which the branch below turns into the last item.
        int pos = (position % newsList.size()) - 1;
        NewsList news;
        if (pos == -1) //-1 表示到头尾部了
            news = newsList.get(newsList.size() - 1);
        else
            news = newsList.get(pos);
        intent.putExtra("banner_url", news.url);
        getActivity().startActivity(intent);

    }

    /**
     * Colors from start to the end of text; start must lie between 0 and the text length, and
     * color must be a string Color.parseColor accepts, such as #f3df06, or parseColor throws
     * IllegalArgumentException.
     */
    public void setColoredText(TextView textView, String text, int start, String color) {
        final SpannableString spannableString;
        final ForegroundColorSpan fontColor;
        spannableString =
                new SpannableString(text);
        fontColor = new ForegroundColorSpan(Color.parseColor(color));
        spannableString.setSpan(fontColor, start, spannableString.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onPause() {
        super.onPause();
        banner.setAutoPlay(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent;
        // Ids that match no case start nothing.
        switch (id) {
            case R.id.product_introduce:
                intent = new Intent(activity, ProductIntroduceActivity.class);
                intent.putExtra("url", "http://portal.example/ecard-web/app/product");
                activity.startActivity(intent);
                break;
            case R.id.transaction_record:
                //交易记录
                ActivityLauncher.startActivity(activity, CardHistoryActivity.class, false);
                break;
            case R.id.news:
                ActivityLauncher.startActivity(activity, NewsActivity.class, false);
                break;
            case R.id.sale:
                intent = new Intent(activity, NewsDetailsActivity.class);
                intent.putExtra("hide", true);
                intent.putExtra("url", "http://www.ticketing.example");
                activity.startActivity(intent);
                break;
            case R.id.chongzhi:
                ActivityLauncher.startActivity(activity, RechargeActivity.class, false);
                break;
            case R.id.refs:
                intent = new Intent(activity, GridChekActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.ways:
                intent = new Intent(activity, NewsDetailsActivity.class);
                intent.putExtra("url", "http://cardservice.example/ecard-web/app/usemethod");
                intent.putExtra("title", "使用方法");
                activity.startActivity(intent);
                break;
            case R.id.card:
                // This case alone passes card_trade_type, and it starts through the fragment's own
                // startActivity rather than the saved activity.
                intent=new Intent(activity,OrderRechargeListActivity.class);
                intent.putExtra("card_trade_type","1");

                startActivity(intent);
                break;
            case R.id.register_button:
                ActivityLauncher.startActivity(activity, RegisterActivity.class, false);
                break;
            case R.id.login_button:
                ActivityLauncher.startActivity(activity, LoginActivity.class, false);
                break;

        }
    }


}
