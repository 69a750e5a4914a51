/*
 * Exercises the screens in the ui package under Robolectric: a splash leading to a four-tab
 * FragmentTabHost index, MainActivity's password login, a table of screens opened by intent, NFC
 * launch handling, and the register, password-reset and nickname forms. Each flow uses
 * ScreenDriver's open, type, click, await and toast helpers against the shared server fixture,
 * then checks a toast, a started activity, or the server's users and SMS codes. The table test
 * opens each screen only to check that the manifest resolves it and that its layout holds a given
 * view.
 */
package com.seltarel.ecard.old;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dd.CircularProgressButton;
import com.seltarel.ecard.R;
import com.seltarel.ecard.ScreenDriver;
import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.fragment.IndexFragment;
import com.seltarel.ecard.ui.*;
import com.seltarel.ecard.ui.recharge.CardComsumeListActivity;
import com.seltarel.ecard.ui.recharge.CardDetailActivity;
import com.seltarel.ecard.ui.recharge.CardRechargeActivity;
import com.seltarel.ecard.ui.recharge.CardRechargeListActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The older version's screens: its own launcher chain, its password login, and each screen opening by its intent. */
@RunWith(RobolectricTestRunner.class)
public class OldVersionTest extends ScreenDriver {

    @Test public void oldSplashLeadsToItsFourTabs() throws Exception {
        // The splash starts the next screen only after three seconds of idled time; the intent it
        // starts is then used to open the index.
        SplashActivity splash = open(SplashActivity.class);
        idle(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        final IndexActivity index = open(IndexActivity.class, next);

        FragmentTabHost host = (FragmentTabHost) index.findViewById(R.id.main_ftbh);
        String[] titles = new String[4];
        // Each tab's label is read from the tab_tv view in its indicator, in tab order, to compare
        // with the eacrd string array.
        for (int i = 0; i < titles.length; i++) {
            titles[i] = text(tabIndicator(host, i), R.id.tab_tv);
        }
        assertArrayEquals(index.getResources().getStringArray(R.array.eacrd), titles);
        // The home tab's fragment is registered under tag "0", the tag for tab index 0.
        assertEquals(IndexFragment.class, index.getSupportFragmentManager().findFragmentByTag("0").getClass());
        // The home tab's banner pages come from the homepage feed: one indicator dot per banner.
        final ViewGroup dots = (ViewGroup) index.findViewById(R.id.ad_indicator);
        await(() -> dots.getChildCount() > 0);
        // For example, a homepage feed of 3 banners must give exactly 3 indicator dots.
        assertEquals(server.feed("homepage").size(), dots.getChildCount());

        // The other tabs open too: the guide links, the news list (with its loading house), the account.
        int[] tabViews = {R.id.web_ll, R.id.house, R.id.logout};
        for (int i = 1; i < 4; i++) {
            host.setCurrentTab(i);
            // Idling lets the tab switch finish before the view is looked up.
            idle();
            assertNotNull("tab " + i, index.findViewById(tabViews[i - 1]));
        }
    }

    @Test public void everyOtherOldScreenOpensByItsIntent() throws Exception {
        // The older password login stores the user with the encrypted password and fills it in next time.
        server.addUser("13800000021", "secret21");
        // The login goes through the server, so the success toast is awaited before checking the
        // started screen and the user kept in MyApplication.
        MainActivity login = open(MainActivity.class);
        type(login, R.id.edit_username, "13800000021");
        type(login, R.id.edit_pwd, "secret21");
        login.findViewById(R.id.circularButton1).performClick();
        await(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(IndexActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13800000021", MyApplication.getInstance().getUserBean().phone);
        // A second MainActivity must show the plain password, read back from what the first login
        // stored.
        MainActivity again = open(MainActivity.class);
        assertEquals("secret21", ((TextView) again.findViewById(R.id.edit_pwd)).getText().toString());

        String page = "http://cardservice.example/ecard-web/app/usemethod";
        // Each row is the screen class, the intent carrying the extras that screen is opened with,
        // and a view id its layout must contain.
        Object[][] screens = {
                {LoginActivity.class, new Intent(), R.id.login_input_code_et},
                {RegisterActivity.class, new Intent(), R.id.registerActivity_name},
                {FindPassWordActivity.class, new Intent(), R.id.findPassWordActivity_password},
                {CountInfoActivity.class, new Intent(), R.id.user_id},
                {DeleteAccountActivity.class, new Intent(), R.id.edit_password},
                {FixNickNamActivity.class, new Intent(), R.id.edit_nickName},
                {FixPasswordActivity.class, new Intent(), R.id.edit_pwd_new},
                {FreezeAccountActivity.class, new Intent(), R.id.edit_password},
                {JudgeBindCardActivity.class, new Intent(), R.id.toolbar},
                {BindCardActivity.class, new Intent().putExtra("bindCardType", 2), R.id.text_card_nfc},
                {CardInfoActivity.class, new Intent(), R.id.card_cloud_history},
                {CardCloudHistoryActivity.class, new Intent().putExtra("card_no", "31000001"), R.id.date_selector},
                {UnBindCardActivity.class, new Intent().putExtra("card_Num", "31000001"), R.id.edit_card},
                {RecommendListActivity.class, new Intent(), R.id.listview},
                {CreateNewRecommendActivity.class, new Intent(), R.id.comment_text},
                {ReplyRecommendActivity.class, new Intent().putExtra("replyId", "1").putExtra("commentText", "q"), R.id.commentEdittext},
                {NewsDetailsActivity.class, new Intent().putExtra("url", page).putExtra("title", "使用方法"), R.id.title},
                {ImprotActivity.class, new Intent().putExtra("url_import", page), R.id.webview},
                {BannerNewsActivity.class, new Intent().putExtra("banner_url", page), R.id.banner_news},
                {ProductIntroduceActivity.class, new Intent(), R.id.news_List},
                {DetectionNFCActivity.class, new Intent(), R.id.web_ll},
                {ReplyActivity.class, new Intent(), R.id.toolbar},
                {CardDetailActivity.class, new Intent(), R.id.activity_card_detail},
                {CardRechargeListActivity.class, new Intent().putExtra("card_trade_type", "1"), R.id.listview},
                {CardRechargeActivity.class, new Intent().putExtra("money", 5), R.id.toolbar},
                {CardComsumeListActivity.class, new Intent(), R.id.listview},
        };
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked") Class<? extends Activity> cls = (Class<? extends Activity>) screen[0];
            // setClassName makes the intent explicit for the screen, so resolveActivity finds it
            // only if the manifest declares that activity.
            Intent intent = ((Intent) screen[1]).setClassName(RuntimeEnvironment.getApplication(), cls.getName());
            assertNotNull(cls.getSimpleName() + " declared", pm.resolveActivity(intent, 0));
            Activity activity = open(cls, intent);
            // screen[2] is boxed as an Integer in the Object table, hence the cast before
            // findViewById.
            assertNotNull(cls.getSimpleName() + " shows its layout", activity.findViewById((Integer) screen[2]));
        }
    }

    /** A card that started the app opens its detail screen once, not again when the index screen is recreated. */
    @Test public void scannedCardOpensItsDetailOnce() {
        // A mock tag with a single ISO-DEP technology, delivered in the launching intent as
        // ACTION_TECH_DISCOVERED.
        Tag tag = Tag.createMockTag(new byte[]{1, 2, 3, 4}, new int[]{TagTechnology.ISO_DEP}, new Bundle[]{new Bundle()}, 0);
        ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class,
                new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag)).setup();
        // started takes the one CardDetailActivity start. After recreate, which reuses the same
        // launch intent, no further start may be recorded.
        started(controller.get(), CardDetailActivity.class);
        controller.recreate();
        idle();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    /** Registering with the agreement unticked sends nothing; ticked, the same form registers. */
    @Test public void oldRegisterNeedsTheAgreementFirst() throws Exception {
        RegisterActivity screen = open(RegisterActivity.class);
        type(screen, R.id.registerActivity_name, "13900000021");
        // Requesting a code makes the server record an SMS code for the number, which the form
        // then types in.
        click(screen, R.id.login_request_code_btn);
        await(() -> server.lastSmsCode("13900000021") != null);
        type(screen, R.id.login_input_code_et, server.lastSmsCode("13900000021"));
        type(screen, R.id.registerActivity_password, "newuser21");
        type(screen, R.id.registerActivity_rePassword, "newuser21");
        click(screen, R.id.register_button);
        // With the agreement box unticked the warning toast is shown right away, before any
        // request.
        assertEquals("请接受服务协议!", toast());
        Thread.sleep(500); // time enough for a request to reach the stand-in server
        idle();
        // After the wait the server still has no such user, so the refused attempt sent nothing.
        assertNull(server.user("13900000021"));

        ((CheckBox) screen.findViewById(R.id.register_checkbox)).setChecked(true);
        click(screen, R.id.register_button);
        awaitToast("注册成功");
        // The registration is only accepted as complete once MainActivity has been started.
        started(screen, MainActivity.class);
    }

    /** The first password reset on a fresh install encrypts the new password with the key it just fetched. */
    @Test public void oldPasswordResetBySms() throws Exception {
        server.addUser("13800000022", "oldpass22");
        FindPassWordActivity screen = open(FindPassWordActivity.class);
        type(screen, R.id.edit_username, "13800000022");
        click(screen, R.id.login_request_code_btn);
        await(() -> server.lastSmsCode("13800000022") != null);
        type(screen, R.id.login_input_code_et, server.lastSmsCode("13800000022"));
        type(screen, R.id.findPassWordActivity_password, "newpass22");
        type(screen, R.id.findPassWordActivity_password_re, "newpass22");
        click(screen, R.id.circularButton1);
        awaitToast("重置成功，请重新登陆");
        started(screen, MainActivity.class);
        // Logging in with the new password is what shows the server accepted the reset.
        login("13800000022", "newpass22");
    }

    /** A nickname change the network drops stops the spinner and says so. */
    @Test public void oldNicknameChangeOffline() throws Exception {
        login(newUser());
        FixNickNamActivity screen = open(FixNickNamActivity.class);
        // shut is handed the https.proxyPort property and returns its previous value, which
        // finally restores so later code can reach the server again.
        String port = shut("https.proxyPort"); // the network is down
        try {
            type(screen, R.id.edit_nickName, "rider22");
            click(screen, R.id.circularButton1);
            awaitToast("请检查网络是否连接");
            // Progress 0 is the button's idle state, so the spinner must have stopped after the
            // failure.
            assertEquals(0, ((CircularProgressButton) screen.findViewById(R.id.circularButton1)).getProgress());
        } finally {
            System.setProperty("https.proxyPort", port);
        }
    }
}
