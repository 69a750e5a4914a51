/*
 * Drives the home tab of IndexActivity under Robolectric against the server from ScreenDriver. The
 * tests check the header for logged-out and logged-in users, including how the balance loads after
 * a failed request. They also check the banner's automatic paging and its link target, and which
 * screen each shortcut opens.
 */
package com.seltarel.ecard.main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.seltarel.ecard.R;
import com.seltarel.ecard.ScreenDriver;
import com.seltarel.ecard.ui.main.GridChekActivity;
import com.seltarel.ecard.ui.main.IndexActivity;
import com.seltarel.ecard.ui.main.NewsActivity;
import com.seltarel.ecard.ui.recharge.CardHistoryActivity;
import com.seltarel.ecard.ui.recharge.OrderRechargeListActivity;
import com.seltarel.ecard.ui.recharge.RechargeActivity;
import com.seltarel.ecard.ui.user.LoginActivity;
import com.seltarel.ecard.ui.user.RegisterActivity;
import com.seltarel.ecard.ui.webview.BannerNewsActivity;
import com.seltarel.ecard.ui.webview.NewsDetailsActivity;
import com.seltarel.ecard.ui.webview.ProductIntroduceActivity;
import com.seltarel.ecard.utils.Banner;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home tab: login state and balance, the news banner, the ten shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ScreenDriver {

    /** Logged out: the login and register buttons; logged in: the greeting and the balance, asked again after a failure. */
    @Test public void loginButtonsOrGreetingAndBalance() throws Exception {
        IndexActivity out = index(0);
        assertEquals(View.VISIBLE, out.findViewById(R.id.notLogin).getVisibility());
        assertEquals(View.GONE, out.findViewById(R.id.loggeed).getVisibility());

        // The argument comes back as the 12.34元 balance checked below, so 1234 is counted in
        // hundredths.
        String phone = newUser(1234);
        login(phone);
        String port = shut("https.proxyPort"); // the first balance call fails
        IndexActivity in = index(0);
        assertEquals(View.GONE, in.findViewById(R.id.notLogin).getVisibility());
        assertEquals(View.VISIBLE, in.findViewById(R.id.loggeed).getVisibility());
        // Masks the middle digits by keeping the first three and everything from index 7 on. For
        // example, 13812345678 becomes 138****5678.
        assertEquals("Hi:" + phone.substring(0, 3) + "****" + phone.substring(7), text(in, R.id.username));
        assertEquals(Color.WHITE, ((TextView) in.findViewById(R.id.username)).getCurrentTextColor()); // "Hi:" as the name
        // While the request has failed, the balance field keeps showing its loading text rather
        // than an error or an empty value.
        await(() -> text(in, R.id.balance).equals("加载中..."));
        // Restoring the port lets the screen's next attempt go through.
        System.setProperty("https.proxyPort", port);
        await(() -> text(in, R.id.balance).equals("12.34元"));
        // Only one request reaches the server: the attempt made while the port was shut is not
        // recorded.
        assertEquals(1, server.requests("getBalance").size());
    }

    @Test public void bannerFromFeedPlaysAndOpensItsPage() {
        IndexActivity index = index(0);
        Banner banner = index.findViewById(R.id.banner);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        await(() -> pager.getAdapter() != null);
        // The banner's second child holds one indicator per feed entry, three here.
        assertEquals(3, ((ViewGroup) banner.getChildAt(1)).getChildCount());
        int first = pager.getCurrentItem();
        // After four seconds of idle time, automatic play has moved exactly one page forward.
        idle(Duration.ofMillis(4000));
        assertEquals(first + 1, pager.getCurrentItem());

        pager.computeScroll(); // what a frame does: the scroll to the new page ends
        View shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page on show is the child whose left edge sits at the pager's current scroll
            // offset.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) shown = pager.getChildAt(i);
        }
        shown.findViewById(R.id.banner_iv).performClick();
        Intent page = started(index, BannerNewsActivity.class);
        // Pager positions wrap over the three feed entries. For example, if first is 2, the next
        // page shows entry (2 + 1) % 3 = 0.
        assertEquals(server.feed("homepage").get((first + 1) % 3).url, page.getStringExtra("banner_url"));
    }

    @Test public void shortcutsOpenTheirScreens() {
        IndexActivity index = index(0);
        // ids and screens are parallel arrays: clicking ids[i] must open screens[i].
        int[] ids = {R.id.product_introduce, R.id.transaction_record, R.id.news, R.id.sale, R.id.chongzhi,
                R.id.refs, R.id.ways, R.id.card, R.id.register_button, R.id.login_button};
        Class<?>[] screens = {ProductIntroduceActivity.class, CardHistoryActivity.class, NewsActivity.class,
                NewsDetailsActivity.class, RechargeActivity.class, GridChekActivity.class, NewsDetailsActivity.class,
                OrderRechargeListActivity.class, RegisterActivity.class, LoginActivity.class};
        Intent[] opened = new Intent[ids.length];
        for (int i = 0; i < ids.length; i++) {
            opened[i] = clickOpens(index, ids[i], screens[i]);
        }
        // Index 7 is the card shortcut, which opens the order list with trade type "1".
        assertEquals("1", opened[7].getStringExtra("card_trade_type"));
        // Index 6 opens the generic web page screen with the usage-method address as its url
        // extra.
        assertEquals("http://cardservice.example/ecard-web/app/usemethod", opened[6].getStringExtra("url"));

        ProductIntroduceActivity products = open(ProductIntroduceActivity.class, opened[0]);
        ListView list = products.findViewById(R.id.news_List);
        awaitRows(list, 3);
        View row = rowView(list, 0);
        // The first product row shows the name of the first entry in the product feed.
        assertEquals(server.feed("product").get(0).name, ((TextView) row.findViewById(R.id.content)).getText().toString());
    }
}
