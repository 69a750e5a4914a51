/*
 * Walks the app's start from the splash screen to the index screen, checks the four tab titles
 * against the string array resource, then lays out the window, prints its visible texts and writes
 * a PNG screenshot of it. The splash's next screen is taken from its shadow once the looper clock
 * has moved on, and the index screen is opened with that same intent. collectTexts walks the view
 * tree depth-first, in child order.
 */
package com.seltarel.ecard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltarel.ecard.ui.main.IndexActivity;
import com.seltarel.ecard.ui.main.SplashActivity;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start: the launcher from the manifest, the splash, then the index screen with its four tabs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends ScreenDriver {

    @Test public void splashLeadsToFourTabs() throws Exception {
        SplashActivity splash = open(SplashActivity.class);
        // Moving the main looper's clock on 3 s runs work the splash posted with a delay up to
        // that, so the next screen must have been started by then.
        idle(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        IndexActivity index = open(IndexActivity.class, next);
        idle();

        // Robolectric's TabHost shadow keeps the tab specs and lays their indicators over the content
        // instead of into the TabWidget: read the titles from the specs, then move the indicators to
        // the TabWidget, where a device's TabHost puts them, for the screenshot.
        FragmentTabHost host = (FragmentTabHost) index.findViewById(R.id.main_ftbh);
        String[] titles = new String[4];
        for (int i = 0; i < titles.length; i++) {
            View indicator = tabIndicator(host, i);
            titles[i] = text(indicator, R.id.tab_tv);
            host.removeView(indicator);
            // Width 0 with weight 1 splits the TabWidget's width equally among the four moved
            // indicators.
            host.getTabWidget().addView(indicator, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // The titles must match the array's entries in order, tab 0 first.
        assertArrayEquals(index.getResources().getStringArray(R.array.eacrd), titles);

        View root = index.getWindow().getDecorView();
        // Measuring at exactly the window's current size and laying out again gives the moved
        // indicators bounds inside the TabWidget before the draw below.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen texts: " + texts);

        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // FileOutputStream throws if the target directory does not exist, which fails the test.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }

    static void collectTexts(View v, List<String> texts) {
        // A view that is not VISIBLE drops its whole subtree, and TextViews with empty text add
        // nothing, so the list holds only shown, non-empty texts.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), texts);
        }
    }
}
