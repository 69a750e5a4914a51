/*
 * Builds the home screen: a rotating ad banner fetched as XML, shortcut entries that open other
 * screens, and a header. The header shows either login and register buttons or the user's masked
 * phone, balance and a time-of-day greeting. onActivityCreated starts loadHomepage's background
 * fetch and then binds views through initViews. The parsed ads reach showAds on the UI thread,
 * which installs a HomeAdAdapter, adds one indicator dot per ad and starts a Timer; every 3
 * seconds the timer posts the list to messageHandler, whose switchAd moves the pager one page and
 * lights the matching dot. onResume refreshes the header, and onStop cancels the timer and queued
 * messages.
 */
package com.seltarel.ecard.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltarel.ecard.R;
import com.seltarel.ecard.adapter.HomeAdAdapter;
import com.seltarel.ecard.httpapi.ApiClient;
import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.model.NewsList;
import com.seltarel.ecard.ui.MainActivity;
import com.seltarel.ecard.ui.NewsDetailsActivity;
import com.seltarel.ecard.ui.ProductIntroduceActivity;
import com.seltarel.ecard.ui.RegisterActivity;
import com.seltarel.ecard.ui.recharge.CardDetailActivity;
import com.seltarel.ecard.ui.recharge.CardHistoryActivity;
import com.seltarel.ecard.ui.recharge.CardRechargeListActivity;
import com.seltarel.ecard.utils.uiutils.ActivityLauncher;
import com.seltarel.ecard.utils.CommonUtils;
import android.support.v4.view.ViewPager;
import com.seltarel.ecard.application.MyApplication;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class IndexFragment extends Fragment implements View.OnClickListener {
    TextView waysView;
    TextView cardView;
    TextView branchesView;
    TextView usernameView;
    TextView moneyView;
    ImageView welcomeView;
    Button registerButton;
    Button loginButton;
    LinearLayout notLoginLayout;
    LinearLayout loggedLayout;
    ViewPager adViewPager;
    private int[] menuIconIds;
    private TextView transactionRecordView;
    private TextView productIntroduceView;
    private TextView saleView;
    private String userId;
    private LinearLayout adIndicatorLayout;
    private String phone;
    private Timer adTimer;
    /**
     * Bound to the looper of the thread that creates the fragment, so switchAd can move the pager
     * even though the timer fires on its own thread; only what 0, with the ad list as obj, is
     * handled.
     */
    Handler messageHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ArrayList<NewsList> ads = (ArrayList<NewsList>) msg.obj;
                    switchAd(ads);
                    break;
            }
        }
    };

    private void switchAd(ArrayList<NewsList> ads) {
        // The pager count is unbounded, so the index only grows; its remainder by the ad count
        // picks the dot. With 3 ads and current page 4, the pager moves to 5 and dot 2 is enabled.
        int index = adViewPager.getCurrentItem() + 1;
        adViewPager.setCurrentItem(index);
        int childCount = adIndicatorLayout.getChildCount();
        for (int i=0;i<childCount;i++){
            // Exactly one dot is enabled and the rest disabled, as long as the layout holds one
            // dot per ad.
            adIndicatorLayout.getChildAt(i).setEnabled(i == (index % ads.size()));
        }
    }

    private void initViews() {
        // Lookups go through the activity, which works because initViews runs from
        // onActivityCreated, after onCreateView has returned this fragment's layout.
        registerButton = (Button) getActivity().findViewById(R.id.register_button);
        registerButton.setOnClickListener(this);

        loginButton = (Button) getActivity().findViewById(R.id.login_button);
        loginButton.setOnClickListener(this);

        branchesView = (TextView) getActivity().findViewById(R.id.refs);
        branchesView.setOnClickListener(this);

        waysView = (TextView) getActivity().findViewById(R.id.ways);
        waysView.setOnClickListener(this);

        cardView = (TextView) getActivity().findViewById(R.id.card);
        cardView.setOnClickListener(this);

        transactionRecordView = (TextView) getActivity().findViewById(R.id.transaction_record);
        transactionRecordView.setOnClickListener(this);

        productIntroduceView = (TextView) getActivity().findViewById(R.id.product_introduce);
        productIntroduceView.setOnClickListener(this);

        saleView = (TextView) getActivity().findViewById(R.id.sale);
        saleView.setOnClickListener(this);

        loggedLayout = (LinearLayout) getActivity().findViewById(R.id.loggeed);
        notLoginLayout = (LinearLayout) getActivity().findViewById(R.id.notLogin);
        usernameView = (TextView) getActivity().findViewById(R.id.username);
        welcomeView = (ImageView) getActivity().findViewById(R.id.welcome);
        moneyView = (TextView) getActivity().findViewById(R.id.money);
        adViewPager = (ViewPager) getActivity().findViewById(R.id.ad_vp);

        //点击跳转 卡充值页
        getActivity().findViewById(R.id.include).findViewById(R.id.chongzhi).setOnClickListener(this);
        adIndicatorLayout = (LinearLayout) getActivity().findViewById(R.id.ad_indicator);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fetch result comes back through runOnUiThread, which cannot run before this
        // main-thread call returns, so initViews has assigned the pager and indicator layout by
        // the time showAds uses them.
        loadHomepage();
        initViews();
    }

    //广告
    private ArrayList<NewsList> parseNewsList(InputStream stream) {
        // Builds one NewsList per item element from its image and url children; tags outside an
        // item are ignored. Returns an empty list when no item appears and null when parsing or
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

                        if (name.equalsIgnoreCase("item")) {
                            newsList = new NewsList();
                        }else if (newsList != null){
                            if (name.equalsIgnoreCase("image")){
                                newsList.image = parser.nextText();
                            }else if (name.equalsIgnoreCase("url")){
                                newsList.url = parser.nextText();
                            }
                        }

                        break;

                    case XmlPullParser.END_TAG:
                        // An entry is added when its item element closes, so a document with two
                        // items yields a two-element list in document order.
                        if (parser.getName().equalsIgnoreCase("item")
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

    private void showAds(final ArrayList<NewsList> ads) {

        // Returning early for a null or empty list keeps HomeAdAdapter from dividing by a zero
        // size and starts no dots or timer.
        if (ads == null || ads.size() == 0){
            return;
        }
        adViewPager.setAdapter(new HomeAdAdapter(getActivity(), ads));
        for (int i = 0; i < ads.size(); i++) {
            ImageView item = new ImageView(getActivity());
            item.setImageResource(R.drawable.ad_indicator_bg);
            // LayoutParams take pixels, so each dot is 10 by 10 px with a 10 px gap on its left.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
            params.setMargins(10, 0, 0, 0);
            item.setLayoutParams(params);

            adIndicatorLayout.addView(item);
        }
        adTimer = new Timer();
        // Runs on the Timer's own thread, first immediately and then every 3000 ms, so it only
        // posts a message instead of touching views.
        adTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                sendAdsMessage(ads);
            }
        }, 0, 3000);
    }

    private void sendAdsMessage(ArrayList<NewsList> ads) {
        // what 0 and the ad list as obj match the only case messageHandler handles.
        Message msg = messageHandler.obtainMessage(0, ads);
        msg.sendToTarget();
    }

    private void loadHomepage() {
        menuIconIds = new int[]{R.drawable.chongzhi, R.drawable.qidai, R.drawable.qidai,
                R.drawable.qidai, R.drawable.qidai, R.drawable.qidai, R.drawable.qidai
                , R.drawable.qidai, R.drawable.qidai};
        new Thread(){
            @Override
            public void run() {
                // Read once: null when the fragment has already left its screen, and then nothing is shown.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                try {
                    URL url = new URL("http://transit.example/ecard-web/app/homepage");
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");

                    // A non-200 status or any exception leaves the banner empty without a message
                    // to the user.
                    if (conn.getResponseCode() == 200) {
                        InputStream is = conn.getInputStream();
                        final ArrayList<NewsList> newsList = parseNewsList(is);

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (newsList != null){
                                    // With exactly one ad the timer is cancelled right after
                                    // showAds starts it, so a single banner does not keep
                                    // advancing; otherwise both branches show the ads the same
                                    // way.
                                    if (newsList.size()!=1) {
                                        showAds(newsList);
                                    }else{
                                        showAds(newsList);
                                        adTimer.cancel();
                                    }
                                }
                            }
                        });

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the clicked view; each of these views got this fragment as its
        // listener in initViews.
        switch (view.getId()) {

            case R.id.register_button:
                ActivityLauncher.startActivity(getActivity(), RegisterActivity.class, false);
                break;
            case R.id.login_button:
                ActivityLauncher.startActivity(getActivity(), MainActivity.class, false);
                break;
            case R.id.card:
                Intent intent1 = new Intent(getActivity(), CardRechargeListActivity.class);
                // The recharge list screen receives card_trade_type as the string 1.
                intent1.putExtra("card_trade_type", "1");
                startActivity(intent1);
                break;
            case R.id.chongzhi:
                ActivityLauncher.startActivity(getActivity(), CardDetailActivity.class, false);
                break;
            case R.id.refs:
                //网点查询
                Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                intent.putExtra("url", "http://transit.example/ecard-web/app/branches");
                intent.putExtra("title", "网点查询");   // 置换标题
                getActivity().startActivity(intent);
                break;
            case R.id.transaction_record:
                ActivityLauncher.startActivity(getActivity(), CardHistoryActivity.class, false);
                break;
            case R.id.product_introduce:
                ActivityLauncher.startActivity(getActivity(), ProductIntroduceActivity.class, false);
                break;
            case R.id.ways:
                //使用方法
                Intent intent2 = new Intent(getActivity(), NewsDetailsActivity.class);
                intent2.putExtra("url", "http://transit.example/ecard-web/app/usemethod");
                intent2.putExtra("title", "使用方法");   // 置换标题
                getActivity().startActivity(intent2);
                break;
            case R.id.sale:
                Intent intent4 = new Intent(getActivity(), NewsDetailsActivity.class);
                // This entry passes the hide flag and no title, unlike the other two detail-page
                // entries.
                intent4.putExtra("hide", true);
                intent4.putExtra("url","http://www.tickets.example");
                getActivity().startActivity(intent4);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; its views are found later in initViews through the activity.
        View rootView = inflater.inflate(R.layout.fragment_index, container, false);
        return rootView;
    }
    /**
     * 刷新界面
     */
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a login or logout on another screen shows when returning here.
        refreshUserInfo();

    }

    @Override
    public void onStop() {
        super.onStop();
        // The timer exists only after ads were shown, so it may still be null here.
        if (adTimer!=null) {
            adTimer.cancel();
        }
        // Also drops switch messages the timer queued before it was cancelled.
        messageHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 刷新界面数据
     */
    public void refreshUserInfo() {
        // Both the stored phone and the session id are needed for the logged-in header; a missing
        // or empty phone, or a null session id, shows the login buttons.
        phone = MyApplication.getInstance().getUserBean().phone;
        userId = MyApplication.getInstance().getSessionId();
        //根据登录状态切换界面
        if (CommonUtils.isNullOrEmpty(phone) || userId == null) {
            loggedLayout.setVisibility(View.GONE);
            notLoginLayout.setVisibility(View.VISIBLE);
        } else {
            loggedLayout.setVisibility(View.VISIBLE);
            notLoginLayout.setVisibility(View.GONE);
            StringBuilder builder = new StringBuilder(phone);
            // For phones longer than six characters, characters 3 through 6 become asterisks:
            // 12345678901 becomes 123****8901.
            if (builder.length()>6){
                builder.replace(3, 7, "****");
            }
            // Colouring starts at index 3, after the three-character label, so only the masked
            // number is coloured.
            setColoredText(usernameView, "用户:"+builder.toString(), 3, "#666666");
            loadBalance(userId);
            updateGreeting();
        }
    }

    private void updateGreeting() {
        Calendar calendar = Calendar.getInstance();
        long millis = System.currentTimeMillis();
        calendar.setTimeInMillis(millis);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Hours 5 to 11 select zaoshang, 12 to 16 zhongwu, and all others, such as 4 or 20,
        // wanshang.
        if (hour>4 && hour<12){
            welcomeView.setImageResource(R.drawable.zaoshang);
        }else if(hour>=12 && hour<17){
            welcomeView.setImageResource(R.drawable.zhongwu);
        }else{
            welcomeView.setImageResource(R.drawable.wanshang);
        }
    }

    /**
     * Colours the text from start to its end with textColor, parsed by Color.parseColor, which
     * throws on a string it cannot read; INCLUSIVE_EXCLUSIVE makes text inserted at start take the
     * colour but not text appended at the end.
     */
    public void setColoredText(TextView textView, String text, int start, String textColor) {
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(textColor));
        spannableString.setSpan(foregroundColorSpan, start, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * 加载 账户余额
     */
    public void loadBalance(String account){

        // onFailure does nothing and onResponse swallows any exception, so a failed request, a
        // missing resultData or a null balance all leave the balance text as it was.
        ApiClient.getInstance().getBalance(new ApiCallback() {
            @Override
            public void onFailure(String error) {

            }
            @Override
            public void onResponse(LBaseModel response) throws IOException {
                try {
                    if (response.resultData.balance != null) {
                        // Colour starts at index 5, after the five-character label, so the amount
                        // and its unit are coloured.
                        setColoredText(moneyView , "账户余额:" + response.resultData.balance + "元" , 5 , "#e60c12");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
