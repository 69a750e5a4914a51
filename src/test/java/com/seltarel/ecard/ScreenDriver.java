package com.seltarel.ecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.seltarel.ecard.httpapi.ApiClient;
import com.seltarel.ecard.ui.main.IndexActivity;
import com.seltarel.ecard.ui.user.LoginActivity;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.EcardServer;

/** Drives the app's screens against the stand-in server: open a screen, type, click, wait for what shows. */
public abstract class ScreenDriver {
    protected static EcardServer server;
    /**
     * Static and never reset, so phones stay unique across all test classes in one JVM.
     */
    private static int users;

    @BeforeClass public static void startServer() throws Exception {
        // Port 0 lets the system choose a free port; the server is then set as the HTTP and HTTPS
        // proxy, so the app's requests reach it.
        server = EcardServer.start(0).useAsProxy().useAsHttpsProxy();
    }

    @AfterClass public static void stopServer() { server.stop(); }

    /** Points a proxy port property (http.proxyPort or https.proxyPort) at a closed port, so that what goes that
     *  way fails, and drops the API client's pooled connections; returns the port to set back. */
    public static String shut(String proxyPort) throws IOException {
        String port = System.getProperty(proxyPort);
        // The socket takes a free port and is closed at once, leaving a port where connections are
        // refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(proxyPort, String.valueOf(closed.getLocalPort()));
        }
        // Rebuilding the client drops its kept-alive connections; otherwise those could still
        // carry requests through the old proxy.
        ApiClient.createRetrofit();
        // This is null when the property was never set; System.setProperty throws on a null value,
        // so such a port is put back with clearProperty.
        return port;
    }

    public static <T extends Activity> T open(Class<T> screen) {
        // setup() takes the screen through create, start, resume and becoming visible.
        return Robolectric.buildActivity(screen).setup().get();
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The index screen showing tab 0 (home), 1 (products), 2 (help) or 3 (account). */
    public static IndexActivity index(int tab) {
        IndexActivity index = open(IndexActivity.class);
        index.tabHost.setCurrentTab(tab);
        idle();
        shadowOf(index).clearNextStartedActivities(); // the permission request
        return index;
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Clicks a view; the toast seen afterwards is only one this click (or its replies) showed. */
    public static void click(Activity screen, int id) {
        click(screen.findViewById(id));
    }

    public static void click(View view) {
        ShadowToast.reset();
        view.performClick();
        // Runs only what is already due; replies from network threads need await().
        idle();
    }

    /** Clicks a view and returns the screen it started, checked by class. */
    public static Intent clickOpens(Activity screen, int id, Class<?> expected) {
        click(screen, id);
        return started(screen, expected);
    }

    /** The screen started next, once there is one (looked at first, taken only then), checked by class unless that is null. */
    public static Intent started(Activity screen, Class<?> expected) {
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // With expected null, the class is not checked.
        if (expected != null) assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A finger drag of dy pixels (down when positive) across the view. */
    public static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        // The drag starts 10 px inside the edge it moves away from, so it stays in the view; for
        // height 800 and dy -300, it runs from 790 to 490.
        float y = dy > 0 ? 10 : view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        // Two moves, to half and then the full distance, 10 ms apart, before the finger lifts.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, y + dy, 0));
        idle();
    }

    /** Runs what the main looper has due now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper with its clock moved on by the given time. */
    public static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /**
     * Runs the main looper (and its clock) in 50 ms steps, for up to 10 s, until the condition holds. The clock must
     * move: MyProgressDialog.show() leaves a layout barrier on the main looper that only a frame lifts, and idle()
     * alone runs no frame.
     */
    public static void await(BooleanSupplier condition) {
        boolean done = condition.getAsBoolean();
        // 200 steps of 50 ms give 10 s of looper time; with the sleeps, at least 10 s of wall time
        // pass too.
        for (int i = 0; i < 200 && !done; i++) {
            idle(Duration.ofMillis(50));
            // The real sleep gives background threads, such as the HTTP calls, time to post their
            // results; moving the looper clock does not.
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new RuntimeException(e); }
            done = condition.getAsBoolean();
        }
        assertTrue("timed out", done);
    }

    public static void awaitToast(String text) {
        await(() -> text.equals(toast()));
        assertEquals(text, toast());
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static void awaitRows(ListView list, int count) {
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
    }

    public static View rowView(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Robolectric's TabHost shadow keeps each tab's spec, tagged "0".."3" by both index screens. */
    public static View tabIndicator(FragmentTabHost host, int tab) {
        return shadowOf(shadowOf(host).getSpecByTag(String.valueOf(tab))).getIndicatorAsView();
    }

    public static String rowText(ListView list, int position, int id) {
        return text(rowView(list, position), id);
    }

    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    public static void confirmDialog() {
        // button1 is the dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        idle();
    }

    /** A new user, with the password login(phone) uses; returns the phone. */
    public static String newUser() {
        // The 1st user gets "13910000001"; past 9999 users the number grows beyond 11 digits.
        String phone = String.format(Locale.US, "1391000%04d", ++users);
        server.addUser(phone, "pass1234");
        return phone;
    }

    /** A new user whose bound card holds the given balance. */
    public static String newUser(long balanceCents) {
        String phone = newUser();
        // The card number is "31000000000" plus the phone without its first 3 digits; for
        // 13910000001 it is the 19 digits 3100000000010000001.
        server.addCard("31000000000" + phone.substring(3), phone, null, balanceCents);
        server.bindCard(phone, "31000000000" + phone.substring(3));
        return phone;
    }

    /** Logs in a user made by newUser and takes the index screen the login opens, so that a later started() sees a later screen. */
    public static LoginActivity login(String phone) {
        LoginActivity screen = login(phone, "pass1234");
        // Takes the index screen's intent, so that a later started() does not mistake it for the
        // screen a later step opens.
        started(screen, null);
        return screen;
    }

    /** Logs in through the login screen, as a user does. */
    public static LoginActivity login(String phone, String password) {
        LoginActivity screen = open(LoginActivity.class);
        type(screen, R.id.edit_username, phone);
        type(screen, R.id.edit_pwd, password);
        click(screen, R.id.login_btn);
        // Waits up to 10 s for the server's reply to the login.
        awaitToast("登录成功");
        return screen;
    }
}
