/*
 * Drives the card screens under Robolectric against the shared server object from ScreenDriver.
 * Each test seeds users, cards or charge records on the server, logs in, opens a screen, acts on
 * its views, then checks both what the screen shows and what the server recorded. All three bind
 * modes use BindCardActivity, which picks its inputs from the bindCardType extra; bindScreen sets
 * that same extra. TransitCard stands in for every IsoDep in this class through @Config, and its
 * static publicFile is the card data a test places on the NFC field before it delivers a tag.
 */
package com.seltarel.ecard.cardmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.seltarel.ecard.R;
import com.seltarel.ecard.ScreenDriver;
import com.seltarel.ecard.ui.cardmanager.BindCardActivity;
import com.seltarel.ecard.ui.cardmanager.CardCloudHistoryActivity;
import com.seltarel.ecard.ui.cardmanager.CardInfoActivity;
import com.seltarel.ecard.ui.cardmanager.JudgeBindCardActivity;
import com.seltarel.ecard.ui.cardmanager.UnBindCardActivity;
import com.seltarel.ecard.ui.main.IndexActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowIsoDep;
import org.robolectric.shadows.ShadowToast;

/** Card binding (three modes), card info, unbinding and the cloud charge history. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CardManagerTest.TransitCard.class)
public class CardManagerTest extends ScreenDriver {

    @Test public void myCardWithoutCardOffersThreeBindModes() {
        login(newUser());
        // A user with no bound card is sent to the screen that chooses how to bind, not to the
        // card info screen.
        Intent judge = openMyCard();
        assertEquals(JudgeBindCardActivity.class.getName(), judge.getComponent().getClassName());
        JudgeBindCardActivity activity = open(JudgeBindCardActivity.class, judge);
        int[] buttons = {R.id.bindCardByPhone, R.id.bindCardByIdentity, R.id.bindCardByCardNo};
        String[] texts = {"手机号绑定", "身份证绑定", "NFC读卡绑定"};
        // The texts, the button ids and the expected bindCardType value share one index, so mode
        // 0, 1 and 2 are phone, identity and NFC.
        for (int mode = 0; mode < 3; mode++) {
            clickText(activity, texts[mode]);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(mode, intent.getIntExtra("bindCardType", -1));
            BindCardActivity bind = open(BindCardActivity.class, intent);
            for (int i = 0; i < 3; i++) {
                // Exactly one bind button is visible: the one whose index equals the mode. For
                // example, mode 2 shows only bindCardByCardNo.
                assertEquals(i == mode, bind.findViewById(buttons[i]).getVisibility() == View.VISIBLE);
            }
        }
    }

    @Test public void bindByPhoneSmsCodeAndCardNumber() {
        String phone = newUser();
        // The card is registered to this same phone, so the SMS code sent to that number can prove
        // ownership.
        server.addCard("3100000000000000101", phone, "110101199001011234", 1000);
        login(phone);
        BindCardActivity activity = bindScreen(0).get();
        type(activity, R.id.edit_username, phone);
        TextView codeButton = activity.findViewById(R.id.login_request_code_btn);
        codeButton.performClick();
        // The countdown starts at 60 as soon as the request is made. The button stays unclickable
        // while it runs, so a second code cannot be asked for.
        assertEquals("重新发送(60)", codeButton.getText().toString());
        assertFalse(codeButton.isClickable());
        // Waiting for 59 proves the timer ticks. It also waits until the server has a code for
        // this phone, because the next line reads that code.
        await(() -> codeButton.getText().toString().equals("重新发送(59)") && server.lastSmsCode(phone) != null);
        type(activity, R.id.login_input_code_et, server.lastSmsCode(phone));
        type(activity, R.id.edit_card, "3100000000000000101");
        assertBound(activity, phone, "3100000000000000101");
    }

    @Test public void bindByIdentityAndCardNumber() {
        String phone = newUser();
        // The card's owner phone differs from the logged-in user's, so only the identity number
        // links the two.
        server.addCard("3100000000000000102", "13800000000", "11010119900101123X", 1000);
        login(phone);
        BindCardActivity activity = bindScreen(1).get();
        type(activity, R.id.edit_idendity, "11010119900101123X");
        type(activity, R.id.edit_card_identity, "3100000000000000102");
        assertBound(activity, phone, "3100000000000000102");
    }

    @Test public void bindByCardNumberReadOverNfc() {
        String phone = newUser();
        // No identity number is stored; this card can only be bound by reading its number from the
        // chip.
        server.addCard("3100000000000000103", "13800000000", null, 1000);
        login(phone);
        ActivityController<BindCardActivity> controller = bindScreen(2);
        // Public file as hex digits: city code at 4-8, card number at 21-40.
        TransitCard.publicFile = "000000010000000000000" + "3100000000000000103" + "000000000000000000000000";
        // The ID, technology and extras arrays line up, so the single ISO_DEP entry has one extras
        // Bundle. That is enough for IsoDep.get to return the shadowed TransitCard.
        Tag tag = Tag.createMockTag(new byte[]{1, 2, 3, 4}, new int[]{TagTechnology.ISO_DEP}, new Bundle[]{new Bundle()}, 0);
        // Delivered through the controller, this reaches the running screen the way an NFC
        // dispatch intent would.
        controller.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        TextView cardNo = controller.get().findViewById(R.id.text_card_nfc);
        // The number comes from the 19 digits placed after the 21-digit prefix of the public file.
        assertEquals("3100000000000000103", cardNo.getText().toString());
        assertBound(controller.get(), phone, "3100000000000000103");
    }

    /** The checks made before a bind request: nothing is sent while one fails. */
    @Test public void bindChecksFieldsAndCardRead() {
        login(newUser());
        // Sums both request endpoints before the checks run, so the final comparison counts only
        // requests made by this test.
        int sent = server.requests("bindCardByIdentity").size() + server.requests("bindCardByCardNo").size();
        BindCardActivity identity = bindScreen(1).get();
        type(identity, R.id.edit_idendity, "11010119900101123X");
        // With only the identity number filled, the card-number prompt appears.
        identity.findViewById(R.id.bind_btn).performClick();
        assertEquals("请先输入卡号!", ShadowToast.getTextOfLatestToast());
        // Clearing the identity field and filling the card number shows that the identity check is
        // separate, not just the first of two steps.
        type(identity, R.id.edit_idendity, "");
        type(identity, R.id.edit_card_identity, "3100000000000000102");
        identity.findViewById(R.id.bind_btn).performClick();
        assertEquals("请先输入身份证号!", ShadowToast.getTextOfLatestToast());

        BindCardActivity nfc = bindScreen(2).get();
        // NFC mode with no tag delivered has no card number, so it asks for a card read first.
        nfc.findViewById(R.id.bind_btn).performClick();
        assertEquals("请先读卡!", ShadowToast.getTextOfLatestToast());
        // Gives any request that was wrongly sent a second to reach the server before the counts
        // are compared.
        idle(Duration.ofSeconds(1));
        assertEquals(sent, server.requests("bindCardByIdentity").size() + server.requests("bindCardByCardNo").size());
    }

    @Test public void myCardShowsBoundCard() {
        String phone = newUser();
        server.addCard("3100000000000000104", phone, null, 1000);
        // Binding on the server beforehand means My card opens the info screen directly.
        server.bindCard(phone, "3100000000000000104");
        login(phone);
        Intent info = openMyCard();
        assertEquals(CardInfoActivity.class.getName(), info.getComponent().getClassName());
        CardInfoActivity activity = cardInfo(info);
        assertEquals("3100000000000000104", text(activity, R.id.card_Num));
        assertEquals(phone, text(activity, R.id.phoneNum));
        // The screen shows the bind date exactly as the server stores it.
        assertEquals(server.card("3100000000000000104").bindDate, text(activity, R.id.bind_data));
        assertEquals("普通卡", text(activity, R.id.card_type));
        assertEquals("正常", text(activity, R.id.card_status));
    }

    @Test public void unbindFromCardInfo() {
        String phone = newUser();
        server.addCard("3100000000000000105", phone, null, 1000);
        server.bindCard(phone, "3100000000000000105");
        login(phone);
        // An empty Intent is enough, because the screen looks up the logged-in user's card itself.
        CardInfoActivity info = cardInfo(new Intent());
        // The right-hand title button leads to unbinding.
        info.findViewById(R.id.btnRight).performClick();
        Intent intent = shadowOf(info).getNextStartedActivity();
        UnBindCardActivity activity = open(UnBindCardActivity.class, intent);
        assertEquals("3100000000000000105", text(activity, R.id.edit_card));
        activity.findViewById(R.id.circularButton1).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认要解除绑定吗！", shadowOf(dialog).getMessage().toString());
        // Only the positive button of the confirmation dialog sends the unbind.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent index = started(activity, null);
        assertEquals(IndexActivity.class.getName(), index.getComponent().getClassName());
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        // After unbinding, the server card has no bound user.
        assertNull(server.card("3100000000000000105").boundUserId);
    }

    @Test public void cloudHistoryForTodayThenPickedDate() {
        String phone = newUser();
        server.addCard("3100000000000000106", phone, null, 1000);
        server.bindCard(phone, "3100000000000000106");
        // Formats with Locale.US so the digits of today's date match the yyyy-MM-dd text on screen
        // whatever the default locale is.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // One record dated today, which is the day the history shows first.
        server.addChargeRecord("3100000000000000106", "50.00", "60.00", today + " 09:30:00", "03", "14");
        server.addChargeRecord("3100000000000000106", "20.00", "10.00", "2018-03-05 10:00:00", "02", "15");
        server.addChargeRecord("3100000000000000106", "30.00", "30.00", "2018-03-05 08:00:00", "01", "14");
        login(phone);
        CardInfoActivity info = cardInfo(new Intent());
        info.findViewById(R.id.card_cloud_history).performClick();
        CardCloudHistoryActivity activity = open(CardCloudHistoryActivity.class, shadowOf(info).getNextStartedActivity());
        assertEquals(today, text(activity, R.id.selected_date));
        ListView list = activity.findViewById(R.id.listview);
        awaitRows(list, 1);
        // A row reads as trade type, pay type, amount with its unit, and time, joined by spaces by
        // the row helper.
        assertEquals("充值 银联卡 50.00元 " + today + " 09:30:00", row(list, 0));

        // DatePicker months count from zero, so 2 is March. The label then reads 2018-03-05.
        pickDate(activity, 2018, 2, 5);
        // Both records dated 2018-03-05 appear, and today's record is gone.
        awaitRows(list, 2);
        assertEquals("2018-03-05", text(activity, R.id.selected_date));
        assertEquals("充值撤消 充值券 20.00元 2018-03-05 10:00:00", row(list, 0));
        assertEquals("充值 现金 30.00元 2018-03-05 08:00:00", row(list, 1));

        // March 6 has no records, which empties the list and shows a toast instead.
        pickDate(activity, 2018, 2, 6);
        awaitRows(list, 0);
        await(() -> "无交易记录".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A transit card on the NFC field: answers SELECT, READ BINARY (public file) and GET BALANCE. */
    @Implements(IsoDep.class)
    public static class TransitCard extends ShadowIsoDep {
        /**
         * Static so a test can set the card's contents before the screen creates its IsoDep. Each
         * command answer is built from it at read time.
         */
        static String publicFile = "";

        @Implementation @Override protected byte[] transceive(byte[] apdu) {
            // apdu[1] is the ISO 7816-4 instruction byte. 0xB0 is READ BINARY, and every answer
            // ends with the 9000 success status word.
            switch (apdu[1]) {
                // The public file is returned as the hex digits the test set, followed by the
                // status word.
                case (byte) 0xB0: return hex(publicFile + "9000");
                case (byte) 0x5C: return hex("000003E89000");
                // Any other command, such as SELECT, gets only the success status.
                default: return hex("9000");
            }
        }

        /**
         * Turns each pair of hex digits into one byte. For example, "9000" gives {0x90, 0x00}.
         * Integer division drops a trailing odd digit.
         */
        static byte[] hex(String s) {
            byte[] data = new byte[s.length() / 2];
            // Casting to byte keeps values above 0x7F as the same bit pattern: 0x90 becomes -112.
            for (int i = 0; i < data.length; i++) data[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
            return data;
        }
    }

    /** The account tab's "My card" row; returns the screen it opens. */
    static Intent openMyCard() {
        IndexActivity index = index(3);
        index.findViewById(R.id.my_card).performClick();
        // Which screen it returns depends on the user: JudgeBindCardActivity with no bound card,
        // CardInfoActivity with one.
        return started(index, null);
    }

    /**
     * Returns the controller rather than the activity so the NFC test can deliver a new intent to
     * the running screen. setup() has already taken the screen through create, start and resume.
     */
    static ActivityController<BindCardActivity> bindScreen(int mode) {
        return Robolectric.buildActivity(BindCardActivity.class, new Intent().putExtra("bindCardType", mode)).setup();
    }

    /**
     * The bind fields must already be filled. Presses bind, then checks the switch to card info,
     * the success toast, result code 1 and the server's link from the card to this user's id.
     */
    static void assertBound(BindCardActivity activity, String phone, String cardNo) {
        activity.findViewById(R.id.bind_btn).performClick();
        Intent next = started(activity, null);
        assertEquals(CardInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("恭喜绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals(server.user(phone).id, server.card(cardNo).boundUserId);
    }

    /**
     * Waits until the status field has text, that is, until the card data request has filled the
     * screen, so callers can read any field at once.
     */
    static CardInfoActivity cardInfo(Intent intent) {
        CardInfoActivity activity = open(CardInfoActivity.class, intent);
        await(() -> text(activity, R.id.card_status).length() > 0);
        return activity;
    }

    /**
     * Opens the date dialog from the selector, sets the picker and confirms. The month is
     * zero-based, as in DatePicker.updateDate.
     */
    static void pickDate(Activity activity, int year, int month, int day) {
        activity.findViewById(R.id.date_selector).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Joins the row's four text fields with single spaces, which is the string the history test
     * compares against.
     */
    static String row(ListView list, int position) {
        View row = rowView(list, position);
        return text(row, R.id.trade_type) + " " + text(row, R.id.pay_type) + " " + text(row, R.id.charge_balance)
                + " " + text(row, R.id.charge_time);
    }

    /**
     * Searches the whole window for views showing this text and clicks the first match.
     * ArrayList.get throws IndexOutOfBoundsException when nothing matches.
     */
    static void clickText(Activity activity, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}
