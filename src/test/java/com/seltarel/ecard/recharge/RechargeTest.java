/*
 * Checks the recharge flows: RechargeActivity's suspension dialog reached from three entry points,
 * the order list and order detail, the NFC card history, the bundled instructions page, the resend
 * of stored tasks on a connectivity broadcast, and CardDetailActivity's charge. The TransitCard
 * shadow, registered for the whole class through @Config, stands in for IsoDep and answers APDUs
 * from its static records and publicFile, which tests set before the card is read. Orders and
 * cards are created on the shared server and mapped to app models by order and initInfo. apply
 * makes a real applyCardCharge call to obtain the CardModel that a stored CardRechargeTask needs.
 */
package com.seltarel.ecard.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kingdom.recharge.RechargeConfirmInfo;
import com.kingdom.recharge.RechargeInitInfo;
import com.seltarel.ecard.R;
import com.seltarel.ecard.ScreenDriver;
import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.httpapi.ApiClient;
import com.seltarel.ecard.model.CancelApplyTask;
import com.seltarel.ecard.model.CardModel;
import com.seltarel.ecard.model.CardRechargeTask;
import com.seltarel.ecard.model.CardTypeModel;
import com.seltarel.ecard.model.Order;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.ui.main.IndexActivity;
import com.seltarel.ecard.ui.recharge.CardDetailActivity;
import com.seltarel.ecard.ui.recharge.CardHistoryActivity;
import com.seltarel.ecard.ui.recharge.InstructionsActivity;
import com.seltarel.ecard.ui.recharge.OrderDetailActivity;
import com.seltarel.ecard.ui.recharge.OrderRechargeListActivity;
import com.seltarel.ecard.ui.recharge.RechargeActivity;
import com.seltarel.ecard.ui.user.LoginActivity;
import com.seltarel.ecard.ui.webview.NewsDetailsActivity;
import com.seltarel.ecard.utils.SpUtils;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowIsoDep;

import app.protocol.CommandSender;
import server.EcardServer;

/** The recharge screen's suspension notice, the order list and detail, the card history, the instructions, the resend on reconnect, the older screen's charge. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RechargeTest.TransitCard.class)
public class RechargeTest extends ScreenDriver {

    /** Every way in shows the notice; confirming opens the other app if it is installed, else the download page, and closes. */
    @Test public void rechargeShowsSuspensionNotice() {
        IndexActivity index = index(0);
        index.findViewById(R.id.chongzhi).performClick();
        // confirmNotice opens the started screen and confirms its dialog. With no launcher
        // registered for the other package, the confirm starts the download page with hide set to
        // true.
        RechargeActivity home = confirmNotice(started(index, RechargeActivity.class));
        Intent download = started(home, NewsDetailsActivity.class);
        assertTrue(download.getBooleanExtra("hide", false));
        assertEquals("http://downloads.example/malls/view/web/page/appDownloadPublic.html", download.getStringExtra("url"));

        // Registers a launcher activity for that package, so the same confirm started from the
        // account tab now opens that app rather than the download page.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.gxecard.gxecard");
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.gxecard.gxecard";
        app.activityInfo.name = "com.gxecard.gxecard.MainActivity";
        shadowOf(index.getPackageManager()).addResolveInfoForIntent(launcher, app);
        index = index(3);
        index.findViewById(R.id.bluetooth_manager).performClick();
        RechargeActivity account = confirmNotice(started(index, RechargeActivity.class));
        assertEquals("com.gxecard.gxecard.MainActivity", shadowOf(account).getNextStartedActivity().getComponent().getClassName());

        // Third way in: a tag handed to an already running index through onNewIntent.
        ActivityController<IndexActivity> nfc = Robolectric.buildActivity(IndexActivity.class).setup();
        nfc.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag()));
        confirmNotice(started(nfc.get(), RechargeActivity.class));
        nfc = Robolectric.buildActivity(IndexActivity.class,
                new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag())).setup();
        started(nfc.get(), RechargeActivity.class);
        nfc.recreate(); // a card that launched the app opens the recharge screen once, not again on recreation
        idle();
        // After recreation the next start recorded is the permission request, not a second
        // recharge screen.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(nfc.get()).getNextStartedActivity().getAction());
    }

    /**
     * Returns the finishing activity so callers can still read what it started when the notice was
     * confirmed.
     */
    static RechargeActivity confirmNotice(Intent intent) {
        RechargeActivity activity = open(RechargeActivity.class, intent);
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("因维护升级，星河卡app暂停充值服务，请下载易达app或微信app进行充值", ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        // Clicking the positive button and idling must leave the activity finishing, whichever
        // screen the click started.
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        return activity;
    }

    /** The list from getOrders, filtered by trade type, each state and channel as the adapter shows it. */
    @Test public void ordersShowStatesAndChannels() {
        String phone = newUser();
        login(phone);
        // Each pair is a state and a channel. Read from the expected list below: state 0 shows
        // 充值成功 in green, 1 shows 待充卡, "" shows 待支付, 2 shows 申请退款中, 3 shows 已退款, 4 shows 审核未通过 and
        // 100 shows 被冻结. Channel 00 shows 手机NFC, 03 and 04 show the two Bluetooth labels, and ""
        // leaves the channel blank.
        String[][] orders = {{"0", "00"}, {"1", "03"}, {"", "04"}, {"2", ""}, {"3", "00"}, {"4", "00"}, {"100", "00"}};
        for (String[] o : orders) {
            server.addOrder(phone, "3100000000000000201", "50", "1", o[0]).cardTradeChannel = o[1];
        }
        // This order has trade type 2, and the list must leave it out: 7 rows are expected, not 8.
        server.addOrder(phone, "3100000000000000201", "30", "2", "0");
        IndexActivity index = index(0);
        index.findViewById(R.id.card).performClick();
        OrderRechargeListActivity list = open(OrderRechargeListActivity.class, started(index, OrderRechargeListActivity.class));
        ListView view = list.findViewById(R.id.listview);
        await(() -> view.getAdapter() != null);
        String[] shown = new String[view.getAdapter().getCount()];
        for (int i = 0; i < shown.length; i++) {
            View row = rowView(view, i);
            TextView state = row.findViewById(R.id.state);
            // Only the recharge_success color counts as green; any other color is recorded as red.
            shown[i] = state.getText() + "|" + (state.getCurrentTextColor() == list.getResources().getColor(R.color.recharge_success) ? "green" : "red")
                    + "|" + text(row, R.id.order_cardTradeChannel) + "|" + text(row, R.id.amount);
        }
        // Rows come out in the reverse of the order they were added, so state 100 is first and
        // state 0 is last.
        assertEquals("[被冻结|red|充值方式：手机NFC|充值50元, 审核未通过|red|充值方式：手机NFC|充值50元, "
                + "已退款|red|充值方式：手机NFC|充值50元, 申请退款中|red|充值方式：|充值50元, "
                + "待支付|red|充值方式：蓝牙充值-埃特斯|充值50元, 待充卡|red|充值方式：蓝牙充值-德科|充值50元, "
                + "充值成功|green|充值方式：手机NFC|充值50元]", Arrays.toString(shown));
    }

    /** A row opens the detail with the order's fields; an order waiting for its card goes to the recharge screen. */
    @Test public void orderRowOpensDetail() {
        String phone = newUser();
        login(phone);
        EcardServer.Order paid = server.addOrder(phone, "3100000000000000202", "100", "1", "0");
        paid.chargeTime = "2024-05-01 09:00:00";
        paid.invoiceCode = "8812";
        paid.invoiceLimitedTime = "2024-06-01 00:00:00";
        EcardServer.Order waiting = server.addOrder(phone, "3100000000000000202", "20", "1", "1");
        IndexActivity index = index(3);
        index.findViewById(R.id.recharge_list).performClick();
        OrderRechargeListActivity list = open(OrderRechargeListActivity.class, started(index, OrderRechargeListActivity.class));
        ListView view = list.findViewById(R.id.listview);
        awaitRows(view, 2);
        // Position 1 is the paid order, because the waiting order added after it is listed first.
        view.performItemClick(null, 1, 1);
        Activity detail = open(OrderDetailActivity.class, started(list, OrderDetailActivity.class));
        // The limit time is shown only up to its date and the space after it, so the time of day
        // is dropped.
        assertEquals("充值单号：" + paid.orderNo + " 充值金额：100 卡号：3100000000000000202 充值状态：充值成功 支付时间：" + paid.tradeTime
                + " 充卡时间：2024-05-01 09:00:00 提取码: 8812 提取码有效期:2024-06-01 ",
                text(detail, R.id.order_no) + " " + text(detail, R.id.amount) + " " + text(detail, R.id.card_no) + " "
                        + text(detail, R.id.state) + " " + text(detail, R.id.charge_time) + " " + text(detail, R.id.charge_card_time)
                        + " " + text(detail, R.id.charge_lifting_machine) + " " + text(detail, R.id.charge_lifting_machine_time));
        // Position 0 is the state-1 order that is waiting for its card. It goes to
        // RechargeActivity with the Order as a serializable extra, and that screen still shows the
        // notice.
        view.performItemClick(null, 0, 0);
        Intent recharge = started(list, RechargeActivity.class);
        assertEquals(waiting.orderNo, ((Order) recharge.getSerializableExtra("order")).orderNo);
        confirmNotice(recharge);
    }

    /** With a card tapped, its records are read over NFC and listed; a card without records shows the empty page. */
    @Test public void cardHistoryListsRecords() {
        IndexActivity index = index(0);
        index.findViewById(R.id.transaction_record).performClick();
        // The controller is kept so that later tag intents reach the same activity through
        // newIntent.
        ActivityController<CardHistoryActivity> controller = Robolectric.buildActivity(CardHistoryActivity.class, started(index, CardHistoryActivity.class)).setup();
        // READ RECORD n is answered with records[n - 1] plus 9000, and after these two records the
        // shadow answers 6A83, which matches the two rows the list must show.
        TransitCard.records = new String[]{
                "0002" + "000000" + "00001388" + "02" + "000000000001" + "20240501" + "083000",
                "0001" + "000000" + "000000C8" + "06" + "000000000002" + "20240502" + "181505"};
        controller.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag()));
        ListView list = controller.get().findViewById(R.id.listview);
        assertEquals(View.GONE, controller.get().findViewById(R.id.empty_page).getVisibility());
        assertEquals("充值 2024-05-01 08:30:00 50.00元", row(list, 0));
        assertEquals("消费 2024-05-02 18:15:05 2.00元", row(list, 1));
        assertEquals(2, list.getAdapter().getCount());

        // With no records, the first READ RECORD already gets 6A83 and the empty page is shown.
        TransitCard.records = new String[0];
        controller.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag()));
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.empty_page).getVisibility());

        // The reader screen answers 1002 for the BLE-NFC reader: the record read is then queued for Bluetooth.
        CommandSender.pendingPackets = null;
        shadowOf(controller.get()).callOnActivityResult(0, 1002, new Intent());
        assertNotNull(CommandSender.pendingPackets);
    }

    static String row(ListView list, int position) {
        View row = rowView(list, position);
        return text(row, R.id.type) + " " + text(row, R.id.time) + " " + text(row, R.id.money);
    }

    /** The page is the asset shipped with the app. */
    @Test public void instructionsLoadTheBundledPage() throws Exception {
        InstructionsActivity activity = open(InstructionsActivity.class);
        // webView is read straight from the activity field to get the URL it last loaded.
        assertEquals("file:///android_asset/instructions.html", shadowOf(activity.webView).getLastLoadedUrl());
        try (InputStream page = activity.getAssets().open("instructions.html")) {
            // With the \A delimiter the Scanner returns the whole stream as one token, so the
            // check covers the full page.
            assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("充值使用说明"));
        }
    }

    /** Back on the network, the stored cancel and recharge confirmation are sent again and cleared once accepted. */
    @Test public void reconnectResendsStoredTasks() {
        String phone = newUser();
        login(phone);
        EcardServer.Order cancelled = server.addOrder(phone, "3100000000000000203", "50", "1", "1");
        EcardServer.Order charged = server.addOrder(phone, "3100000000000000203", "20", "1", "1");
        // The card starts at 1000. The 3000 in the confirmation info below is the balance the
        // server must hold once the stored charge is resent.
        server.addCard("3100000000000000203", phone, null, 1000);
        // Gson parses leniently by default, so the unquoted keys and single-quoted values are
        // accepted.
        CardTypeModel type = new Gson().fromJson("{CARDNO:'3100000000000000203',CITYNO:'0001',TDEVNO:'000011112222',DEVCount:'1',DOTNO:'01',OPERATOR:'op'}", CardTypeModel.class);
        // The applies the (unreached) charge flow would have made before storing its tasks.
        apply(type, cancelled);
        CardModel chargedApply = apply(type, charged);
        // Both tasks are stored before the broadcast, as a charge flow interrupted by the network
        // would leave them.
        SpUtils.saveCancelApplyTask(app(), new CancelApplyTask(order(cancelled), type));
        SpUtils.saveCardRechargeTask(app(), new CardRechargeTask(type, order(charged), chargedApply,
                new RechargeConfirmInfo("6", "3000", "0A0B0C0D", "0"), initInfo(charged)));

        // The connectivity broadcast starts the resend. Both tasks must be cleared, which happens
        // only once the server accepts them.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> SpUtils.getCancelApplyTask(app()) == null && SpUtils.getCardRechargeTask(app()) == null);
        assertEquals(cancelled.orderNo, server.requests("cancelApply").get(0).get("orderNo"));
        // State 0 with channel 00 is what the order list shows as a successful phone NFC recharge.
        assertEquals("0", charged.state);
        assertEquals("00", charged.cardTradeChannel);
        assertEquals(3000, server.card("3100000000000000203").balance);
    }

    /**
     * The older charge screen, opened with a card and a paid order while an earlier charge waits for its
     * confirmation: an expired session keeps that charge stored; after a new login it is confirmed, then the
     * order chosen is charged.
     */
    @Test public void oldScreenConfirmsStoredChargeThenChargesChosenOrder() {
        String phone = newUser();
        login(phone);
        String cardNo = "3100000000000000204";
        server.addCard(cardNo, phone, null, 1000);
        EcardServer.Order stored = server.addOrder(phone, cardNo, "20", "1", "1");
        EcardServer.Order chosen = server.addOrder(phone, cardNo, "50", "1", "1");
        CardTypeModel type = new Gson().fromJson("{CARDNO:'" + cardNo + "',CITYNO:'0001',TDEVNO:'000011112222',DEVCount:'1',DOTNO:'01',OPERATOR:'op'}", CardTypeModel.class);
        SpUtils.saveCardRechargeTask(app(), new CardRechargeTask(type, order(stored), apply(type, stored),
                new RechargeConfirmInfo("6", "3000", "0A0B0C0D", "0"), initInfo(stored)));
        // publicFile embeds cardNo, so READ BINARY returns a public file carrying the same card
        // number as the orders.
        TransitCard.publicFile = "000000010000000000000" + cardNo + "000000000000000000000000";
        CardDetailActivity detail = open(CardDetailActivity.class,
                new Intent().putExtra(NfcAdapter.EXTRA_TAG, tag()).putExtra("order", order(chosen)));

        // An unknown session id sends the charge click to LoginActivity, and the stored task must
        // still be kept.
        app().setSessionId("expired");
        click(detail, R.id.recharge);
        started(detail, LoginActivity.class);
        assertNotNull(SpUtils.getCardRechargeTask(app()));

        // After a new login the click confirms the stored charge first, then charges the chosen
        // order; both end in state 0 and the task is cleared.
        login(phone);
        click(detail, R.id.recharge);
        await(() -> "0".equals(chosen.state));
        assertEquals("0", stored.state);
        assertNull(SpUtils.getCardRechargeTask(app()));
    }

    static CardModel apply(CardTypeModel type, EcardServer.Order order) {
        // A one-element array lets the anonymous callback hand back the card. A failure is
        // ignored, which leaves card[0] null so the await keeps waiting.
        CardModel[] card = new CardModel[1];
        ApiClient.getInstance().applyCardCharge(type, order(order), "00", initInfo(order), new ApiCallback() {
            @Override public void onFailure(String msg) { }
            @Override public void onResponse(LBaseModel response) { card[0] = response.resultData.card; }
        });
        await(() -> card[0] != null);
        return card[0];
    }

    static Order order(EcardServer.Order o) {
        // Copies the server order's fields into the app's Order, which is what intents and stored
        // tasks carry.
        return new Order(o.amount, o.tradeType, o.orderNo, o.tradeTime);
    }

    static RechargeInitInfo initInfo(EcardServer.Order o) {
        // FEE is the amount times 100, so an amount of 50 gives FEE 5000. A non-integer amount
        // makes parseInt throw.
        return new Gson().fromJson("{CARDNO:'" + o.cardNo + "',FEE:'" + Integer.parseInt(o.amount) * 100 + "',LCOUNT:'5',BAL:'1000'}", RechargeInitInfo.class);
    }

    // ---------------------------------------------------------------- helpers

    /** A transit card on the NFC field: answers SELECT, READ BINARY (public file), and READ RECORD from its records (6A83 past the last). */
    @Implements(IsoDep.class)
    public static class TransitCard extends ShadowIsoDep {
        static String[] records = new String[0];
        static String publicFile = "";

        @Implementation @Override protected byte[] transceive(byte[] apdu) {
            // apdu[1] is the instruction byte: B0 (READ BINARY) returns publicFile followed by
            // status 9000.
            if (apdu[1] == (byte) 0xB0) return hex(publicFile + "9000");
            if (apdu[1] == (byte) 0xB2) {
                // apdu[2] is the 1-based record number, masked to 0 through 255. Record 1 returns
                // records[0], and with two records, record 3 returns 6A83.
                int n = apdu[2] & 0xff;
                return hex(n <= records.length ? records[n - 1] + "9000" : "6A83");
            }
            // Any other command, such as SELECT, gets the bare success status.
            return hex("9000");
        }

        static byte[] hex(String s) {
            // Two hex digits make one byte, so "9000" becomes 0x90, 0x00. With an odd length the
            // last digit is dropped.
            byte[] data = new byte[s.length() / 2];
            for (int i = 0; i < data.length; i++) data[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
            return data;
        }
    }

    static Tag tag() {
        // A fresh mock ISO-DEP tag for each intent, carrying the same identifier bytes every time.
        return Tag.createMockTag(new byte[]{1, 2, 3, 4}, new int[]{TagTechnology.ISO_DEP}, new Bundle[]{new Bundle()}, 0);
    }

    static MyApplication app() {
        // Shorthand for the application singleton that owns the session id and is passed to
        // SpUtils.
        return MyApplication.getInstance();
    }
}
