/*
 * Drives the login screen under Robolectric: open builds a fresh LoginActivity, and typeAndLogin
 * fills in the phone, the password and the agreement box, then taps the login button. The first
 * test checks the hand-off to HomeActivity, the saved user id and token, and that no password is
 * kept. The second test checks the toast for each refused input and for the server's refusal.
 * Expected values come from the seeded ShopServer store.
 */
package com.example.shopmrt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.example.shopmrt.activity.HomeActivity;
import com.example.shopmrt.activity.LoginActivity;
import com.example.shopmrt.server.ShopServer;
import com.example.shopmrt.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ShopTestBase {

    private LoginActivity open() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // typeAndLogin looks them up by id.
        return Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
    }

    private static void typeAndLogin(LoginActivity login, String phone, String pwd, boolean agree) {
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(pwd);
        ((CheckBox) login.findViewById(R.id.ckb_tip)).setChecked(agree);
        // The click comes only after all three inputs are set, so each call tests one complete
        // combination of phone, password and agreement.
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void loginReachesHomeAndSavesTheUser() {
        LoginActivity login = open();
        typeAndLogin(login, "13800000004", "123456", true);
        // The login reply is handled later, so the intent, the stored prefs and the toast are read
        // only once the screen has begun finishing.
        waitFor(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", SharedPreferencesUtils.getUserId(login));
        // The saved token must equal the one the store holds for user 4, the user id this phone
        // maps to in the assertion above.
        assertEquals(ShopServer.store().user("4").getString("token"), SharedPreferencesUtils.getUserToken(login));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", SharedPreferencesUtils.getUserPwd(login));   // the password is not kept on the device
        assertTrue(ShopServer.secure("member/user/login"));
    }

    @Test
    public void loginChecksAndServerRefusal() {
        LoginActivity login = open();
        // Each call overwrites all three inputs. The three local checks toast at once, while the
        // wrong password must wait for the server's answer.
        typeAndLogin(login, "13800000004", "123456", false);
        assertEquals("请先阅读并勾选用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        typeAndLogin(login, "", "123456", true);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        typeAndLogin(login, "13800000004", "", true);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        typeAndLogin(login, "13800000004", "654321", true);
        waitForToast("账号或密码错误");
        // A refused login leaves the saved user id empty, whereas a successful one stores 4.
        assertEquals("", SharedPreferencesUtils.getUserId(login));
    }
}
