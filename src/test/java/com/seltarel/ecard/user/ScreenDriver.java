package com.seltarel.ecard.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.seltarel.ecard.R;
import com.seltarel.ecard.ui.user.LoginActivity;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.EcardServer;

/** Drives the account screens against the stand-in server: open a screen, type, click, wait for what shows. */
public abstract class ScreenDriver {
    protected static EcardServer server;

    @BeforeClass public static void startServer() throws Exception {
        server = EcardServer.start(0).useAsProxy();
    }

    @AfterClass public static void stopServer() { server.stop(); }

    protected static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Clicks a view; the toast seen afterwards is only one this click (or its replies) showed. */
    static void click(Activity screen, int id) {
        ShadowToast.reset();
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper every 50 ms, for up to 10 s, until the condition holds; callers assert after. */
    protected static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static void awaitToast(final String text) throws Exception {
        await(() -> text.equals(toast()));
        assertEquals(text, toast());
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The screen this one started last, checked by class; returned for opening it. */
    static Intent next(Activity screen, Class<?> expected) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(expected.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    protected static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through the login screen, as a user does. */
    static LoginActivity login(String phone, String password) throws Exception {
        LoginActivity screen = open(LoginActivity.class);
        type(screen, R.id.edit_username, phone);
        type(screen, R.id.edit_pwd, password);
        click(screen, R.id.login_btn);
        awaitToast("登录成功");
        return screen;
    }
}
