package com.example.shopmrt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.example.shopmrt.activity.ForgetPwdActivity;
import com.example.shopmrt.activity.HomeActivity;
import com.example.shopmrt.activity.LogRegActivity;
import com.example.shopmrt.activity.LoginActivity;
import com.example.shopmrt.activity.MineCancelActivity;
import com.example.shopmrt.activity.MineSettingActivity;
import com.example.shopmrt.activity.MineUpdatePwdActivity;
import com.example.shopmrt.activity.MyWebView2;
import com.example.shopmrt.activity.RegisterActivity;
import com.example.shopmrt.server.ShopServer;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.example.shopmrt.utils.SkipUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Jobs 3, 4, 6, 7, 8, 9, 15 and the start (LogRegActivity with the agreement): account and session. */
public class AccountJobsTest extends ShopTestBase {
    /**
     * Main test user. After loginAs it is stored as user id "4", and its seeded password is
     * "123456".
     */
    private static final String PHONE = "13800000004";
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void startShowsAgreementThenLogRegLeadsOnUnlessAUserIsSaved() {
        // Both starts reuse the launcher intent, so LogRegActivity runs as it would from the home
        // screen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        LogRegActivity logReg = start(LogRegActivity.class, launch);
        // Declining the agreement finishes the screen at once.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_no).performClick();
        assertTrue(logReg.isFinishing());

        // The agreement was declined, so a fresh start shows it again.
        logReg = start(LogRegActivity.class, launch);
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        agreement.findViewById(R.id.tv_yes).performClick();
        assertFalse(agreement.isShowing());
        assertFalse(logReg.isFinishing());
        click(logReg, R.id.btn_login);
        LoginActivity login = next(LoginActivity.class);
        click(logReg, R.id.btn_reg);
        next(RegisterActivity.class);
        assertFalse(logReg.isFinishing());

        // A successful login from LoginActivity also finishes the LogRegActivity underneath it.
        logIn(login, PHONE, "123456");
        waitForToast("登录成功");
        assertTrue(logReg.isFinishing());
        // With a user now saved, LogRegActivity finishes at once and opens HomeActivity instead.
        assertTrue(start(LogRegActivity.class, launch).isFinishing());
        assertEquals(HomeActivity.class.getName(), lastStarted().getComponent().getClassName());
    }

    @Test
    public void registerFromLoginThenLogInWithTheNewAccount() {
        LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        click(login, R.id.tv_login_to_reg);
        RegisterActivity reg = next(RegisterActivity.class);
        type(reg, R.id.et_register_phone, "13900000009");
        click(reg, R.id.btn_register_code);
        waitForToast("验证码获取成功");
        // While the code is pending, the button shows a seconds countdown such as "59s".
        assertTrue(text(reg.getWindow().getDecorView(), R.id.btn_register_code).matches("\\d+s"));
        // The code is read back from the server store, so the test never depends on a fixed value.
        type(reg, R.id.et_register_code, ShopServer.store().smsCode("13900000009"));
        type(reg, R.id.et_register_pwd, "abc12345");
        ((CheckBox) reg.findViewById(R.id.ckb_tip)).setChecked(true);
        click(reg, R.id.btn_reg);
        waitForToast("注册成功");
        assertTrue(reg.isFinishing());
        JSONObject user = ShopServer.store().userByPhone("13900000009");
        assertEquals("abc12345", user.getString("password"));
        assertEquals("1", user.getString("parentId"));

        logIn(login, "13900000009", "abc12345");
        waitForToast("登录成功");
        assertEquals(user.getString("id"), SharedPreferencesUtils.getUserId(app));
        next(HomeActivity.class);
    }

    @Test
    public void registerChecksAndServerErrors() {
        RegisterActivity reg = start(RegisterActivity.class, new Intent(app, RegisterActivity.class));
        click(reg, R.id.btn_register_code);
        waitForToast("请输入手机号");
        type(reg, R.id.et_register_phone, "1380000");
        click(reg, R.id.btn_register_code);
        waitForToast("手机号码格式不正确");
        type(reg, R.id.et_register_phone, PHONE);
        click(reg, R.id.btn_register_code);
        waitForToast("手机号已注册");
        // A refused request stores no code for the number.
        assertNull(ShopServer.store().smsCode(PHONE));

        // Rows run in the order the screen checks: agreement, phone, format, password, length,
        // code, then a wrong code.
        String[][] cases = {{"", "", "", "请先阅读并勾选用户协议和隐私政策"}, {"", "", "", "请输入手机号"},
                {"139", "", "", "手机号码格式不正确"}, {"13900000009", "", "", "请输入密码"},
                {"13900000009", "12345", "", "密码不够6位"},
                {"13900000009", "123456", "", "请输入验证码"}, {"13900000009", "123456", "0000", "验证码错误"}};
        for (String[] c : cases) {
            ((CheckBox) reg.findViewById(R.id.ckb_tip)).setChecked(c != cases[0]);
            type(reg, R.id.et_register_phone, c[0]);
            type(reg, R.id.et_register_pwd, c[1]);
            type(reg, R.id.et_register_code, c[2]);
            click(reg, R.id.btn_reg);
            waitForToast(c[3]);
        }
        // None of the refused attempts may create the account.
        assertNull(ShopServer.store().userByPhone("13900000009"));
        assertFalse(reg.isFinishing());
        // Phone and code "0000" remain from the last row. The 19-character password must be
        // refused for length before the code is checked.
        type(reg, R.id.et_register_pwd, "1234567890123456789");
        click(reg, R.id.btn_reg);
        waitForToast("密码多于18位");
    }

    @Test
    public void resetForgottenPasswordWithSmsCode() {
        LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        click(login, R.id.tv_login_to_forget_pwd);
        ForgetPwdActivity forget = next(ForgetPwdActivity.class);
        // This screen reuses the register layout but hides the agreement row, so it has no
        // checkbox case.
        assertEquals(View.GONE, forget.findViewById(R.id.ll_agree).getVisibility());
        type(forget, R.id.et_register_phone, PHONE);
        click(forget, R.id.btn_register_code);
        waitForToast("验证码获取成功");
        // The button is not clickable while the countdown runs.
        assertFalse(forget.findViewById(R.id.btn_register_code).isClickable());
        type(forget, R.id.et_register_pwd, "newpass1");
        type(forget, R.id.et_register_code, ShopServer.store().smsCode(PHONE));
        click(forget, R.id.btn_reg);
        waitForToast("修改成功");
        assertTrue(forget.isFinishing());
        assertEquals("newpass1", ShopServer.store().userByPhone(PHONE).getString("password"));
        assertTrue(ShopServer.secure("member/sms/send"));
        assertTrue(ShopServer.secure("member/user/changePd"));
    }

    @Test
    public void forgetPasswordChecksAndServerErrors() {
        ForgetPwdActivity forget = start(ForgetPwdActivity.class, new Intent(app, ForgetPwdActivity.class));
        click(forget, R.id.btn_register_code);
        waitForToast("请输入手机号");
        // 12 digits here and 10 in the cases below; both must fail the format check.
        type(forget, R.id.et_register_phone, "138000000041");
        click(forget, R.id.btn_register_code);
        waitForToast("手机号码格式不正确");
        type(forget, R.id.et_register_phone, "13900000009");
        click(forget, R.id.btn_register_code);
        waitForToast("该手机号未注册");

        String[][] cases = {{"", "", "", "请输入手机号"}, {"1380000000", "", "", "手机号码格式不正确"},
                {PHONE, "", "", "请输入密码"}, {PHONE, "12345", "", "密码不够6位"},
                {PHONE, "1234567890123456789", "", "密码多于18位"}, {PHONE, "654321", "", "请输入验证码"},
                {PHONE, "654321", "0000", "验证码错误"}};
        for (String[] c : cases) {
            type(forget, R.id.et_register_phone, c[0]);
            type(forget, R.id.et_register_pwd, c[1]);
            type(forget, R.id.et_register_code, c[2]);
            click(forget, R.id.btn_reg);
            waitForToast(c[3]);
        }
        // The seeded password survives every refused attempt.
        assertEquals("123456", ShopServer.store().userByPhone(PHONE).getString("password"));
        assertFalse(forget.isFinishing());
    }

    @Test
    public void signedOutWhenTheAccountLogsInElsewhere() {
        loginAs(PHONE);
        HomeActivity home = start(HomeActivity.class, new Intent(app, HomeActivity.class));
        // Wait for the home banner to load before switching tabs, so the token change below
        // affects a later request.
        waitFor(() -> ((ViewPager) home.findViewById(R.id.loop_viewpager)).getAdapter() != null);
        click(home, R.id.nav_cate);
        // the same account logs in on another device: the server issues it a new token
        ShopServer.store().userByPhone(PHONE).put("token", "token-of-another-device");
        // Going back to the home tab sends a request with the old token, and that signs the user
        // out.
        click(home, R.id.nav_home);
        waitForToast("你的账号在另一台设备登录，可能密码已泄露");
        assertEquals("", SharedPreferencesUtils.getUserId(app));
        assertEquals("", SharedPreferencesUtils.getUserToken(app));
        assertTrue(home.isFinishing());
        Intent intent = lastStarted();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void logOutFromSettings() {
        MineSettingActivity setting = openSettings();
        click(setting, R.id.btn_logout);
        // The logout confirmation is a PopupWindow, not a Dialog.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("您确定要退出登录么？", text(popup.getContentView(), R.id.tv_delete));
        popup.getContentView().findViewById(R.id.tv_no).performClick();
        assertFalse(popup.isShowing());
        // Cancelling keeps the session of user "4".
        assertEquals("4", SharedPreferencesUtils.getUserId(app));

        click(setting, R.id.btn_logout);
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_yes).performClick();
        waitFor(() -> true);
        assertEquals("", SharedPreferencesUtils.getUserId(app));
        assertEquals("", SharedPreferencesUtils.getUserToken(app));
        assertTrue(setting.isFinishing());
        assertEquals(LoginActivity.class.getName(), lastStarted().getComponent().getClassName());
    }

    @Test
    public void changePasswordThenOnlyTheNewOneLogsIn() {
        MineSettingActivity setting = openSettings();
        click(setting, R.id.ll_user_pwd);
        MineUpdatePwdActivity pwd = next(MineUpdatePwdActivity.class);
        type(pwd, R.id.et_old_pwd, "123456");
        type(pwd, R.id.et_new_pwd, "abcdef");
        type(pwd, R.id.et_new_pwd2, "abcdef");
        click(pwd, R.id.btn_submit);
        waitForToast("修改成功");
        assertTrue(pwd.isFinishing());
        assertEquals("abcdef", ShopServer.store().userByPhone(PHONE).getString("password"));
        assertEquals("", SharedPreferencesUtils.getUserPwd(app));   // not kept on the device

        LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        logIn(login, PHONE, "123456");
        waitForToast("账号或密码错误");
        logIn(login, PHONE, "abcdef");
        waitForToast("登录成功");
    }

    @Test
    public void changePasswordChecksAndWrongOldPassword() {
        loginAs(PHONE);
        MineUpdatePwdActivity pwd = start(MineUpdatePwdActivity.class, new Intent(app, MineUpdatePwdActivity.class));
        // The new password is also checked for length, and the second copy must match. The old
        // password is checked only by the server, in the last row.
        String[][] cases = {{"", "", "", "请输入原密码"}, {"123456", "", "", "请输入新密码"},
                {"123456", "12345", "", "密码不够6位"},
                {"123456", "abcdef", "", "请再次输入新密码"}, {"123456", "abcdef", "abcdeg", "两次输入的密码不一致"},
                {"654321", "abcdef", "abcdef", "原密码错误"}};
        for (String[] c : cases) {
            type(pwd, R.id.et_old_pwd, c[0]);
            type(pwd, R.id.et_new_pwd, c[1]);
            type(pwd, R.id.et_new_pwd2, c[2]);
            click(pwd, R.id.btn_submit);
            waitForToast(c[3]);
        }
        assertEquals("123456", ShopServer.store().userByPhone(PHONE).getString("password"));
        assertFalse(pwd.isFinishing());
        // Old "654321" and confirm "abcdef" remain from the last row. An overlong new password is
        // refused before the two copies are compared.
        type(pwd, R.id.et_new_pwd, "1234567890123456789");
        click(pwd, R.id.btn_submit);
        waitForToast("密码多于18位");
    }

    @Test
    public void requestAccountCancellation() {
        MineSettingActivity setting = openSettings();
        click(setting, R.id.ll_cancel);
        MineCancelActivity cancel = next(MineCancelActivity.class);
        // The first visit shows the cancellation form. Once a request is stored, delFlag 1 swaps
        // it for the tip.
        assertEquals(View.VISIBLE, cancel.findViewById(R.id.ll_cacel).getVisibility());
        click(cancel, R.id.btn_cacel);
        waitForToast("提交成功，请耐心等待");
        assertTrue(cancel.isFinishing());
        assertEquals(1, ShopServer.store().userByPhone(PHONE).getIntValue("delFlag"));

        // Settings stays open under the finished cancel screen, so it can open the cancel screen
        // again.
        click(setting, R.id.ll_cancel);
        MineCancelActivity again = next(MineCancelActivity.class);
        assertEquals(View.GONE, again.findViewById(R.id.ll_cacel).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_tip).getVisibility());
    }

    @Test
    public void agreementAndPrivacyPagesOpenFromLoginAndSettings() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        MineSettingActivity setting = openSettings();
        // Each row holds the screen, the link's view id and the expected page title.
        Object[][] links = {{login, R.id.tv_tip1, "用户协议"}, {login, R.id.tv_tip2, "隐私政策"},
                {setting, R.id.ll_user_tip, "用户协议"}, {setting, R.id.ll_privacy_tip, "隐私政策"}};
        for (Object[] l : links) {
            click((Activity) l[0], (Integer) l[1]);
            MyWebView2 web = next(MyWebView2.class);
            assertEquals(l[2], text(web.getWindow().getDecorView(), R.id.tv_title));
            String url = shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl();
            // The page behind the loaded URL must carry the same title.
            try (InputStream in = new URL(url).openStream()) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>" + l[2] + "</title>"));
            }
        }
        SkipUtils.toWebViewActivity(setting, "https://www.shopapp.example/app/downApk/privacy.html");   // a page by its address alone
        assertEquals("https://www.shopapp.example/app/downApk/privacy.html",
                shadowOf((WebView) next(MyWebView2.class).findViewById(R.id.web)).getLastLoadedUrl());
    }

    // ---------- helpers ----------

    /** Logged in as the main test user: launcher → Mine tab → profile loaded → the header opens the settings. */
    private MineSettingActivity openSettings() {
        loginAs(PHONE);
        HomeActivity home = start(HomeActivity.class, new Intent(app, HomeActivity.class));
        click(home, R.id.nav_mine);
        // The header opens settings only after the profile has loaded, which is signalled by the
        // nickname appearing.
        waitFor(() -> "王小二".equals(text(home.getWindow().getDecorView(), R.id.tv_user_nick)));
        click(home, R.id.ll_user_msg);
        return next(MineSettingActivity.class);
    }

    private void logIn(LoginActivity login, String phone, String pwd) {
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_pwd, pwd);
        ((CheckBox) login.findViewById(R.id.ckb_tip)).setChecked(true);
        click(login, R.id.btn_login);
    }

    /** Starts the screen the app asked for last, which must be of the given class. */
    private <T extends Activity> T next(Class<T> cls) {
        Intent intent = lastStarted();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    /**
     * Drains every queued start and returns the last, or null when nothing was started.
     */
    private static Intent lastStarted() {
        Intent last = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            last = i;
        }
        return last;
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        waitFor(() -> true);
    }
}
