/*
 * Drives each account screen against the test server: a test adds a user with server.addUser, logs
 * in with the shared login helper, opens a screen, types into its fields and clicks, then checks
 * the toast or dialog, the next started activity and the user record the server keeps. Input the
 * screen rejects on its own is read at once with toast(), while answers that need the server are
 * waited for with awaitToast or await. Each test uses its own phone number, so users added by
 * different tests never share a record on the server.
 */
package com.seltarel.ecard.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dd.CircularProgressButton;
import com.seltarel.ecard.R;
import com.seltarel.ecard.ScreenDriver;
import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.ui.main.IndexActivity;
import com.seltarel.ecard.ui.user.CountInfoActivity;
import com.seltarel.ecard.ui.user.CountManagerActivity;
import com.seltarel.ecard.ui.user.DeleteAccountActivity;
import com.seltarel.ecard.ui.user.FixNickNamActivity;
import com.seltarel.ecard.ui.user.FixPasswordActivity;
import com.seltarel.ecard.ui.user.FreezeAccountActivity;
import com.seltarel.ecard.ui.user.LoginActivity;
import com.seltarel.ecard.ui.user.UnFreezeActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The screens of a logged-in account: password, freeze and unfreeze, delete, nickname, menu, info. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ScreenDriver {

    @Test public void changePasswordThenLogInAgain() throws Exception {
        server.addUser("13700000001", "oldpass1");
        login("13700000001", "oldpass1");
        FixPasswordActivity screen = open(FixPasswordActivity.class);
        type(screen, R.id.edit_password, "oldpass1");
        type(screen, R.id.edit_pwd_new, "newpass1");
        // The repeat differs from the new password, so the mismatch rule answers first.
        type(screen, R.id.edit_pwd_re, "newpass2");
        click(screen, R.id.circularButton1);
        assertEquals("两次输入的密码不一致", toast());
        type(screen, R.id.edit_pwd_re, "oldpass1");
        // Now the new password and its repeat agree but equal the old one, so the mismatch check
        // passes and the same-as-old rule answers.
        type(screen, R.id.edit_pwd_new, "oldpass1");
        click(screen, R.id.circularButton1);
        assertEquals("新密码不能与旧密码相同", toast());
        // With the old password emptied, the new one no longer equals it, and the empty-old rule
        // answers.
        type(screen, R.id.edit_password, "");
        click(screen, R.id.circularButton1);
        assertEquals("请输入原来的密码", toast());

        // A valid triple; success moves to the login screen, and logging in with the new password
        // shows the server stored it.
        type(screen, R.id.edit_password, "oldpass1");
        type(screen, R.id.edit_pwd_new, "newpass1");
        type(screen, R.id.edit_pwd_re, "newpass1");
        click(screen, R.id.circularButton1);
        awaitToast("修改成功,请重新登陆");
        started(screen, LoginActivity.class);
        login("13700000001", "newpass1");
    }

    @Test public void freezeThenUnfreeze() throws Exception {
        server.addUser("13700000002", "secret02");
        login("13700000002", "secret02");
        FreezeAccountActivity freeze = open(FreezeAccountActivity.class);
        // The password field is still empty, so the request is refused before it is sent.
        click(freeze, R.id.circularButton1);
        assertEquals("密码不能为空", toast());
        type(freeze, R.id.edit_password, "secret02");
        click(freeze, R.id.circularButton1);
        awaitToast("冻结成功");
        started(freeze, IndexActivity.class);
        // The server's own record is checked, not only the toast.
        assertTrue(server.user("13700000002").frozen);

        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.card_unfreeze);
        // Unfreezing starts from the login screen's card_unfreeze; the started intent is what the
        // new screen is opened with.
        UnFreezeActivity unfreeze = open(UnFreezeActivity.class, started(login, UnFreezeActivity.class));
        type(unfreeze, R.id.edit_username, "13700000002");
        type(unfreeze, R.id.edit_pwd, "secret02");
        click(unfreeze, R.id.circularButton1);
        awaitToast("解冻成功");
        started(unfreeze, LoginActivity.class);
        // Logging in with the unchanged password shows the unfreeze reached the server.
        login("13700000002", "secret02");
    }

    @Test public void deleteAccountFromAccountInfo() throws Exception {
        server.addUser("13700000003", "secret03");
        login("13700000003", "secret03");
        CountInfoActivity info = open(CountInfoActivity.class);
        click(info, R.id.circularButton1);
        // Deleting goes through a confirmation dialog on the info screen, and confirming it opens
        // the delete screen.
        assertEquals("一旦注销将永久删除账号！", dialogMessage());
        confirmDialog();
        DeleteAccountActivity screen = open(DeleteAccountActivity.class, started(info, DeleteAccountActivity.class));
        click(screen, R.id.circularButton1);
        assertEquals("请详细填写密码", toast());
        type(screen, R.id.edit_password, "secret03");
        click(screen, R.id.circularButton1);
        awaitToast("注销成功");
        started(screen, IndexActivity.class);
        // The server returns null for a user it no longer has.
        assertNull(server.user("13700000003"));
    }

    @Test public void changeNicknameWithItsRules() throws Exception {
        server.addUser("13700000004", "secret04");
        login("13700000004", "secret04");
        CountInfoActivity info = open(CountInfoActivity.class);
        click(info, R.id.name_rl);
        FixNickNamActivity screen = open(FixNickNamActivity.class, started(info, FixNickNamActivity.class));
        // Each pair is an input and the toast it must give; "卡友1" has both Chinese and a digit,
        // and the no-Chinese rule answers.
        String[][] refused = {{"12345", "昵称不能为全数字或者全为字母"}, {"abcde", "昵称不能为全数字或者全为字母"},
                {"卡友1", "昵称不能包含中文"}, {"", "昵称不能为空"}};
        for (String[] nick : refused) {
            type(screen, R.id.edit_nickName, nick[0]);
            click(screen, R.id.circularButton1);
            // The input is passed as the assertion message, so a failure names the nickname that
            // broke.
            assertEquals(nick[0], nick[1], toast());
        }
        // shut returns the property's earlier value; the send is made to fail and is restored in
        // the finally below, even if an assertion throws, so the retry and later tests reach the
        // server.
        String port = shut("https.proxyPort"); // the first try fails
        type(screen, R.id.edit_nickName, "rider04");
        try {
            click(screen, R.id.circularButton1);
            awaitToast("请检查网络是否连接");
            // Progress 0 means the button went back to its idle state after the failure, so it can
            // be pressed again.
            assertEquals(0, ((CircularProgressButton) screen.findViewById(R.id.circularButton1)).getProgress());
        } finally {
            System.setProperty("https.proxyPort", port);
        }
        // The same nickname is sent again with the port restored and now succeeds.
        click(screen, R.id.circularButton1);
        awaitToast("修改成功,请重新登录");
        started(screen, LoginActivity.class);
        assertEquals("rider04", server.user("13700000004").name);
    }

    @Test public void accountMenuAndLogout() throws Exception {
        server.addUser("13700000005", "secret05");
        login("13700000005", "secret05");
        CountManagerActivity menu = open(CountManagerActivity.class);
        // The menu screen stays open, so each row can be clicked in turn and starts its own
        // screen.
        click(menu, R.id.count_info);
        started(menu, CountInfoActivity.class);
        click(menu, R.id.changePassword);
        started(menu, FixPasswordActivity.class);
        click(menu, R.id.freezeAccount);
        started(menu, FreezeAccountActivity.class);

        // Logging out needs the dialog confirmed, then finishes the menu and clears the session id
        // and the user bean's phone.
        click(menu, R.id.logout);
        assertEquals("是否需要退出", dialogMessage());
        confirmDialog();
        awaitToast("退出成功");
        assertTrue(menu.isFinishing());
        assertTrue(MyApplication.getInstance().getSessionId().isEmpty());
        assertNull(MyApplication.getInstance().getUserBean().phone);
    }

    @Test public void accountInfoShowsMaskedPhoneIpNameAndCard() throws Exception {
        // addUser returns the stored record, so the name is set on it in place.
        server.addUser("13700000006", "secret06").name = "rider06";
        server.addCard("31000000000000000006", "13700000006", "", 1000);
        server.bindCard("13700000006", "31000000000000000006");
        login("13700000006", "secret06");
        CountInfoActivity info = open(CountInfoActivity.class);
        // The card number arrives after the screen opens, so it is waited for before the fields
        // are read.
        await(() -> text(info, R.id.card_Num).equals("31000000000000000006"));
        assertEquals("31000000000000000006", text(info, R.id.card_Num));
        // Only the first three and last four digits stay: 13700000006 shows as 137****0006.
        assertEquals("137****0006", text(info, R.id.phoneNum));
        // The user_id field shows the loopback address here, not a numeric ID.
        assertEquals("127.0.0.1", text(info, R.id.user_id));
        assertEquals("rider06", text(info, R.id.name));
    }
}
