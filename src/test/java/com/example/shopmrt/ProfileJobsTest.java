/*
 * These tests drive the Mine tab and the profile-editing screens under Robolectric against the
 * in-memory ShopServer store, and they check both the views and the records in the store. The
 * helpers chain the screens together: mineTab logs in and opens the tab, settings opens the
 * settings screen from it, and realScreen opens the real-name screen from there. Each screen is
 * built from the intent its caller's shadow recorded, and every controller goes through keep so
 * that the base class can destroy it afterwards. Server replies arrive asynchronously, so each
 * check on their effects sits inside waitFor or waitForToast. Tests write to ShopServer.store(),
 * which the base class resets before every test.
 */
package com.example.shopmrt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.example.shopmrt.activity.HomeActivity;
import com.example.shopmrt.activity.LoginActivity;
import com.example.shopmrt.activity.MineSettingActivity;
import com.example.shopmrt.activity.MineSettingAutographActivity;
import com.example.shopmrt.activity.MineSettingRealActivity;
import com.example.shopmrt.server.ShopServer;
import com.example.shopmrt.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/** Jobs 10-14: the Mine tab, avatar, nickname and gender, signature, real name. */
public class ProfileJobsTest extends ShopTestBase {

    @Test
    public void mineTabShowsProfileLevelBadgesAndServices() {
        // mineTab returns only after the grid has tiles and the phone text is set, so the header
        // fields below can be read without waiting.
        HomeActivity home = mineTab("13800000003");
        View v = home.findViewById(R.id.id_fragment_content);
        assertEquals("李核心", text(v, R.id.tv_user_nick));
        assertEquals("核心", text(v, R.id.tv_user_level));
        assertEquals("13800000003", text(v, R.id.tv_user_phone));
        assertTrue(text(v, R.id.tv_out_person).endsWith("/5000.00"));
        assertTrue(text(v, R.id.tv_out_team).endsWith("/20000.00"));
        // The avatar is compared through the URL on the view's Glide request, not through loaded
        // pixels.
        assertEquals(ShopServer.store().user("3").getString("avator"), glideUrl(v, R.id.iv_mine_user));
        // badges: 待收货 status 7, 待发货 6, 待审核 0-2, 售后 3-5/9/11/12 of his own orders
        int[] counts = new int[4];
        for (JSONObject o : ShopServer.store().orders) {
            int st = o.getIntValue("status");
            // The order of the checks matters: 7 gives 0 and 6 gives 1, anything up to 2 gives 2,
            // 8 and 10 give -1, and any other status (for example 3, 9 or 12) gives 3.
            int k = st == 7 ? 0 : st == 6 ? 1 : st <= 2 ? 2 : st == 8 || st == 10 ? -1 : 3;
            // Only user "3"'s orders count, and k of -1 drops statuses 8 and 10.
            if (o.getString("userId").equals("3") && k >= 0) {
                counts[k]++;
            }
        }
        // The badge at index i is paired with counts[i], so this order must match the k values
        // above.
        int[] badges = {R.id.tv_order_pay_num, R.id.tv_order_deliver_num, R.id.tv_order_take_num, R.id.tv_order_evaluate_num};
        for (int i = 0; i < 4; i++) {
            View badge = v.findViewById(badges[i]);
            // A badge must be shown exactly when its count is nonzero, and its number is only
            // compared when it is shown.
            assertEquals(counts[i] > 0, badge.getVisibility() == View.VISIBLE);
            if (counts[i] > 0) {
                assertEquals(String.valueOf(counts[i]), text(v, badges[i]));
            }
        }
        // the grid: the server's titles in its order; 王小二's new order waits for him (收单), 赵小美's for 张联创 (交单)
        RecyclerView grid = v.findViewById(R.id.rv_mine_service);
        // The grid must have one laid-out tile per service title, in the store's list order.
        assertEquals(ShopServer.store().services.size(), grid.getChildCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            String title = text(tile, R.id.tv);
            assertEquals(ShopServer.store().services.get(i), title);
            boolean queue = title.equals("收单") || title.equals("交单");
            // Every tile other than the two queue tiles must keep its number hidden.
            assertEquals(queue, tile.findViewById(R.id.tv_num).getVisibility() == View.VISIBLE);
            if (queue) {
                assertEquals("1", text(tile, R.id.tv_num));
            }
        }
    }

    /** Before the profile has come (here its request fails), the tiles that need it do nothing. */
    @Test
    public void mineTilesThatNeedTheProfileWaitForIt() {
        // Setting this config before the tab opens is what makes the profile request fail here,
        // and the toast awaited below confirms that it failed.
        ShopServer.store().config.put("upgrade", "x");
        loginAs("13800000003");
        // mineTab is not used because its wait needs the phone text, which never arrives when the
        // profile fails.
        HomeActivity home = keep(Robolectric.buildActivity(HomeActivity.class).setup()).get();
        home.findViewById(R.id.nav_mine).performClick();
        waitForToast("服务器繁忙，请稍后重试");
        // The grid is awaited on its own so that the clicks below land on real tiles.
        waitFor(() -> ((RecyclerView) home.findViewById(R.id.rv_mine_service)).getChildCount() == ShopServer.store().services.size());
        RecyclerView grid = home.findViewById(R.id.rv_mine_service);
        List<String> needy = Arrays.asList("我的收益", "我的团队", "授权证书", "个人业绩", "团队业绩");
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (needy.contains(text(grid.getChildAt(i), R.id.tv))) {
                grid.getChildAt(i).performClick();
            }
        }
        // The queue is empty only if none of the clicks started an activity.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void mineTabSendsLoggedOutUserToLogin() {
        // No loginAs is called, so the preferences hold no user when the tab asks for the profile.
        ActivityController<HomeActivity> c = keep(Robolectric.buildActivity(HomeActivity.class).setup());
        c.get().findViewById(R.id.nav_mine).performClick();
        waitForToast("你的账号在另一台设备登录，可能密码已泄露");
        // next throws if LoginActivity was never started, and the home screen must also finish.
        assertEquals(LoginActivity.class.getName(), next(c.get(), LoginActivity.class).getComponent().getClassName());
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void avatarIsPickedCompressedUploadedAndShown() throws Exception {
        HomeActivity home = mineTab("13800000004");
        MineSettingActivity setting = settings(home);
        // Permissions are granted before the click; without them the click only requests
        // permissions, as the next test shows.
        grantPictures();
        setting.findViewById(R.id.ll_user_img).performClick();
        File png = picture();
        // a picker hands back a content: Uri; its provider opens the picture as a file descriptor
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The shadow content resolver now returns the PNG's bytes when the app opens the picked
        // Uri.
        shadowOf(setting.getContentResolver()).registerInputStream(picked,
                new ParcelFileDescriptor.AutoCloseInputStream(ParcelFileDescriptor.open(png, ParcelFileDescriptor.MODE_READ_ONLY)));
        // This delivers the picker's result as if a picture had been chosen; picker must have
        // found the GET_CONTENT request.
        shadowOf(setting).receiveResult(picker(setting), Activity.RESULT_OK, new Intent().setData(picked));

        JSONObject user = ShopServer.store().user("4");
        // The stored avatar changes only once the upload has been accepted, so this waits for an
        // upload URL.
        waitFor(() -> user.getString("avator").startsWith("http://www.shop.example/upload/"));
        String url = user.getString("avator");
        // Uploaded files are keyed by path, so the host prefix is cut off the URL.
        byte[] sent = ShopServer.store().files.get(url.substring("http://www.shop.example".length()));
        assertTrue(url.endsWith(".jpg"));
        // A smaller upload that begins with the JPEG start-of-image bytes 0xFF 0xD8 shows that the
        // picture was recompressed to JPEG before it was sent.
        assertTrue(sent.length < png.length());
        assertEquals((byte) 0xFF, sent[0]);
        assertEquals((byte) 0xD8, sent[1]);
        // Both the settings screen and the Mine tab must switch to the new URL.
        waitFor(() -> url.equals(glideUrl(setting.getWindow().getDecorView(), R.id.iv_user_img)));
        View mine = home.findViewById(R.id.id_fragment_content);
        waitFor(() -> url.equals(glideUrl(mine, R.id.iv_mine_user)));
    }

    @Test
    public void avatarNeedsPermissionsAndAnImage() throws Exception {
        HomeActivity home = mineTab("13800000004");
        MineSettingActivity setting = settings(home);
        String before = ShopServer.store().user("4").getString("avator");
        setting.findViewById(R.id.ll_user_img).performClick();
        // Without the permissions, the click's first requested permission is CAMERA and no picker
        // is started.
        assertEquals(Manifest.permission.CAMERA, shadowOf(setting).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(picker(setting));

        grantPictures();
        // Luban can't write into its folder: a file stands where it goes
        assertTrue(new File(Environment.getExternalStorageDirectory(), "shopmrt").createNewFile());
        setting.findViewById(R.id.ll_user_img).performClick();
        // This time the result carries a file: Uri, so no content-resolver stream has to be
        // registered.
        shadowOf(setting).receiveResult(picker(setting), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        waitForToast("图片过大，请重新拍照");
        // On this failure the avatar stays the same and nothing reaches the upload store.
        assertEquals(before, ShopServer.store().user("4").getString("avator"));
        assertTrue(ShopServer.store().files.isEmpty());
    }

    @Test
    public void nicknameAndGenderChangeFromSettings() {
        HomeActivity home = mineTab("13800000004");
        MineSettingActivity setting = settings(home);
        assertEquals("男", text(setting.getWindow().getDecorView(), R.id.tv_user_sex));
        setting.findViewById(R.id.ll_user_name).performClick();
        // The latest dialog is the name sheet that the click just opened, prefilled with the
        // stored nickname.
        Dialog sheet = ShadowDialog.getLatestDialog();
        EditText name = sheet.findViewById(R.id.et_dialog_user_name);
        assertEquals("王小二", name.getText().toString());
        name.setText("小二哥");
        // A successful submit updates the store, the Mine tab and the settings row, and it closes
        // the sheet.
        sheet.findViewById(R.id.tv_name_submit).performClick();
        waitFor(() -> "小二哥".equals(ShopServer.store().user("4").getString("name")));
        View mine = home.findViewById(R.id.id_fragment_content);
        waitFor(() -> text(mine, R.id.tv_user_nick).equals("小二哥"));
        assertEquals("小二哥", text(setting.getWindow().getDecorView(), R.id.tv_user_name));
        assertFalse(sheet.isShowing());

        setting.findViewById(R.id.ll_user_sex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sex_women).performClick();
        // The women's button stores "F"; switching back checks that the men's button stores "M".
        waitFor(() -> "F".equals(ShopServer.store().user("4").getString("sex")));
        waitFor(() -> text(setting.getWindow().getDecorView(), R.id.tv_user_sex).equals("女"));
        setting.findViewById(R.id.ll_user_sex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sex_man).performClick();
        waitFor(() -> "M".equals(ShopServer.store().user("4").getString("sex")));
    }

    @Test
    public void signatureIsEditedFromItsSettingsRow() {
        MineSettingActivity setting = settings(mineTab("13800000004"));
        setting.findViewById(R.id.ll_user_autograph).performClick();
        // The activity is built from the captured intent, so it gets whatever extras the settings
        // screen sent.
        Intent open = next(setting, MineSettingAutographActivity.class);
        ActivityController<MineSettingAutographActivity> c = keep(
                Robolectric.buildActivity(MineSettingAutographActivity.class, open).setup());
        ((EditText) c.get().findViewById(R.id.et_user_autograph)).setText("天天好心情");
        c.get().findViewById(R.id.tv_autograph_submit).performClick();
        // The screen finishes only after the save succeeds, so the store can be read straight
        // after.
        waitFor(() -> c.get().isFinishing());
        assertEquals("天天好心情", ShopServer.store().user("4").getString("sign"));

        setting.findViewById(R.id.ll_user_autograph).performClick();
        // Reopening shows that the settings screen now passes the saved signature as the "sign"
        // extra.
        assertEquals("天天好心情", next(setting, MineSettingAutographActivity.class).getStringExtra("sign"));
    }

    @Test
    public void realNameIsVerifiedThenShownReadOnly() {
        MineSettingActivity setting = settings(mineTab("13800000004"));
        MineSettingRealActivity real = realScreen(setting);
        // Before verification the submit button is shown.
        assertEquals(View.VISIBLE, real.findViewById(R.id.tv_real_submit).getVisibility());
        ((EditText) real.findViewById(R.id.et_real_name)).setText("王小二");
        ((EditText) real.findViewById(R.id.et_real_num)).setText("11010519900307123x");
        real.findViewById(R.id.tv_real_submit).performClick();
        waitForToast("认证成功");
        assertTrue(real.isFinishing());
        JSONObject user = ShopServer.store().user("4");
        assertEquals("王小二", user.getString("realname"));
        // The number was typed with a lowercase x but is stored with an uppercase X.
        assertEquals("11010519900307123X", user.getString("idcard"));
        assertEquals(1, user.getIntValue("isReal"));

        // Once isReal is 1, the screen hides submit and shows the stored values read-only.
        MineSettingRealActivity shown = realScreen(setting);
        assertEquals(View.GONE, shown.findViewById(R.id.tv_real_submit).getVisibility());
        // The number is awaited because the fields fill in after the screen starts.
        waitFor(() -> text(shown.getWindow().getDecorView(), R.id.et_real_num).equals("11010519900307123X"));
        assertEquals("王小二", text(shown.getWindow().getDecorView(), R.id.et_real_name));
        assertFalse(shown.findViewById(R.id.et_real_name).isEnabled());
    }

    @Test
    public void emptyOrWrongProfileInputIsRefused() {
        HomeActivity home = mineTab("13800000004");
        MineSettingActivity setting = settings(home);
        JSONObject user = ShopServer.store().user("4");
        String oldSign = user.getString("sign");
        setting.findViewById(R.id.ll_user_name).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.et_dialog_user_name)).setText("");
        sheet.findViewById(R.id.tv_name_submit).performClick();
        waitForToast("昵称不能为空");
        // A refused nickname leaves the sheet open.
        assertTrue(sheet.isShowing());

        setting.findViewById(R.id.ll_user_autograph).performClick();
        MineSettingAutographActivity sign = keep(Robolectric.buildActivity(MineSettingAutographActivity.class,
                next(setting, MineSettingAutographActivity.class)).setup()).get();
        sign.findViewById(R.id.tv_autograph_submit).performClick();
        waitForToast("个性签名不能为空");
        assertFalse(sign.isFinishing());

        MineSettingRealActivity real = realScreen(setting);
        EditText name = real.findViewById(R.id.et_real_name);
        EditText num = real.findViewById(R.id.et_real_num);
        real.findViewById(R.id.tv_real_submit).performClick();
        waitForToast("请填写姓名");
        name.setText("王小二");
        real.findViewById(R.id.tv_real_submit).performClick();
        waitForToast("请填写身份证号");
        num.setText("12345");
        real.findViewById(R.id.tv_real_submit).performClick();
        waitForToast("身份证号格式不正确");
        assertFalse(real.isFinishing());
        // The local real-name flag stays false along with the server record.
        assertFalse(SharedPreferencesUtils.getUserIsReal(real));

        // Nothing refused above reaches the store: name, signature and isReal keep their seeded
        // values.
        assertEquals("王小二", user.getString("name"));
        assertEquals(oldSign, user.getString("sign"));
        assertEquals(0, user.getIntValue("isReal"));
    }

    // ---------- helpers ----------

    private <T extends Activity> ActivityController<T> keep(ActivityController<T> c) {
        // Registering the controller in started lets destroyScreens in the base class tear it down
        // after the test; the same controller is returned for chaining.
        started.add(c);
        return c;
    }

    /** Logs in, starts the tab host and opens the Mine tab, waiting for the profile and the service grid. */
    private HomeActivity mineTab(String phone) {
        loginAs(phone);
        HomeActivity home = keep(Robolectric.buildActivity(HomeActivity.class).setup()).get();
        home.findViewById(R.id.nav_mine).performClick();
        waitFor(() -> {
            RecyclerView grid = home.findViewById(R.id.rv_mine_service);
            // getRootView searches the whole window for the phone text, which must be non-empty so
            // that the profile is known to have loaded.
            return grid != null && grid.getChildCount() > 0 && !text(grid.getRootView(), R.id.tv_user_phone).isEmpty();
        });
        return home;
    }

    /** The settings screen, opened from the Mine tab's setting icon. */
    private MineSettingActivity settings(HomeActivity home) {
        home.findViewById(R.id.iv_mine_setting).performClick();
        // The intent the icon click recorded is used to build the settings screen, so its extras
        // are kept.
        return keep(Robolectric.buildActivity(MineSettingActivity.class, next(home, MineSettingActivity.class)).setup()).get();
    }

    private MineSettingRealActivity realScreen(MineSettingActivity setting) {
        // Opened in the same way as settings: click the row, then build the screen from the
        // recorded intent.
        setting.findViewById(R.id.ll_user_real).performClick();
        return keep(Robolectric.buildActivity(MineSettingRealActivity.class,
                next(setting, MineSettingRealActivity.class)).setup()).get();
    }

    private static Intent next(Activity from, Class<?> target) {
        // This drains the queue of started activities and throws away intents for other classes,
        // so a later call never sees intents that were already consumed.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(target.getName())) {
                return i;
            }
        }
        // Reaching here means no matching intent was queued.
        throw new AssertionError("not started: " + target.getSimpleName());
    }

    /** The image picker the Matisse stand-in started for result, if any. */
    private static Intent picker(Activity from) {
        // This drains the queue of for-result starts and keeps only a GET_CONTENT request with
        // request code 1; it returns null when there is none.
        for (ShadowActivity.IntentForResult r; (r = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
            if (Intent.ACTION_GET_CONTENT.equals(r.intent.getAction()) && r.requestCode == 1) {
                return r.intent;
            }
        }
        return null;
    }

    private static void grantPictures() {
        // The grant applies to the application, so every screen sees both permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A real PNG of noise, over Luban's 100 KB limit. */
    private static File picture() throws Exception {
        File f = File.createTempFile("pick", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        // A fixed seed gives the same picture bytes on every run.
        Random random = new Random(7);
        try (FileOutputStream out = new FileOutputStream(f)) {
            int[] pixels = new int[300 * 300];
            for (int i = 0; i < pixels.length; i++) {
                // Each pixel is opaque with random 24-bit colour; 300×300 = 90,000 pixels of noise
                // leave PNG little to compress, so the file stays large.
                pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
            }
            Bitmap.createBitmap(pixels, 300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The file has to be over 100 KB for the size checks in the avatar tests to mean anything.
        assertTrue(f.length() > 100 * 1024);
        return f;
    }
}
