/*
 * Drives sign-up by e-mail and by phone, sign-in and account cancellation through the screens as a
 * user would, against the test server. The outcome is read from AccountManager, field errors and
 * toasts.
 */
package com.garderel.jplistensimple.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.garderel.jplistensimple.AppTest;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.activity.login.QuickRegistrationActivity;
import com.garderel.jplistensimple.activity.login.RegisterActivityByPhone;
import com.garderel.jplistensimple.manager.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.smssdk.SMSSDK;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {

    @Test
    public void emailRegistrationSignsIn() {
        registerByEmail("hanako", "secret1");
        assertEquals("hanako", AccountManager.newInstance().getUserName());
        // After signing in, e-mail registration asks for the screen that completes the profile.
        assertNotNull(follow(CompelePerInfoActivity.class));
    }

    @Test
    public void emailRegistrationChecksItsFields() {
        RegistActivityByEmail reg = start(RegistActivityByEmail.class);
        type(reg, R.id.et_userName, "taro");
        type(reg, R.id.et_pwd, "secret1");
        type(reg, R.id.et_pwd_again, "secret1");
        // "a@@b.com" has two at signs, so the check stops at the e-mail field with the
        // regist_check_email_2 error.
        type(reg, R.id.et_email, "a@@b.com");
        click(reg, R.id.cb_choice);
        click(reg, R.id.btn_regist);
        assertEquals(reg.getString(R.string.regist_check_email_2), ((EditText) reg.findViewById(R.id.et_email)).getError().toString());
        type(reg, R.id.et_email, "taro@example.com");
        // With the e-mail fixed, a repeat that differs from "secret1" puts an error on the repeat
        // field instead, and the user stays signed out.
        type(reg, R.id.et_pwd_again, "other12");
        click(reg, R.id.btn_regist);
        assertNotNull(((EditText) reg.findViewById(R.id.et_pwd_again)).getError());
        assertFalse(AccountManager.newInstance().isLogin());
    }

    @Test
    public void loginChecksNameAndPassword() {
        registerByEmail("jiro", "secret2");
        // Signing out locally leaves the account on the server, so the login screen below has a
        // real account to check against.
        AccountManager.newInstance().logout();

        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.editText_userId, "jiro");
        type(login, R.id.editText_userPwd, "secret2");
        click(login, R.id.tv_login);
        // This first attempt has the right name and password, but the agreement at login_ll_pri is
        // not yet ticked, so it gets the toast asking for it.
        waitForToast("请勾选服务协议和隐私协议");

        // Once ticked here, the agreement stays ticked for the later attempts on this screen.
        click(login, R.id.login_ll_pri);
        type(login, R.id.editText_userPwd, "wrong99");
        click(login, R.id.tv_login);
        // A known name with a wrong password gets login_pwd_popup5, and an unknown name gets
        // login_pwd_popup4, so the two cases are told apart.
        waitForToast(login.getString(R.string.login_pwd_popup5));
        type(login, R.id.editText_userId, "nobody");
        click(login, R.id.tv_login);
        waitForToast(login.getString(R.string.login_pwd_popup4));

        type(login, R.id.editText_userId, "jiro");
        type(login, R.id.editText_userPwd, "secret2");
        click(login, R.id.tv_login);
        waitFor(login::isFinishing);
        assertEquals("jiro", AccountManager.newInstance().getUserName());
    }

    @Test
    public void phoneRegistrationWithSmsCode() {
        RegisterActivityByPhone reg = start(RegisterActivityByPhone.class);
        click(reg, R.id.cb_choice);
        // "1391234567" has ten digits and is refused with register_num_illegal, leaving the
        // get-code button enabled. The eleven-digit "13800001111" below is accepted.
        type(reg, R.id.editText_userPhone, "1391234567");
        click(reg, R.id.get_code);
        waitForToast(reg.getString(R.string.register_num_illegal));
        assertTrue(reg.findViewById(R.id.get_code).isEnabled());
        type(reg, R.id.editText_userPhone, "13800001111");
        click(reg, R.id.get_code);
        // The SMS stub files each sent code in SMSSDK.inbox under 86 joined to the number, e.g.
        // "8613800001111".
        waitFor(() -> SMSSDK.inbox.containsKey("8613800001111"));
        // Types a code sure to be wrong: if the sent code is "000000" it types "111111", otherwise
        // "000000".
        type(reg, R.id.editText_securityCode, "000000".equals(SMSSDK.inbox.get("8613800001111")) ? "111111" : "000000");
        click(reg, R.id.btn_next);
        waitForToast(reg.getString(R.string.register_code_false));
        type(reg, R.id.editText_securityCode, SMSSDK.inbox.get("8613800001111"));
        click(reg, R.id.btn_next);
        // The right code finishes the phone screen, which then asks for the quick-registration
        // screen that shows the number.
        waitFor(reg::isFinishing);

        QuickRegistrationActivity quick = follow(QuickRegistrationActivity.class);
        assertEquals("13800001111", ((TextView) quick.findViewById(R.id.tv_phone)).getText().toString());
        type(quick, R.id.et_nickname, "saburo");
        type(quick, R.id.et_password, "secret3");
        click(quick, R.id.btn_register);
        waitFor(() -> AccountManager.newInstance().isLogin());
        assertEquals("saburo", AccountManager.newInstance().getUserName());

        // The number is taken now.
        RegisterActivityByPhone again = start(RegisterActivityByPhone.class);
        type(again, R.id.editText_userPhone, "13800001111");
        click(again, R.id.get_code);
        waitForToast(again.getString(R.string.registered_num));
        // A number already registered is refused with registered_num, and the button stays
        // enabled.
        assertTrue(again.findViewById(R.id.get_code).isEnabled());
    }

    @Test
    public void cancelAccountNeedsThePassword() {
        registerByEmail("shiro", "secret4");
        LogoutUserActivity cancel = start(LogoutUserActivity.class);
        type(cancel, R.id.editText_userPwd, "wrong99");
        click(cancel, R.id.button_login);
        waitForToast("密码错误");
        assertTrue(AccountManager.newInstance().isLogin());

        type(cancel, R.id.editText_userPwd, "secret4");
        click(cancel, R.id.button_login);
        waitFor(() -> !AccountManager.newInstance().isLogin());
        // With the right password the account is cancelled: the user is signed out and no name is
        // kept.
        assertNull(AccountManager.newInstance().getUserName());

        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.login_ll_pri);
        type(login, R.id.editText_userId, "shiro");
        type(login, R.id.editText_userPwd, "secret4");
        click(login, R.id.tv_login);
        // Signing in with the old name and password now gets login_pwd_popup4, the same answer as
        // an unknown name, so the account is gone from the server.
        waitForToast(login.getString(R.string.login_pwd_popup4));
    }
}
