/*
 * Robolectric tests that drive the payment plug-in through its screens. Each test builds the same
 * 12.5 yuan order, launches the plug-in from a blank merchant activity, then follows the started
 * intent into a MainFragment host. Views are clicked and typed into by resource name. Flows that
 * reach the network set an in-memory Gateway on the static HttpSender.gateway, seed it with
 * balance, points, a password or saved cards, and read its state back afterwards. Every string the
 * plug-in reports to its callback is collected in results and checked in order.
 */
package com.mirolio.pay;

import static com.seltarel.ecard.ScreenDriver.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mirolio.pay.Lzutil.PayUtils;
import com.mirolio.pay.activity.AccountPayFragment;
import com.mirolio.pay.activity.CashierDeskFragment;
import com.mirolio.pay.activity.NotePayFragment;
import com.mirolio.pay.activity.PayResultFragment;
import com.mirolio.pay.activity.QuickBankPayFragment;
import com.mirolio.pay.activity.ResourceUtil;
import com.mirolio.pay.common.UserParam;
import com.mirolio.pay.fragment.MainFragment;
import com.seltarel.ecard.ScreenDriver;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import pay.http.auth.Gateway;
import pay.http.auth.HttpSender;

/** The cashier, started by the README example's call, through each way to pay. */
@RunWith(RobolectricTestRunner.class)
public class CashierTest {
    /**
     * Same order as ROWS and MARKS, so ALL[i], ROWS[i] and MARKS[i] all describe one payment
     * method.
     */
    static final String[] ALL = {"HXUPPay", "HXWeChatPay", "HXBankEasyPay", "HXAccountBalancePay", "Alipay"};
    static final String[] ROWS = {"pay_cashier_desk_pay_unionpay_ll", "pay_cashier_desk_pay_unionpay_ll1",
            "pay_cashier_desk_pay_unionpay_ll2", "pay_cashier_desk_pay_unionpay_ll3", "pay_cashier_desk_pay_unionpay_4"};
    /**
     * Mark views whose background colour shows whether their row is chosen, compared with
     * selected().
     */
    static final String[] MARKS = {"pay_cashier_desk_pay_unionpay_iv", "pay_cashier_desk_pay_wechat_iv",
            "pay_cashier_desk_pay_lzbank_iv", "pay_cashier_desk_pay_account_iv", "pay_activity_cashier_desk_pay_alipay_iv1"};
    /**
     * Filled by the plug-in's callback, e.g. "success", "fail" or "cancel"; cleared by hand when a
     * test pays twice.
     */
    final List<String> results = new ArrayList<>();
    Activity merchant;
    /**
     * Drives the host's lifecycle; recreation and backgrounding tests call it directly.
     */
    ActivityController<MainFragment> controller;
    MainFragment host;

    /**
     * The gateway is a static field and outlives the test instance, so it is cleared after every
     * test.
     */
    @After public void unplugGateway() { HttpSender.gateway = null; }

    /** The README example: order T1001 of 12.5 yuan, 150 points a yuan, from the merchant's screen. */
    UserParam order(String memberNo, String... payTypes) {
        // A new merchant activity on each call, so a second open in one test starts from a fresh
        // screen.
        merchant = ScreenDriver.open(Activity.class);
        UserParam param = new UserParam();
        param.setHttpUrl("http://pay.example/gateway");
        param.setCustNo("C01");
        param.setIv("");
        param.setSecretKey("");
        param.setBankName("本行");
        param.setPlatTransNo("T1001");
        // Shown on the screens as "12.5元" and "￥12.5"; the account tests subtract it from the
        // balance.
        param.setTotalFee("12.5");
        param.setMemberNo(memberNo);
        // 150 points a yuan, the source of the 15-point step and the 1875 cap in the points test.
        param.setPointRate("150");
        param.setModeType("00");
        // With no payTypes this is an empty array, not null.
        param.setPayTypeArray(payTypes);
        return param;
    }

    void open(String memberNo, String... payTypes) {
        UserParam param = order(memberNo, payTypes);
        // results::add serves as the result callback, so reported strings end up in results.
        PayUtils.GoPayPlugin(merchant, param, results::add);
        openHost();
    }

    /** Follows the merchant's started intent to the plug-in's host. */
    void openHost() {
        // getNextStartedActivity takes the intent that the plug-in started from merchant; setup()
        // then creates, starts and resumes the host.
        controller = Robolectric.buildActivity(MainFragment.class, shadowOf(merchant).getNextStartedActivity()).setup();
        host = controller.get();
        // Runs pending work through ScreenDriver.idle so the first screen is in place before any
        // checks.
        idle();
    }

    /**
     * Uses the same name-based lookup as the plug-in, because its ids come from ResourceUtil
     * rather than a fixed constant.
     */
    View view(String id) { return host.findViewById(ResourceUtil.getResId(host, "id", id)); }

    String text(String id) { return ((TextView) view(id)).getText().toString(); }

    void type(String id, String text) { ((TextView) view(id)).setText(text); }

    void click(String id) { ScreenDriver.click(view(id)); }

    /**
     * The fragment now in main_content, i.e. the screen on top.
     */
    Fragment shown() { return host.getFragmentManager().findFragmentById(ResourceUtil.getResId(host, "id", "main_content")); }

    static String alert() { return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString(); }

    /**
     * Reads the colour of the mark's GradientDrawable background.
     */
    static int colour(View mark) { return ((GradientDrawable) mark.getBackground()).getColor().getDefaultColor(); }

    /**
     * Colour of the selected-mark drawable, which is what a chosen row's mark must match.
     */
    int selected() {
        return ((GradientDrawable) host.getDrawable(ResourceUtil.getResId(host, "drawable", "hx_pay_selected_img")))
                .getColor().getDefaultColor();
    }

    /** The rows' marks that show "selected". */
    List<String> marked() {
        List<String> marked = new ArrayList<>();
        // After a row click, exactly one mark is expected to match; the list names which one.
        for (String mark : MARKS) if (colour(view(mark)) == selected()) marked.add(mark);
        return marked;
    }

    /** Cashier -> account balance -> pay with the password: the result the gateway's answer leads to. */
    void payByAccount(String password) {
        // Only the account method is offered, with no member number.
        open("", "HXAccountBalancePay");
        // ROWS[3], the account-balance row.
        click("pay_cashier_desk_pay_unionpay_ll3");
        click("pay_cashier_desk_pay_btn");
        type("pay_activity_account_pay_password_et", password);
        // Callers pass "" to stop on the pay screen or "1" to go on to the result.
        click("pay_activity_account_pay_btn");
    }

    @Test public void cashierShowsOrderAmountAndAllowedMethods() {
        open("", "HXUPPay", "HXAccountBalancePay", "Alipay");
        assertEquals("收银台", text("pay_self_title_name_tx"));
        assertEquals("T1001", text("pay_self_pay_orderno_tv"));
        assertEquals("12.5元", text("pay_self_pay_ordersum_tv"));
        int[] shown = new int[5];
        for (int i = 0; i < 5; i++) shown[i] = view(ROWS[i]).getVisibility();
        // UnionPay, account and Alipay were passed, so rows 0, 3 and 4 are visible and WeChat and
        // bank quick pay are gone.
        assertEquals(Arrays.toString(new int[] {View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE}),
                Arrays.toString(shown));
    }

    @Test public void eachMethodIsChosenAndEndsInItsFailureMessage() {
        open("", ALL);
        click("pay_cashier_desk_pay_btn");
        // Paying with nothing chosen only toasts and stays on the cashier.
        assertEquals("请选择支付方式！", ShadowToast.getTextOfLatestToast());
        // no gateway, no WeChat: UnionPay's and WeChat's reasons in a dialog, account's and Alipay's in a toast
        String[] failure = {"请求失败，请重试！", "检查到未安装微信客户端，请选择其他支付方式!", null, "连接超时,请重试!", "连接超时\n请检查您的网络。"};
        // Bank quick pay is left to the end because it moves off the cashier.
        for (int i : new int[] {0, 1, 3, 4}) {
            click(ROWS[i]);
            assertEquals(Arrays.asList(MARKS[i]), marked());
            click("pay_cashier_desk_pay_btn");
            assertEquals(failure[i], i < 2 ? alert() : ShadowToast.getTextOfLatestToast());
            // Each failure is also expected to close the PayUtils progress dialog.
            assertFalse(PayUtils.dialog.isShowing());
        }
        click(ROWS[2]);
        assertEquals(Arrays.asList(MARKS[2]), marked());
        click("pay_cashier_desk_pay_btn");
        assertTrue(shown() instanceof QuickBankPayFragment);
    }

    @Test public void accountBalancePayReachesTheGatewaysAnswer() {
        Gateway gateway = HttpSender.gateway = new Gateway();
        gateway.balance = new BigDecimal("100.00");
        gateway.points = 500;
        gateway.payPassword = "135790";
        // An empty password reaches the pay screen, but the pay click then only asks for the
        // password.
        payByAccount("");
        assertTrue(shown() instanceof AccountPayFragment);
        // Joined into one string so a mismatch shows every field at once.
        assertEquals("账户余额 12.5元 100.0元 500积分", text("pay_self_pay_bankname_tv") + " " + text("pay_self_ordersum_tv")
                + " " + text("pay_self_pay_amounts_tv") + " " + text("pay_activity_account_usable_integral_tv"));
        assertEquals("请输入支付密码", ShadowToast.getTextOfLatestToast());
        type("pay_activity_account_pay_password_et", "111111");
        click("pay_activity_account_pay_btn");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        type("pay_activity_account_pay_password_et", "135790");
        click("pay_activity_account_pay_btn");
        assertTrue(shown() instanceof PayResultFragment);
        assertEquals(View.VISIBLE, view("self_pay_result_suc_linlay").getVisibility());
        assertEquals("交易成功", text("pay_finish_error_msg"));
        // BigDecimal equals also compares scale, so 100.00 - 12.5 must come back as exactly 87.50.
        assertEquals(new BigDecimal("87.50"), gateway.balance);
    }

    @Test public void pointsAreAWholeMultipleOfTheStrippedRateAndCoverAtMostTheOrder() {
        Gateway gateway = HttpSender.gateway = new Gateway();
        gateway.balance = new BigDecimal("100.00");
        gateway.points = 5000;
        gateway.payPassword = "1";
        payByAccount("");
        EditText points = (EditText) view("pay_activity_account_use_integral_et");
        // 150 points a yuan: multiples of 15, up to 150 x 12.5 = 1875
        String[][] cases = {{"20", "输入的积分必须为15的整数倍"}, {"1890", "输入积分超出当前订单金额所需积分"}};
        for (String[] c : cases) {
            points.setText(c[0]);
            // Calls the focus listener directly to stand for leaving the field, which is when the
            // points are checked.
            points.getOnFocusChangeListener().onFocusChange(points, false);
            assertEquals(c[1], alert());
            // A rejected entry is cleared and the pay button stops accepting clicks.
            assertEquals("", points.getText().toString());
            assertFalse(view("pay_activity_account_pay_btn").isClickable());
        }
        // 45 = 3 × 15 points, worth 45 / 150 = 0.3 yuan, so 12.5 - 0.3 = 12.2 yuan is left to pay.
        points.setText("45");
        points.getOnFocusChangeListener().onFocusChange(points, false);
        assertEquals("12.2元", text("pay_self_ordersum_tv"));
        assertTrue(view("pay_activity_account_pay_btn").isClickable());
        type("pay_activity_account_pay_password_et", "1");
        click("pay_activity_account_pay_btn");
        assertTrue(shown() instanceof PayResultFragment);
        // 5000 - 45 = 4955 points.
        assertEquals(4955, gateway.points);
        // 100.00 - 12.2 = 87.80.
        assertEquals(new BigDecimal("87.80"), gateway.balance);
    }

    @Test public void savedCardsListAndReachTheSmsCodeScreen() throws Exception {
        Gateway gateway = HttpSender.gateway = new Gateway();
        // Two saved cards; memberNo M01 below makes the plug-in list them instead of opening the
        // new-card form.
        gateway.addCard("6222000011112222", "张三", "110101199001011234", "13800001111")
                .addCard("6222000033334444", "李四", "110101199001015678", "13900002222");
        open("M01", "HXBankEasyPay");
        click("pay_cashier_desk_pay_unionpay_ll2");
        click("pay_cashier_desk_pay_btn");
        assertEquals("￥12.5", text("select_bank_order_price_tv"));
        ListView list = (ListView) view("select_bank_gv");
        assertEquals(2, list.getAdapter().getCount());
        click("select_bank_next");
        // Going on with no card chosen only toasts.
        assertEquals("请选择银行卡", ShadowToast.getTextOfLatestToast());
        // Chooses the second card, at position 1.
        list.performItemClick(null, 1, 1);
        // Builds the row again from the adapter to read its text and mark.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("李四 6222000033334444",
                ((TextView) row.findViewById(ResourceUtil.getResId(host, "id", "select_bank_item_tv"))).getText().toString());
        int mark = ResourceUtil.getResId(host, "id", "pay_select_bank_img");
        assertEquals(selected(), colour(row.findViewById(mark)));
        assertFalse(selected() == colour(list.getAdapter().getView(0, null, list).findViewById(mark)));
        click("select_bank_next");
        assertTrue(shown() instanceof NotePayFragment);
        assertEquals("12.5元", text("pa_input_code_price"));
        // The gateway recorded a code for the chosen card's phone, which shows the request used
        // that card.
        assertNotNull(gateway.lastSmsCode("13900002222"));
    }

    @Test public void newCardFormReachesTheSmsCodeScreenAndPays() {
        Gateway gateway = HttpSender.gateway = new Gateway();
        open("", "HXBankEasyPay");
        click("pay_cashier_desk_pay_unionpay_ll2");
        click("pay_cashier_desk_pay_btn");
        assertEquals("T1001 12.5元", text("pay_self_pay_orderno_tv") + " " + text("pay_self_pay_ordersum_tv"));
        // A 17-digit ID number is rejected before the form moves on.
        newCard("11010119900101123");
        assertEquals("身份证号码为18位", ShadowToast.getTextOfLatestToast());
        // Only the ID is typed again; the other fields keep their earlier values.
        type("pay_self_idcard_edt", "110101199001011234");
        click("pay_activity_bank_pay_name_btn");
        assertTrue(shown() instanceof NotePayFragment);
        // A wrong code only toasts and stays on the code screen.
        type("pay_input_code_edt", "x");
        click("pay_self_pay_ok");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // The code the gateway recorded for the form's phone.
        type("pay_input_code_edt", gateway.lastSmsCode("13700003333"));
        click("pay_self_pay_ok");
        assertTrue(shown() instanceof PayResultFragment);
        assertEquals(View.VISIBLE, view("self_pay_result_suc_msg_linlay").getVisibility());
    }

    void newCard(String idCard) {
        type("pay_self_bankno_edt", "6222000055556666");
        type("pay_self_name_edt", "王五");
        type("pay_self_idcard_edt", idCard);
        type("pay_self_phone_edt", "13700003333");
        click("pay_activity_bank_pay_name_btn");
    }

    /** GoPayBankPlugin opens the host on the new-card form, which goes on to the SMS code screen. */
    @Test public void bankPluginOpensTheNewCardForm() {
        Gateway gateway = HttpSender.gateway = new Gateway();
        UserParam param = order("");
        // A distinct number shows that the form displays this order's own number.
        param.setPlatTransNo("BANK-3131");
        PayUtils.GoPayBankPlugin(merchant, param, results::add);
        openHost();
        assertTrue(shown() instanceof QuickBankPayFragment);
        assertEquals("BANK-3131 12.5元", text("pay_self_pay_orderno_tv") + " " + text("pay_self_pay_ordersum_tv"));
        newCard("110101199001011234");
        assertTrue(shown() instanceof NotePayFragment);
        assertNotNull(gateway.lastSmsCode("13700003333"));
    }

    @Test public void resultScreenCountsDownAndReportsToTheCallback() {
        Gateway gateway = HttpSender.gateway = new Gateway();
        gateway.balance = new BigDecimal("20.00");
        gateway.payPassword = "1";
        // 20.00 covers one 12.5 payment; password "1" goes straight on to the result.
        payByAccount("1");
        assertEquals("12.5元 T1001", text("pay_finish_price") + " " + text("pay_finish_ordernotv"));
        idle(Duration.ofSeconds(3));
        // After 3 s the countdown shows 6 or 7, allowing for where the count starts within its
        // first second.
        assertTrue(text("self_suc_countdown_tv"), text("self_suc_countdown_tv").matches("在[67]秒后自动跳转至商户..."));
        // Nothing is reported until the countdown ends.
        assertTrue(results.isEmpty());
        // 3 + 8 = 11 s, past the end of the countdown.
        idle(Duration.ofSeconds(8));
        assertEquals(Arrays.asList("success"), results);
        assertTrue(host.isFinishing());

        results.clear();
        payByAccount("1"); // 7.50 left: the gateway refuses
        assertEquals(View.VISIBLE, view("self_pay_result_error_linlay").getVisibility());
        assertEquals("余额不足", text("pay_finish_error_msg"));
        // Leaving the error screen reports "fail" at once.
        click("self_pay_go_main_btn");
        assertEquals(Arrays.asList("fail"), results);
        assertTrue(host.isFinishing());
    }

    /** A gateway whose replies leave out the optional retshow field. */
    static Gateway withoutRetshow() {
        return new Gateway() {
            @Override protected JSONObject answer(JSONObject request) throws JSONException {
                JSONObject reply = super.answer(request);
                // keys().next() takes the reply's first top-level key; retshow is then removed
                // from that entry's msgrsp.
                reply.getJSONObject(reply.keys().next()).getJSONObject("msgrsp").remove("retshow");
                return reply;
            }
        };
    }

    @Test public void repliesWithoutRetshowGoOn() throws Exception {
        Gateway gateway = HttpSender.gateway = withoutRetshow();
        gateway.balance = new BigDecimal("100.00");
        gateway.payPassword = "1";
        gateway.addCard("6222000011112222", "张三", "110101199001011234", "13800001111");
        open("", "Alipay");
        click(ROWS[4]);
        click("pay_cashier_desk_pay_btn");
        // Alipay still fails with its fixed text when retshow is absent.
        assertEquals("支付宝支付失败", ShadowToast.getTextOfLatestToast());
        payByAccount("1");
        assertTrue(shown() instanceof PayResultFragment);
        assertEquals(View.VISIBLE, view("self_pay_result_suc_linlay").getVisibility());
        // Opening again within the test starts from a new merchant and host.
        open("M01", "HXBankEasyPay");
        click("pay_cashier_desk_pay_unionpay_ll2");
        click("pay_cashier_desk_pay_btn");
        ((ListView) view("select_bank_gv")).performItemClick(null, 0, 0);
        click("select_bank_next");
        assertTrue(shown() instanceof NotePayFragment);
        type("pay_input_code_edt", gateway.lastSmsCode("13800001111"));
        click("pay_self_pay_ok");
        assertTrue(shown() instanceof PayResultFragment);
    }

    @Test public void codeReplyAfterTheAppWentToTheBackgroundShowsTheCodeScreenOnReturn() {
        HttpSender.gateway = new Gateway();
        open("", "HXBankEasyPay");
        click("pay_cashier_desk_pay_unionpay_ll2");
        click("pay_cashier_desk_pay_btn");
        type("pay_self_bankno_edt", "6222000055556666");
        type("pay_self_name_edt", "王五");
        type("pay_self_idcard_edt", "110101199001011234");
        type("pay_self_phone_edt", "13700003333");
        // performClick sends the code request without idling, so the reply is still pending when
        // the host goes to the background.
        view("pay_activity_bank_pay_name_btn").performClick();
        controller.pause().stop().saveInstanceState(new Bundle()); // home pressed before the reply
        idle();
        // The pending reply has to bring up the code screen once the host is back in front.
        controller.restart().resume();
        idle();
        assertTrue(shown() instanceof NotePayFragment);
    }

    @Test public void resultIsReportedOnceWhenTheScreenTurnsOrIsLeftByBack() {
        Gateway gateway = HttpSender.gateway = new Gateway();
        gateway.balance = new BigDecimal("30.00");
        gateway.payPassword = "1";
        payByAccount("1");
        // recreate() rebuilds the host as a rotation would; the result screen must come back and
        // still report only once.
        host = controller.recreate().get();
        idle();
        assertTrue(shown() instanceof PayResultFragment);
        idle(Duration.ofSeconds(11));
        assertEquals(Arrays.asList("success"), results);

        results.clear();
        payByAccount("1");
        // Back on the result screen reports at once and finishes the host.
        host.onBackPressed();
        assertEquals(Arrays.asList("success"), results);
        assertTrue(host.isFinishing());
        idle(Duration.ofSeconds(11));
        // The countdown that was running must not report a second time.
        assertEquals(Arrays.asList("success"), results);
    }

    @Test public void givingUpReportsCancel() {
        open("", ALL);
        click("pay_cashier_desk_pay_unionpay_ll2");
        click("pay_cashier_desk_pay_btn");
        // Back from the new-card form returns to the cashier without asking.
        host.onBackPressed();
        idle();
        assertTrue(shown() instanceof CashierDeskFragment);
        // No dialog has been shown so far.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        // The cashier's own back control asks whether to give up.
        click("pay_self_goback_lay");
        assertEquals("是否放弃付款?", alert());
        assertTrue(results.isEmpty());
        // The negative button is the one expected to confirm giving up and report "cancel".
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Arrays.asList("cancel"), results);
        assertTrue(host.isFinishing());
    }
}
