/*
 * Drives the news screen and the service-point finder under Robolectric against the server from
 * ScreenDriver. For news, the tests check that both lists fill from their feeds, that rows open
 * the right web pages, and that late responses after the screen is gone do not crash. For the
 * finder, they cover paging by pull-up, retry after a failure, the area and type pop-up filters,
 * pull-down reset, recreation and the values kept in SpUtils. Static helpers at the end open a
 * pop-up, pick an entry, read RecyclerView and ListView rows and find the visible news list.
 */
package com.seltarel.ecard.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltarel.ecard.R;
import com.seltarel.ecard.ScreenDriver;
import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.ui.main.GridChekActivity;
import com.seltarel.ecard.ui.main.NewsActivity;
import com.seltarel.ecard.ui.webview.ImprotActivity;
import com.seltarel.ecard.ui.webview.NewsDetailsActivity;
import com.seltarel.ecard.utils.SpUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The news and notice lists, and the service-point finder with its area and type filters. */
@RunWith(RobolectricTestRunner.class)
public class NewsAndBranchesTest extends ScreenDriver {

    @Test public void newsAndNoticesOpenTheirPages() {
        NewsActivity news = open(NewsActivity.class);
        ListView list = shownList(news);
        awaitRows(list, 3);
        assertEquals(server.feed("newlist").get(0).name, rowText(list, 0));
        // Clicks position 1 with id 1, as a tap on the second row would.
        list.performItemClick(rowView(list, 1), 1, 1);
        assertEquals(server.feed("newlist").get(1).url, started(news, NewsDetailsActivity.class).getStringExtra("url"));

        news.findViewById(R.id.notice).performClick();
        // Runs the main-thread work queued by the tab switch so the notices page is the one shown
        // when it is looked up.
        idle(Duration.ZERO);
        ListView notices = shownList(news);
        awaitRows(notices, 2);
        assertEquals(server.feed("important").get(1).name, rowText(notices, 1));
        notices.performItemClick(rowView(notices, 1), 1, 1);
        assertEquals(server.feed("important").get(1).url, started(news, ImprotActivity.class).getStringExtra("url_import"));
    }

    /** Leaving the news screen while the server still holds back both lists crashes nothing when they come. */
    @Test public void newsScreenLeftBeforeItsListsCome() throws Exception {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Collects exceptions from any thread instead of letting them stop the run. The finally
        // block restores the previous handler so later tests are unaffected.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // Both monitors are held until after destroy, so neither response can be delivered
            // while the screen is alive.
            synchronized (server.feed("newlist")) {
                synchronized (server.feed("important")) {
                    ActivityController<NewsActivity> news = Robolectric.buildActivity(NewsActivity.class).setup();
                    news.get().findViewById(R.id.notice).performClick();
                    // Lets the screen start both list requests before it is torn down.
                    idle();
                    news.pause().stop().destroy();
                }
            }
            // Gives the released responses a second to arrive and be handled after the screen is
            // gone.
            Thread.sleep(1000);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // Comparing the text form puts any caught exception into the failure message.
        assertEquals("[]", crashes.toString());
    }

    /** Areas and types from their pop-ups filter the branches; more pages up to the last, a failed one asked again, the rows on show kept; a branch's map. */
    @Test public void branchesByAreaAndTypeWithMoreAndMap() throws Exception {
        GridChekActivity finder = open(GridChekActivity.class);
        RecyclerView all = finder.findViewById(R.id.recy);
        // The first page holds four rows.
        await(() -> rows(all) == 4);
        String port = shut("https.proxyPort"); // the first pull-up fails
        all.scrollToPosition(rows(all) - 1);
        idle(Duration.ofMillis(50));
        // A negative drag is a pull-up at the bottom of the list, which asks for the next page.
        drag(finder.findViewById(R.id.pulltorefresh), -300);
        // The list springs back to rest once the failed load gives up, leaving four rows.
        await(() -> all.getTranslationY() == 0);
        System.setProperty("https.proxyPort", port);
        // Each pull adds a page: four more rows (8), then one (9), then nothing, because page
        // three was the last.
        for (int expected : new int[]{8, 9, 9}) {
            all.scrollToPosition(rows(all) - 1);
            idle(Duration.ofMillis(50));
            int shown = firstShown(all);
            drag(finder.findViewById(R.id.pulltorefresh), -300);
            await(() -> rows(all) == expected);
            idle(Duration.ofMillis(50));
            // The first visible position is unchanged, so loading more does not jump the list back
            // to the top.
            assertEquals(shown, firstShown(all)); // more rows come below the ones on show
        }
        assertTrue(all.getTranslationY() < 0); // the last pull is held as loading
        idle(Duration.ofSeconds(3));
        assertEquals(0, all.getTranslationY(), 0);
        // Only pages 2 and 3 reached the server: the failed attempt was not recorded, and the pull
        // past the last page sent no request.
        assertEquals("[2, 3]", pagesAsked().toString());

        // Choosing an area narrows the list to that area's three branches and puts the area's name
        // on its tab.
        pick(finder, R.id.all_area, R.id.textview, "城东区");
        await(() -> rows(all) == 3);
        assertEquals("城东区", text(finder, R.id.all_area));
        // The type is combined with the chosen area, giving one branch in the separate type list.
        pick(finder, R.id.part_area, R.id.textview_two, "售卡网点");
        RecyclerView part = finder.findViewById(R.id.recy_part);
        await(() -> rows(part) == 1);
        assertEquals("城东区售卡网点4号", rowText(part, 0));

        row(part, 0).performClick();
        Intent map = started(finder, NewsDetailsActivity.class);
        assertEquals(server.branches().get(3).mapUrl, map.getStringExtra("url"));
        // The map page opens with its hide flag set.
        assertTrue(map.getBooleanExtra("hide", false));
    }

    /** A finder made again (turned, or brought back) shows its list once more. */
    @Test public void recreatedFinderShowsItsList() {
        // recreate() tears the screen down and builds it again, as a rotation would.
        GridChekActivity finder = Robolectric.buildActivity(GridChekActivity.class).setup().recreate().get();
        RecyclerView all = finder.findViewById(R.id.recy);
        await(() -> rows(all) == 4);
        // After recreation the fragment manager holds two fragments.
        assertEquals(2, finder.getSupportFragmentManager().getFragments().size());
    }

    /** A filter not chosen, or reset by a refresh, means all of it; the pop-ups keep the session. */
    @Test public void unchosenFilterIsAllAndSessionStays() {
        login(newUser(0));
        // The session id is captured before any pop-up opens, so it can be compared at the end.
        String token = MyApplication.getInstance().getSessionId();
        GridChekActivity finder = open(GridChekActivity.class);
        RecyclerView all = finder.findViewById(R.id.recy);
        await(() -> rows(all) == 4);
        popup(finder, R.id.part_area); // the types load; none is chosen
        // Closing the pop-up without a choice must leave the type filter at all.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        pick(finder, R.id.all_area, R.id.textview, "城南区");
        RecyclerView south = finder.findViewById(R.id.recy); // a new one: the type tab had replaced the area list
        await(() -> rows(south) == 3);
        for (int i = 0; i < 3; i++) {
            // Every row belongs to the chosen area, so the unchosen type did not narrow the list.
            assertTrue(rowText(south, i).startsWith("城南区"));
        }
        south.scrollToPosition(0);
        idle(Duration.ofMillis(50));
        drag(finder.findViewById(R.id.pulltorefresh), 300); // pulled down: both filters back to all
        await(() -> rows(south) == 4);
        // The area tab's label returns to all areas after the pull-down.
        assertEquals("全部地区", text(finder, R.id.all_area));
        pick(finder, R.id.part_area, R.id.textview_two, "客服中心");
        RecyclerView desks = finder.findViewById(R.id.recy_part);
        await(() -> rows(desks) == 3);
        // Customer service desks come from more than one area, so no area filter remained after
        // the reset.
        assertTrue(rowText(desks, 0).startsWith("城东区") && rowText(desks, 2).startsWith("城南区"));

        pick(finder, R.id.all_area, R.id.textview, "城西区");
        // West area and a type together, narrowing the list to one row before the reset.
        pick(finder, R.id.part_area, R.id.textview_two, "充值网点");
        RecyclerView west = finder.findViewById(R.id.recy_part);
        await(() -> rows(west) == 1);
        drag(finder.findViewById(R.id.pulltorefresh_two), 300); // pulled down on the type list: both back to all
        await(() -> rows(west) == 4);
        assertEquals("全部地区", text(finder, R.id.all_area));
        pick(finder, R.id.part_area, R.id.textview_two, "售卡网点");
        RecyclerView sales = finder.findViewById(R.id.recy_part);
        // Three sales points with no area chosen, confirming the area reset again.
        await(() -> rows(sales) == 3);

        assertEquals(token, SpUtils.getTokenId(finder));
        // The pop-up grids show four entries each, while the stored area and type lists hold
        // three.
        assertEquals(3, SpUtils.getAreaList(finder).size());
        assertEquals(3, SpUtils.getTypeList(finder).size());
    }

    /** Opens a filter's pop-up and waits for its grid. */
    static RecyclerView popup(GridChekActivity finder, int tab) {
        finder.findViewById(tab).performClick();
        // Takes the newest pop-up the application has shown, which is the one this click just
        // opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView grid = popup.getContentView().findViewById(R.id.pop_recy);
        // Waits until the grid's adapter has its four entries, so callers can scan it at once.
        await(() -> rows(grid) == 4);
        return grid;
    }

    /** Opens a filter's pop-up and taps the entry with this name. */
    static void pick(GridChekActivity finder, int tab, int label, String name) {
        // Scans the grid by the label view's id, which differs between the area and type pop-ups.
        RecyclerView grid = popup(finder, tab);
        for (int i = 0; i < rows(grid); i++) {
            TextView entry = row(grid, i).findViewById(label);
            if (entry.getText().toString().equals(name)) {
                entry.performClick();
                // Runs the work queued by the click, such as closing the pop-up and starting the
                // filtered request.
                idle(Duration.ZERO);
                return;
            }
        }
        // Fails the test when no entry carries the name, instead of carrying on with the wrong
        // filter.
        throw new AssertionError("no " + name);
    }

    /** The info_list page numbers asked by load more. */
    static List<String> pagesAsked() {
        List<String> pages = new ArrayList<>();
        for (Map<String, String> request : server.requests("info_list")) {
            // Requests with an empty pageNo are not load-more calls, so they are left out.
            if (!request.get("pageNo").isEmpty()) pages.add(request.get("pageNo"));
        }
        return pages;
    }

    static int firstShown(RecyclerView list) {
        // Expects a LinearLayoutManager; any other manager fails the cast.
        return ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
    }

    static int rows(RecyclerView list) {
        // Counts zero while no adapter is set, so await can poll before the list is first filled.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static View row(RecyclerView list, int row) {
        // Scrolling first makes sure a view holder is bound for the row;
        // findViewHolderForAdapterPosition returns null for rows not laid out.
        list.scrollToPosition(row);
        idle(Duration.ofMillis(50));
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    static String rowText(RecyclerView list, int row) {
        View item = row(list, row);
        TextView name = item.findViewById(R.id.yingyeting_name);
        // Branch rows have a name view. Other rows fall back to their first TextView.
        return (name != null ? name : firstText(item)).getText().toString();
    }

    static String rowText(ListView list, int row) {
        return firstText(rowView(list, row)).getText().toString();
    }

    static TextView firstText(View view) {
        if (view instanceof TextView) return (TextView) view;
        // Searches depth-first in child order and returns the first TextView it finds. It returns
        // null when the tree has none.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView text = firstText(((ViewGroup) view).getChildAt(i));
            if (text != null) return text;
        }
        return null;
    }

    /** The list of the news tab on show. */
    static ListView shownList(NewsActivity news) {
        ViewGroup pages = news.findViewById(R.id.main_fra);
        // Checks from the last child back, so the page added last wins when more than one is
        // visible.
        for (int i = pages.getChildCount() - 1; i >= 0; i--) {
            if (pages.getChildAt(i).getVisibility() == View.VISIBLE) return pages.getChildAt(i).findViewById(R.id.news_List);
        }
        throw new AssertionError("no list shown");
    }
}
