/*
 * Drives the index screen's product centre, help and account tabs under Robolectric through
 * ScreenDriver's helpers (index, await, idle, started, text, login) and the shared server fixture,
 * which is seeded with products and users and queried afterwards for recorded requests and
 * uploads. Product pages are reached through the ViewPager's adapter by position. The static
 * helpers list, rows, name and pages turn recycler views and recorded product_center requests into
 * plain values for the assertions.
 */
package com.seltarel.ecard.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.seltarel.ecard.R;
import com.seltarel.ecard.ScreenDriver;
import com.seltarel.ecard.ui.main.IndexActivity;
import com.seltarel.ecard.ui.webview.NewsDetailsActivity;
import com.seltarel.ecard.ui.webview.ProductIntroduceActivity;
import com.seltarel.ecard.utils.SpUtils;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import server.EcardServer;

/** The product centre, help and account tabs. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest extends ScreenDriver {

    /**
     * Each page is selected by clicking its tab and must then list rows whose first name starts
     * with that page's prefix. The pager's titles must equal the product_center string array, and
     * a row on the fourth page opens a detail screen.
     */
    @Test public void productCentrePagesListTheirTypeAndOpenDetails() {
        IndexActivity index = index(1);
        ViewPager pager = index.findViewById(R.id.product_vp);
        String[] titles = index.getResources().getStringArray(R.array.product_center);
        // shown is sized from the adapter's page count, so the final assertArrayEquals also checks
        // that the count matches the string array.
        String[] shown = new String[pager.getAdapter().getCount()];
        String[] prefixes = {"产品介绍", "记名卡", "不记名卡", "套装"};
        for (int page = 0; page < shown.length; page++) {
            shown[page] = pager.getAdapter().getPageTitle(page).toString();
            ((SmartTabLayout) index.findViewById(R.id.smart_tab)).getTabAt(page).performClick();
            IRecyclerView list = list(pager, page);
            // The list fills asynchronously from the server, so the current page and the first
            // name are checked only once rows have arrived.
            await(() -> rows(list) > 0);
            assertEquals(page, pager.getCurrentItem());
            assertTrue(name(list, 0).startsWith(prefixes[page]));
        }
        assertArrayEquals(titles, shown);

        // Adapter position 1 is the first product row of page 3, because name reads row r at
        // position r + 1; that row's all view is clicked.
        list(pager, 3).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.all).performClick();
        Intent detail = started(index, NewsDetailsActivity.class);
        // The tenth product in the server's list is the one that row must show, so its url must
        // reach the detail intent, with hide set to true.
        assertEquals(server.products().get(9).url, detail.getStringExtra("url"));
        assertTrue(detail.getBooleanExtra("hide", false));

        // After a trip to another tab the pages show their lists again.
        index.tabHost.setCurrentTab(0);
        idle(Duration.ZERO);
        index.tabHost.setCurrentTab(1);
        idle(Duration.ZERO);
        // The pager is looked up again after the round trip, so the assertions use the views shown
        // now rather than the earlier reference.
        ViewPager again = index.findViewById(R.id.product_vp);
        await(() -> rows(list(again, again.getCurrentItem())) > 0);
        assertTrue(list(again, again.getCurrentItem()).isShown());
    }

    /**
     * Load more asks for the next page up to the last one and no further, and a row's label shows; pull to
     * refresh starts again at page 1.
     */
    @Test public void loadMoreEndsAtTheLastPage() {
        // Adds type-1 products numbered 4 to 33 so that, with the rows the server already holds,
        // type 1 reaches the 33 rows awaited below; only number 33 gets a title label.
        for (int i = 4; i <= 33; i++) {
            EcardServer.Product product = new EcardServer.Product();
            product.type = "1";
            product.name = "记名卡" + i;
            product.url = "http://cardservice.example/ecard-web/app/products/1-" + i;
            if (i == 33) product.title_label = "新品";
            server.products().add(product);
        }
        IndexActivity index = index(1);
        ViewPager pager = index.findViewById(R.id.product_vp);
        pager.setCurrentItem(1);
        IRecyclerView list = list(pager, 1);
        // The first load brings 15 rows, and the later counts grow by that page size: 30 after
        // page 2, then 33 from a last page of 3.
        await(() -> rows(list) == 15);
        // Three scrolls to the end: the first fetches page 2 (30 rows), the second page 3 (33
        // rows), and the third must not fetch anything, so the count stays at 33.
        for (int expected : new int[]{30, 33, 33}) {
            list.smoothScrollBy(0, 1000000);
            await(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && rows(list) == expected);
            idle(Duration.ofMillis(50));
            assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 1); // not back at the top (row 1)
        }
        // The first child of the load-more footer is its loading view; it is still visible right
        // after the last scroll and gone once three seconds have been idled.
        View loading = ((ViewGroup) list.getLoadMoreFooterView()).getChildAt(0);
        assertEquals(View.VISIBLE, loading.getVisibility());
        idle(Duration.ofSeconds(3));
        assertEquals(View.GONE, loading.getVisibility());
        // Page 1 is requested twice for type 1, then pages 2 and 3, and page 4 never is.
        assertEquals("[1, 1, 2, 3]", pages("1").toString());
        // Row index r from 3 up holds the product numbered r + 1, so row 15 shows 记名卡16 and row 32
        // shows 记名卡33.
        assertEquals("记名卡16", name(list, 15));
        assertEquals("记名卡33", name(list, 32));
        // Adapter position 33 is row 32, the only product given the 新品 label.
        TextView label = list.findViewHolderForAdapterPosition(33).itemView.findViewById(R.id.product_jilianka);
        assertEquals(View.VISIBLE + " 新品", label.getVisibility() + " " + label.getText()); // after rows without one

        list.scrollToPosition(0);
        idle(Duration.ofMillis(50));
        // The drag is made from the top of the list, so it pulls to refresh: the list drops back
        // to 15 rows and a fifth request, for page 1, is recorded.
        drag(list, 300);
        await(() -> rows(list) == 15);
        assertEquals("[1, 1, 2, 3, 1]", pages("1").toString());
    }

    @Test public void helpEntriesOpenTheirPages() {
        IndexActivity index = index(2);
        int[] ids = {R.id.card_ll, R.id.method_ll, R.id.recharge_ll, R.id.question_ll};
        String[] pages = {"cardmethod", "usemethod", "airRecharge", "problem"};
        String[] titles = {"办卡指南", "使用方法", "空中充值", "常见问题"};
        for (int i = 0; i < ids.length; i++) {
            // The first three entries open NewsDetailsActivity and the fourth opens
            // ProductIntroduceActivity, each with a url under the app path and the entry's title.
            Intent page = clickOpens(index, ids[i], i < 3 ? NewsDetailsActivity.class : ProductIntroduceActivity.class);
            assertEquals("http://cardservice.example/ecard-web/app/" + pages[i], page.getStringExtra("url"));
            assertEquals(titles[i], page.getStringExtra("title"));
        }
    }

    @Test public void accountShowsStateVersionAndCallsService() throws Exception {
        IndexActivity out = index(3);
        assertEquals(View.VISIBLE, out.findViewById(R.id.notLogin).getVisibility());
        assertEquals(View.GONE, out.findViewById(R.id.balance_text).getVisibility());
        // Both expected version values come from the package manager, so the check holds for
        // whatever version the build declares.
        PackageInfo app = out.getPackageManager().getPackageInfo(out.getPackageName(), 0);
        assertEquals(app.versionName, text(out, R.id.version_name));
        assertEquals("当前版本号:" + app.versionCode, text(out, R.id.version_code));

        // The 1234 given to newUser is shown below as 12.34元, so the balance text divides the
        // amount by 100.
        String phone = newUser(1234);
        login(phone);
        IndexActivity in = index(3);
        assertEquals(View.GONE, in.findViewById(R.id.notLogin).getVisibility());
        // The status text masks the phone: the first three digits, four stars, then everything
        // from index 7 on. For example, abcdefghijk becomes abc****hijk.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(in, R.id.status_text));
        await(() -> text(in, R.id.balance_text).equals("账户余额:12.34元"));

        in.findViewById(R.id.customer).performClick();
        // The latest dialog is the customer-service dialog the click just opened. Its call button
        // must start a dial intent for the service number and dismiss the dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.call).performClick();
        Intent dial = started(in, null);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + in.getString(R.string.customer_service_phone), dial.getDataString());
        assertFalse(dialog.isShowing());
    }

    /** The avatar: pick, crop, then the picture is kept and uploaded to the (https) upload host. */
    @Test public void avatarIsPickedCroppedSavedAndUploaded() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String phone = newUser(0);
        login(phone);
        IndexActivity index = index(3);
        index.findViewById(R.id.mycount_logo).performClick();
        ShadowActivity screen = shadowOf(index);
        // Robolectric records each startActivityForResult call in order, so the pick has to be
        // taken before the crop.
        ShadowActivity.IntentForResult pick = screen.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // receiveResult delivers the picked image uri back to the activity, which must then start
        // the crop on that same uri.
        screen.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals("content://media/external/images/media/7", crop.intent.getDataString());
        Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        // The crop result carries a 150 by 150 bitmap in the data extra, which is what gets saved
        // and uploaded.
        screen.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

        // The saved file's path is read back from SpUtils, and the server's stored avatar for the
        // phone must be byte for byte the file's contents.
        String saved = SpUtils.getImagePath(index);
        assertTrue(Files.exists(Paths.get(saved)));
        await(() -> server.avatar(phone) != null);
        assertArrayEquals(Files.readAllBytes(Paths.get(saved)), server.avatar(phone));
    }

    static IRecyclerView list(ViewPager pager, int page) {
        // instantiateItem is used here as a lookup of the page's fragment. That fragment's view
        // must already exist, so the page has to have been created.
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, page);
        return fragment.getView().findViewById(R.id.rv_content);
    }

    static int rows(IRecyclerView list) {
        // The two adapter positions that are not product rows are left out. It returns 0 before
        // the adapter is set, so await can poll it from the start.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount() - 2;
    }

    static String name(IRecyclerView list, int row) {
        // Scrolls first so that position row + 1 is laid out and has a view holder to read.
        list.scrollToPosition(row + 1);
        idle(Duration.ofMillis(50));
        View item = list.findViewHolderForAdapterPosition(row + 1).itemView;
        return ((TextView) item.findViewById(R.id.product_card_name_text)).getText().toString();
    }

    /** The page numbers of the product_center requests for one type, in order. */
    static List<String> pages(String type) {
        // page_no values are kept as strings in request order, so tests compare the list's
        // toString.
        List<String> pages = new ArrayList<>();
        for (Map<String, String> request : server.requests("product_center")) {
            if (type.equals(request.get("type"))) pages.add(request.get("page_no"));
        }
        return pages;
    }
}
