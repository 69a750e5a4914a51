package com.seltarel.ecard.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.seltarel.ecard.R;
import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.ui.main.IndexActivity;
import com.seltarel.ecard.ui.user.LoginActivity;

import java.time.Duration;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import server.EcardServer;

/** Drives the index screen's tabs against the stand-in server: open a tab, click, wait for what shows. */
abstract class TabDriver {
    static EcardServer server;
    static int users;

    @BeforeClass public static void startServer() throws Exception {
        server = EcardServer.start(0).useAsProxy();
    }

    @AfterClass public static void stopServer() { server.stop(); }

    /** The index screen showing tab 0 (home), 1 (products), 2 (help) or 3 (account). */
    static IndexActivity index(int tab) {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        index.tabHost.setCurrentTab(tab);
        idle(Duration.ZERO);
        shadowOf(index).clearNextStartedActivities(); // the permission request
        return index;
    }

    /** A new user whose bound card holds the given balance. */
    static String newUser(long balanceCents) {
        String phone = String.format(Locale.US, "1392000%04d", ++users);
        server.addUser(phone, "pass1234");
        server.addCard("31000000000" + phone.substring(3), phone, null, balanceCents);
        server.bindCard(phone, "31000000000" + phone.substring(3));
        return phone;
    }

    static void login(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.edit_username)).setText(phone);
        ((TextView) login.findViewById(R.id.edit_pwd)).setText("pass1234");
        login.findViewById(R.id.login_btn).performClick();
        await(() -> !MyApplication.getInstance().getSessionId().isEmpty());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks a view and returns the screen it started, checked by class. */
    static Intent clickOpens(Activity activity, int id, Class<?> screen) {
        activity.findViewById(id).performClick();
        return started(activity, screen);
    }

    static Intent started(Activity activity, Class<?> screen) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        if (screen != null) assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** A finger drag of dy pixels (down when positive) across the view. */
    static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float y = dy > 0 ? 10 : view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, y + dy, 0));
        idle(Duration.ZERO);
    }

    static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Runs the main looper (and its clock) in 50 ms steps, for up to 10 s, until the condition holds. */
    static void await(BooleanSupplier condition) {
        boolean done = condition.getAsBoolean();
        for (int i = 0; i < 200 && !done; i++) {
            idle(Duration.ofMillis(50));
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new RuntimeException(e); }
            done = condition.getAsBoolean();
        }
        assertTrue("timed out", done);
    }
}
