/*
 * Drives registration and the forgotten-password reset. Asking for a code starts a countdown of 60
 * on the button and has the server record a code for the phone, which the test reads back with
 * lastSmsCode and types in. Registration refusals are probed by changing one field at a time,
 * which shows the order of the screen's checks. A successful register or reset moves to
 * LoginActivity, and logging in with the new password confirms the server's state.
 */
package com.seltarel.ecard.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.widget.CheckBox;

import com.seltarel.ecard.R;
import com.seltarel.ecard.ScreenDriver;
import com.seltarel.ecard.ui.user.FindPassWordActivity;
import com.seltarel.ecard.ui.user.LoginActivity;
import com.seltarel.ecard.ui.user.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Registering and resetting a forgotten password, each with the code the server texts to the phone. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends ScreenDriver {

    @Test public void registerWithSmsCodeThenLogIn() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.register);
        RegisterActivity screen = open(RegisterActivity.class, started(login, RegisterActivity.class));
        type(screen, R.id.registerActivity_name, "13900000001");
        click(screen, R.id.login_request_code_btn);
        // Right after the click the button reads 60 and cannot be pressed again until the
        // countdown ends.
        assertEquals("重新发送(60)", text(screen, R.id.login_request_code_btn));
        assertFalse(screen.findViewById(R.id.login_request_code_btn).isClickable());
        // The code is sent asynchronously, so the test waits until the server has recorded one.
        await(() -> server.lastSmsCode("13900000001") != null);
        assertNotNull(server.lastSmsCode("13900000001"));

        type(screen, R.id.login_input_code_et, server.lastSmsCode("13900000001"));
        type(screen, R.id.registerActivity_password, "newuser1");
        type(screen, R.id.registerActivity_rePassword, "newuser1");
        ((CheckBox) screen.findViewById(R.id.register_checkbox)).setChecked(true);
        click(screen, R.id.register_button);
        awaitToast("注册成功");
        started(screen, LoginActivity.class);
        login("13900000001", "newuser1");
    }

    @Test public void registerRefusals() throws Exception {
        RegisterActivity screen = open(RegisterActivity.class);
        type(screen, R.id.registerActivity_name, "13900000002");
        type(screen, R.id.login_input_code_et, "123456");
        type(screen, R.id.registerActivity_password, "newuser2");
        type(screen, R.id.registerActivity_rePassword, "newuser2");
        // Every field is filled and the passwords agree, yet the unticked box refuses the request.
        click(screen, R.id.register_button);
        assertEquals("请接受服务协议!", toast());

        ((CheckBox) screen.findViewById(R.id.register_checkbox)).setChecked(true);
        // Only the repeat differs now, so the mismatch rule answers.
        type(screen, R.id.registerActivity_rePassword, "newuser9");
        click(screen, R.id.register_button);
        assertEquals("两次输入的密码不相同,请您重新输入!", toast());
        // "abc" is both too short and unlike "newuser9", and the length rule answers, so length is
        // checked before the match.
        type(screen, R.id.registerActivity_password, "abc");
        click(screen, R.id.register_button);
        assertEquals("密码必须大于6个字符!", toast());
        // With the code emptied as well, three rules fail and the empty-field rule answers, so it
        // comes before the length check.
        type(screen, R.id.login_input_code_et, "");
        click(screen, R.id.register_button);
        assertEquals("请详细填写!", toast());

        // Only the last try, with the box ticked, reaches the server (and it never sent a code).
        type(screen, R.id.login_input_code_et, "123456");
        type(screen, R.id.registerActivity_password, "newuser2");
        type(screen, R.id.registerActivity_rePassword, "newuser2");
        click(screen, R.id.register_button);
        awaitToast("请先获取验证码");
        assertEquals(1, server.requests("register").size());
    }

    @Test public void resetForgottenPasswordBySms() throws Exception {
        server.addUser("13900000003", "oldpass3");
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.find_pwd);
        FindPassWordActivity screen = open(FindPassWordActivity.class, started(login, FindPassWordActivity.class));
        type(screen, R.id.edit_username, "13900000003");
        click(screen, R.id.login_request_code_btn);
        // The reset screen starts the same countdown of 60 on its code button.
        assertEquals("重新发送(60)", text(screen, R.id.login_request_code_btn));
        await(() -> server.lastSmsCode("13900000003") != null);
        assertNotNull(server.lastSmsCode("13900000003"));

        type(screen, R.id.login_input_code_et, server.lastSmsCode("13900000003"));
        type(screen, R.id.findPassWordActivity_password, "newpass3");
        // The repeat differs, so the screen refuses before anything is sent.
        type(screen, R.id.findPassWordActivity_password_re, "newpass4");
        click(screen, R.id.circularButton1);
        assertEquals("两次输入的密码不一致", toast());
        type(screen, R.id.findPassWordActivity_password_re, "newpass3");
        click(screen, R.id.circularButton1);
        awaitToast("重置成功，请重新登陆");
        started(screen, LoginActivity.class);
        // Logging in with the new password shows the reset reached the server.
        login("13900000003", "newpass3");
    }
}
