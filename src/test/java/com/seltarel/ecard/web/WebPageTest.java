/*
 * Checks the three web-view screens, mostly through Robolectric's ShadowWebView of the view with
 * id webview. The tests cover which extra supplies the loaded URL, the title and toolbar, the
 * no-network view and its refresh, links loading in place and back stepping through history, and
 * the "android" JavaScript bridge that returns a trade. They also cover the geolocation prompt and
 * hand-off of downloads. The class does not extend ScreenDriver; its own open calls idle() after
 * ScreenDriver.open so the assertions come after that run.
 */
package com.seltarel.ecard.web;

import static com.seltarel.ecard.ScreenDriver.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.widget.TextView;

import com.seltarel.ecard.R;
import com.seltarel.ecard.ScreenDriver;
import com.seltarel.ecard.ui.webview.BannerNewsActivity;
import com.seltarel.ecard.ui.webview.ImprotActivity;
import com.seltarel.ecard.ui.webview.NewsDetailsActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The web page screens: URL and title from the extras, no-network view, history, JS bridge, downloads. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    /**
     * The page every details() intent loads; its host is also the site that the bridge test treats
     * as the opened one.
     */
    static final String PAGE = "http://cardservice.example/ecard-web/app/usemethod";

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = ScreenDriver.open(screen, intent);
        idle();
        return activity;
    }

    static ShadowWebView web(Activity screen) {
        // All three screens tested here must have their WebView under R.id.webview for this lookup
        // to work.
        return shadowOf((WebView) screen.findViewById(R.id.webview));
    }

    static Intent details(boolean hide) {
        // With hide set to true, NewsDetailsActivity shows no toolbar, as the first test checks.
        return new Intent().putExtra("url", PAGE).putExtra("title", "使用方法").putExtra("hide", hide);
    }

    @Test public void eachScreenLoadsTheUrlOfItsExtraWithTitleAndToolbar() {
        NewsDetailsActivity news = open(NewsDetailsActivity.class, details(false));
        assertEquals(PAGE, web(news).getLastLoadedUrl());
        assertEquals("使用方法", ((TextView) news.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, news.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.GONE, open(NewsDetailsActivity.class, details(true)).findViewById(R.id.toolbar).getVisibility());

        String banner = "http://cardservice.example/ecard-web/app/news/homepage-1";
        // Each screen reads its URL from its own extra: "url" for news details, "banner_url" for
        // banners and "url_import" for notices.
        assertEquals(banner, web(open(BannerNewsActivity.class, new Intent().putExtra("banner_url", banner))).getLastLoadedUrl());
        String notice = "http://cardservice.example/ecard-web/app/news/important-1";
        assertEquals(notice, web(open(ImprotActivity.class, new Intent().putExtra("url_import", notice))).getLastLoadedUrl());
    }

    @Test public void noNetworkViewAndItsRefreshButton() {
        ConnectivityManager manager = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so the test can restore it later; clearing the active
        // network before create makes the screen start offline.
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        // Only create() runs here, so the page-load callbacks can be fired on the WebView before
        // start and resume.
        ActivityController<NewsDetailsActivity> controller = Robolectric.buildActivity(NewsDetailsActivity.class, details(false)).create();
        NewsDetailsActivity screen = controller.get();
        WebView webView = (WebView) screen.findViewById(R.id.webview);
        // Fires the WebViewClient's callbacks as a completed page load would, so the screen's
        // load-finished handling runs while offline.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        controller.start().postCreate(null).resume().visible();
        idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nonet).getVisibility());
        // Offline, the web view is INVISIBLE rather than GONE, and the no-network view sits in its
        // place.
        assertEquals(View.INVISIBLE, webView.getVisibility());

        screen.findViewById(R.id.refresh).performClick();
        // A refresh while still offline only shows the toast and keeps the no-network view.
        assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nonet).getVisibility());

        shadowOf(manager).setActiveNetworkInfo(network);
        // With the saved network restored, a refresh hides the no-network view, shows the web view
        // and reloads PAGE.
        screen.findViewById(R.id.refresh).performClick();
        idle();
        assertEquals(View.GONE, screen.findViewById(R.id.nonet).getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
    }

    @Test public void linksLoadInsideAndBackStepsThroughHistory() {
        NewsDetailsActivity screen = open(NewsDetailsActivity.class, details(false));
        ShadowWebView web = web(screen);
        String link = "http://cardservice.example/ecard-web/app/cardmethod";
        // A true return means the client takes the link and loads it in the same WebView instead
        // of leaving the app.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading((WebView) screen.findViewById(R.id.webview), link));
        assertEquals(link, web.getLastLoadedUrl());
        // The history a WebView keeps of the two pages.
        web.pushEntryToHistory(PAGE);
        web.pushEntryToHistory(link);

        // The first back press goes back once in the WebView and keeps the screen open; with only
        // one history entry left, the second press closes the screen.
        pressBack(screen);
        assertEquals(1, web.getGoBackInvocations());
        assertEquals(PAGE, ((WebView) screen.findViewById(R.id.webview)).getOriginalUrl());
        assertFalse(screen.isFinishing());
        pressBack(screen);
        assertTrue(screen.isFinishing());
    }

    static void pressBack(Activity screen) {
        // Both the down and up events are sent, as a real key press gives, then idle() runs any
        // work they post.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test public void pageCallbackWithResultOneReturnsTheTradeAndCloses() throws Exception {
        NewsDetailsActivity screen = open(NewsDetailsActivity.class, details(true));
        Object bridge = web(screen).getJavascriptInterface("android");
        Method callback = bridge.getClass().getMethod("callback", String.class, String.class, String.class, String.class, String.class);
        // The bridge's class is reached only through reflection; setAccessible lets the call
        // through even if that class is not public.
        callback.setAccessible(true);
        // A first argument of "0" is not a finished trade, so the screen stays open.
        callback.invoke(bridge, "0", "20.00", "01", "201801010001", "2018-01-01 10:00:00");
        idle();
        assertFalse(screen.isFinishing());

        callback.invoke(bridge, "1", "20.00", "01", "201801010001", "2018-01-01 10:00:00");
        idle();
        assertTrue(screen.isFinishing());
        // With "1" the screen finishes with result code 2, and the remaining arguments come back
        // in order as amount, tradeType, orderNo and tradeTime.
        assertEquals(2, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("20.00", result.getStringExtra("amount"));
        assertEquals("01", result.getStringExtra("tradeType"));
        assertEquals("201801010001", result.getStringExtra("orderNo"));
        assertEquals("2018-01-01 10:00:00", result.getStringExtra("tradeTime"));
    }

    /** After a link to another site, that site's page gets no answer from the bridge; the opened site's pages do. */
    @Test public void onlyTheOpenedSiteReportsATrade() throws Exception {
        NewsDetailsActivity screen = open(NewsDetailsActivity.class, details(true));
        WebView view = (WebView) screen.findViewById(R.id.webview);
        Object bridge = web(screen).getJavascriptInterface("android");
        Method callback = bridge.getClass().getMethod("callback", String.class, String.class, String.class, String.class, String.class);
        callback.setAccessible(true);
        // After a link to a host other than cardservice.example, a "1" callback is ignored and the
        // screen stays open.
        web(screen).getWebViewClient().shouldOverrideUrlLoading(view, "http://www.ticketing.example/");
        callback.invoke(bridge, "1", "20.00", "01", "201801010001", "2018-01-01 10:00:00");
        idle();
        assertFalse(screen.isFinishing());

        // A link back to the opened host makes the same callback finish the screen with result
        // code 2 again.
        web(screen).getWebViewClient().shouldOverrideUrlLoading(view, "http://cardservice.example/ecard-web/app/cardmethod");
        callback.invoke(bridge, "1", "20.00", "01", "201801010001", "2018-01-01 10:00:00");
        idle();
        assertTrue(screen.isFinishing());
        assertEquals(2, shadowOf(screen).getResultCode());
    }

    /** A page asking for the location is answered by the user, "拒绝" or "允许", each time it asks. */
    @Test public void locationOnlyWhenTheUserAllows() {
        NewsDetailsActivity screen = open(NewsDetailsActivity.class, details(false));
        List<String> answers = new ArrayList<>();
        // Records each answer as "origin allow retain" so both prompts can be compared at the end.
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(origin + " " + allow + " " + retain);
        String origin = "http://cardservice.example/";
        // button2 answers the first prompt and button1 the second, so the expected answers are a
        // refusal followed by a grant.
        for (int button : new int[]{android.R.id.button2, android.R.id.button1}) {
            web(screen).getWebChromeClient().onGeolocationPermissionsShowPrompt(origin, callback);
            idle();
            // The prompt's message is the origin with the request text appended.
            assertEquals(origin + "请求获取您的位置", ShadowDialog.getLatestDialog().<TextView>findViewById(android.R.id.message).getText().toString());
            ShadowDialog.getLatestDialog().findViewById(button).performClick();
            idle();
        }
        // retain is false in both answers, so a choice is never remembered and the page is asked
        // again on each request.
        assertEquals(Arrays.asList(origin + " false false", origin + " true false"), answers);
    }

    @Test public void downloadIsHandedToTheSystem() {
        NewsDetailsActivity screen = open(NewsDetailsActivity.class, details(false));
        String apk = "http://ecard.example/ecard-iapp/downLoadApk";
        web(screen).getDownloadListener().onDownloadStart(apk, "Mozilla/5.0", "attachment; filename=ecard.apk",
                "application/vnd.android.package-archive", 1024);
        // The download is not fetched in the app; the screen starts an ACTION_VIEW intent whose
        // data is the download URL, leaving it to whatever the system chooses.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(apk), intent.getData());
    }
}
