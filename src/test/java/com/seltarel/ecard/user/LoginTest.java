/*
 * Logs in through LoginActivity against the test server in three modes chosen by radio buttons
 * (phone, user name and ID) and checks what the app keeps after success: the user bean's phone, a
 * non-empty session id, and the fields filled in on the next open. The refusals run from input the
 * screen rejects itself, read at once with toast(), to the server's answers, which are waited for:
 * a wrong password and a locked account.
 */
package com.seltarel.ecard.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.seltarel.ecard.R;
import com.seltarel.ecard.ScreenDriver;
import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.ui.main.IndexActivity;
import com.seltarel.ecard.ui.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.EcardServer;

/** Logging in by phone, user name or ID, the saved account on the next visit, and the refusals. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ScreenDriver {

    /** The login goes over https: with plain http shut, it goes through all the same. */
    @Test public void loginOpensIndexAndIsFilledInNextTime() throws Exception {
        server.addUser("13800000001", "secret01");
        // The earlier value is restored in finally, so later tests get plain http back even if the
        // login throws.
        String port = shut("http.proxyPort");
        LoginActivity screen;
        try {
            screen = login("13800000001", "secret01");
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        started(screen, IndexActivity.class);
        assertEquals("13800000001", MyApplication.getInstance().getUserBean().phone);
        assertFalse(MyApplication.getInstance().getSessionId().isEmpty());

        // A fresh screen shows the password as well as the phone, so both are kept after a
        // successful login.
        LoginActivity again = open(LoginActivity.class);
        assertEquals("13800000001", text(again, R.id.edit_username));
        assertEquals("secret01", text(again, R.id.edit_pwd));
    }

    @Test public void loginByUserNameOrIdNumber() throws Exception {
        // The record is kept so its name can be set and its server-given id typed in later.
        EcardServer.User user = server.addUser("13800000002", "secret02");
        user.name = "rider02";
        LoginActivity screen = open(LoginActivity.class);
        click(screen, R.id.radio_username);
        type(screen, R.id.edit_username, "rider02");
        type(screen, R.id.edit_pwd, "secret02");
        click(screen, R.id.login_btn);
        awaitToast("登录成功");

        screen = open(LoginActivity.class);
        click(screen, R.id.radio_id);
        // Choosing the ID mode changes the field's hint.
        assertEquals("请输入用户id号", ((EditText) screen.findViewById(R.id.edit_username)).getHint().toString());
        type(screen, R.id.edit_username, user.id);
        type(screen, R.id.edit_pwd, "secret02");
        click(screen, R.id.login_btn);
        awaitToast("登录成功");
        started(screen, IndexActivity.class);
    }

    @Test public void refusals() throws Exception {
        server.addUser("13800000003", "secret03");
        LoginActivity screen = open(LoginActivity.class);
        // A seven-digit number fails the phone format check, so no request is made.
        type(screen, R.id.edit_username, "1380000");
        type(screen, R.id.edit_pwd, "secret03");
        click(screen, R.id.login_btn);
        assertEquals("手机号码输入有误！", toast());

        type(screen, R.id.edit_username, "13800000003");
        type(screen, R.id.edit_pwd, "");
        click(screen, R.id.login_btn);
        assertEquals("请输入密码", toast());

        click(screen, R.id.radio_username);
        type(screen, R.id.edit_username, "");
        type(screen, R.id.edit_pwd, "secret03");
        click(screen, R.id.login_btn);
        // In user-name mode an empty field gets its own message, not the phone one.
        assertEquals("请输入用户名", toast());

        // Back in phone mode before the wrong password, so the number is accepted and the server
        // answers.
        click(screen, R.id.radio_phone);
        type(screen, R.id.edit_username, "13800000003");
        type(screen, R.id.edit_pwd, "wrong003");
        click(screen, R.id.login_btn);
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertNotNull(ShadowDialog.getLatestDialog());
        // After one wrong password the dialog reports four tries left.
        assertEquals("您还有4次机会，您的账号就会被锁定24小时", dialogMessage());
        // A refused login leaves no phone in the user bean.
        assertNull(MyApplication.getInstance().getUserBean().phone);

        // The lock is set one minute ahead, so even the right password is refused; the toast names
        // 24 hours whatever lockedUntil holds.
        server.user("13800000003").lockedUntil = System.currentTimeMillis() + 60000;
        type(screen, R.id.edit_pwd, "secret03");
        click(screen, R.id.login_btn);
        awaitToast("用户已经被锁定，请24小时候再试！");
    }
}
