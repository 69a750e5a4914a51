/*
 * Drives ProductIntroduceActivity through ScreenDriver, opening it with a url and a title extra.
 * One test fills the list from the server's "problem" feed, checks a row and follows a row click
 * to the detail page. The other checks that a url giving no feed leaves the failure view shown and
 * the list hidden.
 */
package com.seltarel.ecard.web;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.seltarel.ecard.R;
import com.seltarel.ecard.ScreenDriver;
import com.seltarel.ecard.ui.webview.NewsDetailsActivity;
import com.seltarel.ecard.ui.webview.ProductIntroduceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The product / FAQ list read from an XML feed, its rows, and the failure view. */
@RunWith(RobolectricTestRunner.class)
public class ProductListTest extends ScreenDriver {
    /**
     * Feed base address; each test appends a feed name to it, so APP + "problem" opens the feed
     * that server.feed("problem") describes.
     */
    static final String APP = "http://cardservice.example/ecard-web/app/";

    static ProductIntroduceActivity openList(String url) {
        // The screen shows the title extra in its header and passes the same title on to each
        // detail page it starts.
        return open(ProductIntroduceActivity.class, new Intent().putExtra("url", url).putExtra("title", "常见问题"));
    }

    @Test public void feedRowsOpenTheirPageWithTheTitle() throws Exception {
        ProductIntroduceActivity screen = openList(APP + "problem");
        assertEquals("常见问题", text(screen, R.id.title));
        ListView rows = (ListView) screen.findViewById(R.id.news_List);
        // The checks below read row 1, so the test first waits until the list holds three rows.
        awaitRows(rows, 3);
        assertEquals("充值失败怎么办？", rowText(rows, 1, R.id.content));
        assertEquals("2018-01-01", rowText(rows, 1, R.id.data));

        // Position 1 is the row checked above, and the expected url comes from entry 1 of the same
        // feed, so list position and feed index must line up.
        rows.performItemClick(rowView(rows, 1), 1, 0);
        Intent page = started(screen, NewsDetailsActivity.class);
        assertEquals(server.feed("problem").get(1).url, page.getStringExtra("url"));
        assertEquals("常见问题", page.getStringExtra("title"));
    }

    /** An error status, or a page that is no feed (a help page): the failure view. */
    @Test public void failedLoadShowsTheFailureView() throws Exception {
        ProductIntroduceActivity screen = openList(APP + "nosuchfeed");
        await(() -> screen.findViewById(R.id.load_fail).getVisibility() == View.VISIBLE);
        // On failure the list is GONE, not just empty, so only the failure view takes the screen.
        assertEquals(View.GONE, screen.findViewById(R.id.news_List).getVisibility());

        // "usemethod" answers with a page rather than a feed, and must end in the same failure
        // state as the error status above.
        ProductIntroduceActivity page = openList(APP + "usemethod");
        await(() -> page.findViewById(R.id.load_fail).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.news_List).getVisibility());
    }
}
