/*
 * Exercises the three suggestion screens against the server object and login step that
 * ScreenDriver provides. Each test adds users, suggestions and staff replies on the server, logs
 * one user in, drives the screens, and checks both the rows shown and which requests reached the
 * server by name. The list test covers ordering, per-user filtering and the confirm dialog before
 * a delete. The create test covers the empty-input toast and the list showing a new entry after it
 * resumes. The thread test covers replies, a refresh and posting a reply.
 */
package com.seltarel.ecard.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.seltarel.ecard.R;
import com.seltarel.ecard.ScreenDriver;
import com.seltarel.ecard.ui.recommend.CreateNewRecommendActivity;
import com.seltarel.ecard.ui.recommend.RecommendListActivity;
import com.seltarel.ecard.ui.recommend.ReplyRecommendActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.EcardServer;

/** The suggestions list, a new suggestion, and a suggestion's thread of replies. */
@RunWith(RobolectricTestRunner.class)
public class SuggestionTest extends ScreenDriver {

    @Test public void listShowsOwnSuggestionsAndDeletesAfterConfirm() throws Exception {
        server.addUser("13900000001", "secret01");
        server.addUser("13900000009", "secret09");
        // A suggestion by another user is added so that waiting for exactly two rows shows the
        // list keeps only the logged-in user's suggestions.
        server.addRecommend("13900000009", "别人的建议");
        EcardServer.Recommend older = server.addRecommend("13900000001", "建议增加线路");
        server.addRecommend("13900000001", "希望支持夜间充值");
        login("13900000001", "secret01");
        RecommendListActivity screen = open(RecommendListActivity.class, new Intent());
        ListView rows = (ListView) screen.findViewById(R.id.listview);
        awaitRows(rows, 2);
        // The suggestion added last is row 0, so the list puts newer entries first.
        assertEquals("希望支持夜间充值", rowText(rows, 0, R.id.commentText));
        assertEquals("建议增加线路", rowText(rows, 1, R.id.commentText));

        rowView(rows, 1).findViewById(R.id.delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否确定删除此记录", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button cancels; idle() lets any work posted by the click run before the
        // server is checked for a delRecommend request.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(server.requests("delRecommend").isEmpty());

        rowView(rows, 1).findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitRows(rows, 1);
        assertEquals("希望支持夜间充值", rowText(rows, 0, R.id.commentText));
        // The delete marks the server's record with delflag "1", and the row disappears from the
        // list.
        assertEquals("1", older.delflag);

        // Clears earlier toasts so awaitToast can only match a toast raised by emptying the list.
        ShadowToast.reset();
        rowView(rows, 0).findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitRows(rows, 0);
        // Deleting the last row leaves an empty list and the same toast shown when the list first
        // loads with nothing.
        awaitToast("暂无投诉与建议");
    }

    @Test public void newSuggestionIsSentAndShownBackInTheList() throws Exception {
        server.addUser("13900000002", "secret02");
        login("13900000002", "secret02");
        ShadowToast.reset();
        // Built through a controller instead of open() so the test can pause and later resume the
        // same list instance.
        ActivityController<RecommendListActivity> list = Robolectric.buildActivity(RecommendListActivity.class).setup();
        awaitToast("暂无投诉与建议");
        click(list.get(), R.id.btnRight);
        Intent intent = started(list.get(), CreateNewRecommendActivity.class);
        // Pausing mimics the list going behind the create screen that the button started.
        list.pause();

        CreateNewRecommendActivity create = open(CreateNewRecommendActivity.class, intent);
        click(create, R.id.commit);
        // An empty text is rejected on the device: a toast appears and no comfirmRecommend request
        // is sent.
        assertEquals("请先输入反馈问题", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("comfirmRecommend").isEmpty());

        type(create, R.id.comment_text, "网点营业时间太短");
        click(create, R.id.commit);
        awaitToast("发表成功");
        // After a successful post the create screen finishes itself.
        assertTrue(create.isFinishing());

        // Resuming the paused list makes it load again, and the new suggestion is its only row.
        list.resume();
        ListView rows = (ListView) list.get().findViewById(R.id.listview);
        awaitRows(rows, 1);
        assertEquals("网点营业时间太短", rowText(rows, 0, R.id.commentText));
    }

    @Test public void threadShowsRepliesRefreshesAndTakesAReply() throws Exception {
        server.addUser("13900000003", "secret03");
        EcardServer.Recommend thread = server.addRecommend("13900000003", "充值到账慢");
        // The staff reply is tied to the suggestion through its replyId.
        server.addStaffReply(thread.replyId, "已转交相关部门");
        login("13900000003", "secret03");
        RecommendListActivity list = open(RecommendListActivity.class, new Intent());
        ListView rows = (ListView) list.findViewById(R.id.listview);
        awaitRows(rows, 1);
        rows.performItemClick(rowView(rows, 0), 0, 0);

        // The reply screen is opened with the intent the list started, so it reads exactly the
        // extras the list put there.
        ReplyRecommendActivity screen = open(ReplyRecommendActivity.class, started(list, ReplyRecommendActivity.class));
        assertEquals("充值到账慢", text(screen, R.id.commentTextView));
        ListView replies = (ListView) screen.findViewById(R.id.listview);
        awaitRows(replies, 1);
        // Staff replies carry the user name "客服".
        assertEquals("客服", rowText(replies, 0, R.id.userName));
        assertEquals("已转交相关部门", rowText(replies, 0, R.id.commentText));

        // A pull on the list calls the layout's refresh listener.
        server.addStaffReply(thread.replyId, "已处理完毕");
        // No touch gesture is simulated; the test reads SwipeRefreshLayout's private mListener by
        // reflection and calls onRefresh itself. A change to that field name in the support
        // library breaks this step.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.findViewById(R.id.id_swipe_ly))).onRefresh();
        awaitRows(replies, 2);
        // The new reply is at index 1, after the older one, so the thread lists replies oldest
        // first, the reverse of the suggestion list.
        assertEquals("已处理完毕", rowText(replies, 1, R.id.commentText));

        click(screen, R.id.commit);
        // An empty reply is refused with a toast and no comfirmRecommendReply request.
        assertEquals("请先输入回复内容", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("comfirmRecommendReply").isEmpty());

        type(screen, R.id.commentEdittext, "谢谢");
        click(screen, R.id.commit);
        awaitToast("发表成功");
        awaitRows(replies, 3);
        assertEquals("谢谢", rowText(replies, 2, R.id.commentText));
        // After a reply is posted, the thread reloads with it at the end and the edit box is
        // emptied.
        assertEquals("", text(screen, R.id.commentEdittext));
    }
}
