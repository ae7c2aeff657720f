/*
 * Drives the member-centre screens end to end under Robolectric. Each test logs in as a seeded
 * user, opens a tile from the Mine tab, follows the activities it starts, and checks the shown
 * figures against values recomputed straight from ShopServer.store(). The static helpers rebuild
 * the expected data: pastMonth moves orders across month boundaries, sales and profits filter
 * orders, and sum, profit, people and m turn them into the strings the screens print. The instance
 * helpers navigate (open, next, share), read lists (rows, row, layout) and drive date dialogs
 * (pick). pastMonth edits the shared store, so it has to run before a screen loads for its figures
 * to match.
 */
package com.example.shopmrt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSONObject;
import com.example.shopmrt.activity.HomeActivity;
import com.example.shopmrt.activity.MineAchievePersonActivity;
import com.example.shopmrt.activity.MineAchievePersonCopyActivity;
import com.example.shopmrt.activity.MineAchievePersonDetailActivity;
import com.example.shopmrt.activity.MineAchievePersonHistoryActivity;
import com.example.shopmrt.activity.MineAchieveTeamActivity;
import com.example.shopmrt.activity.MineAchieveTeamDetailActivity;
import com.example.shopmrt.activity.MineAchieveTeamHistoryActivity;
import com.example.shopmrt.activity.MineAutarkyActivity;
import com.example.shopmrt.activity.MineCertificateActivity;
import com.example.shopmrt.activity.MineInviteActivity;
import com.example.shopmrt.activity.MineProfitActivity;
import com.example.shopmrt.activity.MineProfitDetailActivity;
import com.example.shopmrt.activity.MineProfitHistoryActivity;
import com.example.shopmrt.activity.MineTeamActivity;
import com.example.shopmrt.activity.MineTeamActivityCopy;
import com.example.shopmrt.activity.MineTeamDetailActivity;
import com.example.shopmrt.fragment.MineTeamAllFragment;
import com.example.shopmrt.server.ShopServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.Predicate;

/** Jobs 51-56: performance, profit, team, invite codes and the certificate. */
public class PerformanceJobsTest extends ShopTestBase {
    /**
     * Computed once, when the class loads, as an ISO yyyy-MM-dd string, which is the same form as
     * the first ten characters of an order's create_at, so the two can be compared directly.
     */
    private static final String TODAY = LocalDate.now().toString();
    /**
     * CUR is the first day of the current month and PREV the first day of the month before; their
     * toString values serve both as date-picker targets and as lower bounds in string comparisons.
     */
    private static final LocalDate CUR = LocalDate.now().withDayOfMonth(1), PREV = CUR.minusMonths(1);

    /** 李核心's personal performance counts his own and his direct members' orders. */
    @Test
    public void job51PersonalPerformanceItsDetailAndAPastMonth() {
        // Must run before the screen opens, so that the moved orders are already in the store when
        // the screen fetches its figures.
        pastMonth();
        MineAchievePersonActivity a = open("13800000003", "个人业绩", MineAchievePersonActivity.class);
        View v = root(a);
        synchronized (ShopServer.store()) {   // the stand-in answers after this block: a period tap before the header is there
            // The extra instance is thrown away; the assertions below read only the first
            // instance's views.
            start(MineAchievePersonActivity.class, a.getIntent()).findViewById(R.id.tv_search_today).performClick();
            start(MineAchievePersonCopyActivity.class, new Intent(a.getIntent()).setClass(a, MineAchievePersonCopyActivity.class))
                    .findViewById(R.id.tv_search_today).performClick();
        }
        // Buyers 3, 4 and 5 with no day filter give the all-time figure; m renders it with two
        // decimals, e.g. 1254.7 becomes "1254.70".
        String all = m(sum(sales(d -> true, "3", "4", "5")));
        assertEquals(all, text(v, R.id.tv_total_money));
        assertEquals(all + "/5000.00", text(v, R.id.tv_out_team));
        waitFor(() -> text(v, R.id.tv_search_today).equals("今天(" + m(sum(sales(TODAY::equals, "3", "4", "5"))) + ")"));
        // Three rows are expected, one for each buyer with sales; the row is then found by its
        // nickname.
        View wang = row(v, R.id.rl, 3, "王小二");
        assertEquals("总业绩:" + m(sum(sales(d -> true, "4"))), text(wang, R.id.tv_total_money));
        assertEquals("订单总数:" + sales(d -> true, "4").size(), text(wang, R.id.tv_num_order));
        assertEquals("(核心)", text(row(v, R.id.rl, 3, "李核心"), R.id.tv_level));

        // its detail: this month, then from a picked day
        wang.findViewById(R.id.tv_detail).performClick();
        View d = root(next(a, MineAchievePersonDetailActivity.class));
        // The detail opens on the current month, so only orders dated on or after CUR count; the
        // order moved to CUR 00:00:00 sits exactly on that bound.
        checkLines(d, sales(day -> day.compareTo(CUR.toString()) >= 0, "4"));
        pick(d.findViewById(R.id.ll_date_start), PREV);
        // After the start day is moved to PREV, the orders moved into last month fall inside the
        // range as well.
        checkLines(d, sales(day -> day.compareTo(PREV.toString()) >= 0, "4"));
        d.findViewById(R.id.tv_search_today).performClick();
        checkLines(d, sales(TODAY::equals, "4"));

        // today only
        v.findViewById(R.id.tv_search_today).performClick();
        // In the today view there is one row for each distinct buyer who has a sale dated today,
        // which may be zero.
        rows(v, R.id.rl, people(sales(TODAY::equals, "3", "4", "5")));

        // a past month, and a member's orders of that month only
        a.findViewById(R.id.tv_right_text).performClick();
        MineAchievePersonHistoryActivity ha = next(a, MineAchievePersonHistoryActivity.class);
        View h = root(ha);
        // The history screen opens on the current month before any month is picked.
        waitFor(() -> text(h, R.id.tv_total).equals("总业绩:" + m(sum(sales(inMonth(CUR), "3", "4", "5")))));
        pick(h.findViewById(R.id.tv_date), PREV);
        List<JSONObject> past = sales(inMonth(PREV), "3", "4", "5");
        waitFor(() -> text(h, R.id.tv_total).equals("总业绩:" + m(sum(past))));
        // The row count has to equal the number of distinct buyers in that month, or rows keeps
        // waiting.
        row(h, R.id.rl, people(past), "王小二").findViewById(R.id.tv_detail).performClick();
        checkLines(root(next(ha, MineAchievePersonDetailActivity.class)), sales(inMonth(PREV), "4"));
    }

    /** Team performance counts the whole downline: 张联创 sees 李核心, 王小二 and 赵小美. */
    @Test
    public void job52TeamPerformanceItsDetailAndAPastMonth() {
        pastMonth();
        MineAchieveTeamActivity a = open("13800000002", "团队业绩", MineAchieveTeamActivity.class);
        View v = root(a);
        // Same early period tap as in the personal test, here on the team screen.
        synchronized (ShopServer.store()) {
            start(MineAchieveTeamActivity.class, a.getIntent()).findViewById(R.id.tv_search_today).performClick();
        }
        String team = m(sum(sales(d -> true, "3", "4", "5")));
        assertEquals(team, text(v, R.id.tv_total_money));
        // The personal figure on the team screen covers user 2's own orders and user 3's orders.
        assertEquals("个人业绩:" + m(sum(sales(d -> true, "2", "3"))), text(v, R.id.tv_total_money_person));
        assertEquals("总额:" + team, text(v, R.id.tv_team_money));
        View li = row(v, R.id.rl, 3, "李核心");
        // The headcount is 3 for the whole downline (users 3, 4 and 5).
        assertEquals("人数:3", text(v, R.id.tv_team_num));
        assertEquals("总业绩:" + m(sum(sales(d -> true, "3"))), text(li, R.id.tv_total_money));
        // The month button's label carries this month's total before it is tapped; tapping it then
        // switches the totals and the headcount to the same month.
        waitFor(() -> text(v, R.id.tv_search_month).equals("本月(" + m(sum(sales(inMonth(CUR), "3", "4", "5"))) + ")"));
        v.findViewById(R.id.tv_search_month).performClick();
        assertEquals("总额:" + m(sum(sales(inMonth(CUR), "3", "4", "5"))), text(v, R.id.tv_team_money));
        waitFor(() -> text(v, R.id.tv_team_num).equals("人数:" + people(sales(inMonth(CUR), "3", "4", "5"))));

        a.findViewById(R.id.tv_right_text).performClick();
        MineAchieveTeamHistoryActivity ha = next(a, MineAchieveTeamHistoryActivity.class);
        View h = root(ha);
        // Picking PREV moves the history to last month, where the orders moved by pastMonth are
        // the only sales.
        pick(h.findViewById(R.id.tv_date), PREV);
        List<JSONObject> past = sales(inMonth(PREV), "3", "4", "5");
        waitFor(() -> text(h, R.id.tv_team_money).equals("总额:" + m(sum(past))));
        assertEquals("人数:" + people(past), text(h, R.id.tv_team_num));
        row(h, R.id.rl, people(past), "赵小美").findViewById(R.id.tv_detail).performClick();
        View td = root(next(ha, MineAchieveTeamDetailActivity.class));
        checkLines(td, sales(inMonth(PREV), "5"));
        td.findViewById(R.id.tv_search_today).performClick();   // today within that past month: nothing
        // A predicate that rejects every day gives an empty list, so the detail must show a total
        // of 0.00 and no rows.
        checkLines(td, sales(day -> false, "5"));
    }

    /** 李核心's self-operated data and profit: what he earns on the orders he collected. */
    @Test
    public void job53SelfOperatedDataAndPersonalProfit() {
        pastMonth();
        MineAutarkyActivity a = open("13800000003", "自营数据", MineAutarkyActivity.class);
        View v = root(a);
        synchronized (ShopServer.store()) {
            start(MineAutarkyActivity.class, a.getIntent()).findViewById(R.id.ll_profit1).performClick();
        }
        // Without buyers, profits takes the orders of buyers 4 and 5 whose first review entry is
        // accepted.
        List<JSONObject> all = profits(d -> true);
        // tv_person3 shows the goods total of those orders, while tv_profit3 shows the profit
        // computed from them.
        waitFor(() -> text(v, R.id.tv_person3).equals(m(sum(all))));
        assertEquals(m(profit(all)), text(v, R.id.tv_profit3));
        assertEquals(String.valueOf(all.size()), text(v, R.id.tv_person4));
        assertEquals(m(profit(profits(TODAY::equals))), text(v, R.id.tv_profit1));

        // the performance tile shows his personal progress (1254.70 of 5000)
        v.findViewById(R.id.ll_person1).performClick();
        View p = root(next(a, MineAchievePersonActivity.class));
        // Lets main-looper tasks posted up to two seconds ahead run, so that the progress view has
        // set its description before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Progress is the personal total over the 5000 target, shown as a whole percent: 1254.70 /
        // 5000 is about 25.09%, shown as "25%".
        assertEquals("25%", p.findViewById(R.id.hpv_person2).getContentDescription());

        v.findViewById(R.id.ll_profit1).performClick();
        MineProfitActivity pa = next(a, MineProfitActivity.class);
        View pv = root(pa);
        assertEquals(m(profit(all)), text(pv, R.id.tv_total_money));
        // Two rows are expected, one for each buyer with collected orders.
        View zhao = row(pv, R.id.rl, 2, "赵小美");
        assertEquals("总利润:" + m(profit(profits(d -> true, "5"))), text(zhao, R.id.tv_total_money));
        assertEquals("订单总数:2", text(zhao, R.id.tv_num_order));
        assertTrue(ShopServer.secure("orderProfit/userTop"));
        assertTrue(ShopServer.secure("orderProfit/userList"));
        synchronized (ShopServer.store()) {
            // Same early period tap, here on the profit screen, before the member detail is
            // opened.
            start(MineProfitActivity.class, pa.getIntent()).findViewById(R.id.tv_search_today).performClick();
        }
        zhao.findViewById(R.id.tv_detail).performClick();
        View d = root(next(pa, MineProfitDetailActivity.class));
        pick(d.findViewById(R.id.ll_date_start), PREV);
        // From PREV onwards, which covers both last month and this month for buyer 5.
        List<JSONObject> lines = profits(day -> day.compareTo(PREV.toString()) >= 0, "5");
        waitFor(() -> text(d, R.id.tv_total_money).equals("总利润:" + m(profit(lines))));
        rows(d, R.id.rl, lines.size());
        // The today filter narrows the same detail to orders created today; rows waits for exactly
        // that many, which may be none.
        d.findViewById(R.id.tv_search_today).performClick();
        List<JSONObject> today = profits(TODAY::equals, "5");
        waitFor(() -> text(d, R.id.tv_total_money).equals("总利润:" + m(profit(today))));
        rows(d, R.id.rl, today.size());

        pa.findViewById(R.id.tv_right_text).performClick();
        View h = root(next(pa, MineProfitHistoryActivity.class));
        pick(h.findViewById(R.id.tv_date), PREV);
        List<JSONObject> past = profits(inMonth(PREV));
        waitFor(() -> text(h, R.id.tv_total).equals("总利润:" + m(profit(past))));
        // One row per distinct buyer who had collected orders in last month.
        rows(h, R.id.rl, people(past));
    }

    /** 张联创's team: his direct members, paged by ten; a member's detail from the full team list. */
    @Test
    public void job54MyTeamPagedAndAMembersDetail() {
        // Ten extra direct members of user 2, so user 2 has eleven direct members with user 3 and
        // a second page is needed after the first ten.
        for (int i = 0; i < 10; i++) {
            JSONObject u = new JSONObject();
            // Ids run from "900" to "909" and phones differ only in the last digit, so no two new
            // users clash.
            u.put("id", "90" + i);
            u.put("name", "新成员" + i);
            u.put("phone", "1390000010" + i);
            u.put("level", 0);
            u.put("parentId", "2");
            u.put("createAt", TODAY + " 09:00:00");
            u.put("avator", "");
            // The users are added straight to the shared store, before the screen opens and
            // fetches its list.
            ShopServer.store().users.add(u);
        }
        MineTeamActivityCopy a = open("13800000002", "我的团队", MineTeamActivityCopy.class);
        View v = root(a);
        assertEquals(m(sum(sales(d -> true, "3", "4", "5"))), text(v, R.id.tv_total_money));
        // The first page holds ten rows, and user 3 is the first of them.
        View li = rows(v, R.id.rl, 10).get(0);
        assertEquals("我的人数：11", text(v, R.id.tv_total_num));
        assertEquals("李核心", text(li, R.id.tv_user_nick));
        assertEquals("(核心)", text(li, R.id.tv_user_level));
        assertEquals(ShopServer.store().user("3").getString("createAt").substring(0, 10), text(li, R.id.tv_time));
        // Triggers the next page; the eleventh row, checked next, must be the last user added.
        assertTrue(v.<SmartRefreshLayout>findViewById(R.id.srl).autoLoadMore());
        assertEquals("新成员9", text(rows(v, R.id.rl, 11).get(10), R.id.tv_user_nick));

        // the member detail is linked from the team lists of MineTeamActivity
        MineTeamActivity t = start(MineTeamActivity.class, new Intent(a.getIntent()).setClass(a, MineTeamActivity.class));
        View all = page(t, MineTeamAllFragment.class).getView();
        // The tab title counts the eleven direct members once the fragment's data has arrived.
        waitFor(() -> t.<ViewPager>findViewById(R.id.vp).getAdapter().getPageTitle(1).equals("直属团队(11)"));
        // The whole team is the eleven direct members plus users 4 and 5 below user 3, which makes
        // 13.
        assertEquals("全部(13)", t.<ViewPager>findViewById(R.id.vp).getAdapter().getPageTitle(0));
        // The row itself is clicked rather than a child view, and it must lead to the member
        // detail.
        row(all, R.id.rl_collect_list, 10, "王小二").performClick();
        assertTrue(ShopServer.secure("member/team/list"));
        View m = root(next(t, MineTeamDetailActivity.class));
        waitFor(() -> text(m, R.id.tv_user_nick).equals("王小二"));
        assertEquals("分销商", text(m, R.id.tv_user_level));
        assertEquals("13800000004", text(m, R.id.tv_user_phone));
        assertEquals(ShopServer.store().user("4").getString("createAt").substring(0, 10), text(m, R.id.tv_user_time));
        assertTrue(ShopServer.secure("member/user/userDetail"));
    }

    @Test
    public void job55CopyMyInviteCode() {
        MineInviteActivity a = open("13800000004", "邀请码", MineInviteActivity.class);
        // Exactly one invite row is expected for this user.
        View code = rows(root(a), R.id.rl_invite, 1).get(0);
        assertEquals("FX0004", text(code, R.id.tv_invite_num));
        code.findViewById(R.id.tv_copy).performClick();
        waitForToast("复制成功");
        ClipboardManager cb = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item must hold the same code the screen shows, and that code must
        // match the user's inviteCode in the store.
        assertEquals("FX0004", cb.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("FX0004", ShopServer.store().user("4").getString("inviteCode"));
    }

    @Test
    @Config(shadows = PhoneMediaStore.class)
    public void job56SaveAndShareMyCertificate() {
        // Without this grant the save step asks for permission instead; see the test below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MineCertificateActivity a = open("13800000004", "授权证书", MineCertificateActivity.class);
        View v = root(a);
        assertTrue(text(v, R.id.tv_cert_content).startsWith("　　兹授权 王小二 微信号 wang_xe 为示例商城旗下推广商"));
        // The period starts each June 1: in months 6 to 12 it began this year, and in months 1 to
        // 5 it began last year, e.g. in March the period runs from June of last year to May 31 of
        // this year.
        int y = LocalDate.now().getMonthValue() >= 6 ? LocalDate.now().getYear() : LocalDate.now().getYear() - 1;
        assertEquals("授权期限:" + y + "年6月1日至" + (y + 1) + "年5月31日", text(v, R.id.tv_time));

        // Each share saves a new file first, so this share makes the first saved file and the
        // timeline share makes the second.
        Intent friend = share(a, R.id.ll_wx_friend);
        assertEquals("com.tencent.mm/com.tencent.mm.ui.tools.ShareImgUI", friend.getComponent().flattenToString());
        assertEquals(Intent.ACTION_SEND_MULTIPLE, friend.getAction());
        List<Uri> images = friend.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, images.size());
        // The URI comes from PhoneMediaStore.insertImage, so the query finds the row it inserted,
        // and its display name must be the first saved file's name.
        try (Cursor c = a.getContentResolver().query(images.get(0), null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(saved()[0].getName(), c.getString(c.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));
        }
        Intent circle = share(a, R.id.ll_wx_circle);
        assertEquals("com.tencent.mm/com.tencent.mm.ui.tools.ShareToTimeLineUI", circle.getComponent().flattenToString());
        Uri u = circle.getParcelableExtra(Intent.EXTRA_STREAM);
        // The timeline share sends a single stream URI through the file provider, pointing at the
        // second saved file.
        assertEquals("content://com.mrt.shop.fileprovider/shopmrt/" + saved()[1].getName(), u.toString());
    }

    @Test
    public void certificateWithoutStoragePermissionSavesNothing() {
        MineCertificateActivity a = open("13800000004", "授权证书", MineCertificateActivity.class);
        a.findViewById(R.id.tv_right_text).performClick();
        // Runs the posted work so that the permission request is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // No grant was given, so the shopmrt folder must be empty or must not exist.
        assertEquals(0, saved().length);
        assertFalse("图片已保存至：/shopmrt/文件夹下".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 赵小美 has no team and collected no orders: the lists show their empty views. */
    @Test
    public void emptyTeamProfitAndPerformanceLists() {
        MineTeamActivityCopy a = open("13800000005", "我的团队", MineTeamActivityCopy.class);
        waitFor(() -> text(root(a), R.id.tv_total_num).equals("我的人数：0"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_empty).getVisibility());
        MineAchieveTeamActivity t = start(MineAchieveTeamActivity.class, new Intent(a.getIntent()).setClass(a, MineAchieveTeamActivity.class));
        waitFor(() -> text(root(t), R.id.tv_team_num).equals("人数:0"));
        assertEquals(View.VISIBLE, t.findViewById(R.id.tv_empty).getVisibility());
        // The profit screen is given a "0.0" profit extra and must show the empty view with a zero
        // today figure.
        MineProfitActivity p = start(MineProfitActivity.class, new Intent(a.getIntent()).setClass(a, MineProfitActivity.class).putExtra("profit", "0.0"));
        waitFor(() -> p.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertEquals("今天(0.00)", text(root(p), R.id.tv_search_today));
    }

    // ---------- helpers ----------

    /** A phone's media store takes the saved file (Robolectric's own insertImage(path) needs native graphics). */
    @Implements(MediaStore.Images.Media.class)
    public static class PhoneMediaStore {
        @Implementation
        protected static String insertImage(ContentResolver cr, String imagePath, String name, String description) {
            // Only the display name is stored; imagePath and description are not used, so the file
            // itself is never read.
            ContentValues v = new ContentValues();
            v.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            // The inserted row's URI is returned as a string, which is what the activity puts into
            // the share intent.
            return cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v).toString();
        }
    }

    /** Moves 赵小美's and one of 王小二's orders into last month, and another one to the first moment of this month. */
    private static void pastMonth() {
        // Moved to PREV at 10:00 and 12:00, so these orders leave the current month and fall in
        // last month.
        order("5", "1012").put("create_at", PREV + " 10:00:00");
        order("4", "1042").put("create_at", PREV + " 12:00:00");
        order("4", "1041").put("create_at", CUR + " 00:00:00");
    }

    /**
     * Finds the first stored order with this buyer and product, and fails the test if there is
     * none, so a fixture change shows up at once.
     */
    private static JSONObject order(String buyer, String productId) {
        for (JSONObject o : ShopServer.store().orders) {
            if (o.getString("userId").equals(buyer) && o.getString("productId").equals(productId)) {
                return o;
            }
        }
        throw new AssertionError("no order " + buyer + "/" + productId);
    }

    /** The orders that count as sales (not refused, not returned) of these buyers on the days that pass. */
    private static List<JSONObject> sales(Predicate<String> day, String... buyers) {
        // The result is a new list, so callers may sort it without touching the store's order.
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : ShopServer.store().orders) {
            int st = o.getIntValue("status");
            // Statuses 3, 4, 5 and 10 are left out and every other status counts, e.g. 2 or 6; the
            // day is the first ten characters of create_at.
            if (List.of(buyers).contains(o.getString("userId")) && (st < 3 || st > 5) && st != 10
                    && day.test(o.getString("create_at").substring(0, 10))) {
                out.add(o);
            }
        }
        return out;
    }

    /** 李核心's collected orders (first in their review chain, accepted): his profit is 10% of the goods. */
    private static List<JSONObject> profits(Predicate<String> day, String... buyers) {
        List<JSONObject> out = new ArrayList<>();
        // An empty buyer list stands for buyers 4 and 5, the members whose orders user 3 collects.
        for (JSONObject o : sales(day, buyers.length == 0 ? new String[]{"4", "5"} : buyers)) {
            // Only orders whose first userList entry has state 1 are kept; any other state drops
            // the order.
            if (o.getJSONArray("userList").getJSONObject(0).getIntValue("state") == 1) {
                out.add(o);
            }
        }
        return out;
    }

    /**
     * Compares the first seven characters, yyyy-MM, so every day of that calendar month passes and
     * no other day does.
     */
    private static Predicate<String> inMonth(LocalDate first) {
        return d -> d.startsWith(first.toString().substring(0, 7));
    }

    /**
     * Adds all_price_f exactly with BigDecimal; an empty list gives ZERO, which m prints as
     * "0.00".
     */
    private static BigDecimal sum(List<JSONObject> orders) {
        BigDecimal t = BigDecimal.ZERO;
        for (JSONObject o : orders) {
            t = t.add(o.getBigDecimal("all_price_f"));
        }
        return t;
    }

    /**
     * Each order's share is rounded half-up to cents before it is added, e.g. a goodPrice of 99.95
     * gives 9.995, which becomes 10.00.
     */
    private static BigDecimal profit(List<JSONObject> orders) {
        BigDecimal t = BigDecimal.ZERO;
        for (JSONObject o : orders) {
            t = t.add(o.getBigDecimal("goodPrice").multiply(new BigDecimal("0.1")).setScale(2, BigDecimal.ROUND_HALF_UP));
        }
        return t;
    }

    /**
     * Counts distinct buyers, so several orders from one user count once.
     */
    private static int people(List<JSONObject> orders) {
        LinkedHashSet<String> s = new LinkedHashSet<>();
        orders.forEach(o -> s.add(o.getString("userId")));
        return s.size();
    }

    /**
     * Goes through String.valueOf so that it takes both BigDecimal and plain numbers, then rounds
     * half-up to two places, e.g. 12.345 becomes "12.35".
     */
    private static String m(Object v) {
        return new BigDecimal(String.valueOf(v)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** A detail screen lists exactly these orders, newest first, with their total. */
    private static void checkLines(View d, List<JSONObject> orders) {
        // Waits for the total first, so the rows are checked only after the new data has arrived.
        waitFor(() -> text(d, R.id.tv_total_money).equals("总额:" + m(sum(orders))));
        List<View> rows = rows(d, R.id.rl, orders.size());
        // Sorts the caller's list in place, newest first; the zero-padded create_at strings sort
        // the same way as the times they hold.
        orders.sort((x, y) -> y.getString("create_at").compareTo(x.getString("create_at")));
        for (int i = 0; i < rows.size(); i++) {
            JSONObject o = orders.get(i);
            assertEquals(o.getString("name"), text(rows.get(i), R.id.tv_good_name));
            assertEquals("业绩:" + o.getString("all_price_f"), text(rows.get(i), R.id.tv_good_money_get));
        }
    }

    /** Mine tab → the service tile of that title, as that user. */
    private <T extends Activity> T open(String phone, String tile, Class<T> cls) {
        // Each test logs in first, so the later screens load that user's data.
        loginAs(phone);
        HomeActivity home = start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        home.findViewById(R.id.nav_mine).performClick();
        // A one-element array lets the lambda store the matching tile; if two tiles match, the
        // last one wins.
        View[] item = new View[1];
        waitFor(() -> {
            RecyclerView grid = home.findViewById(R.id.rv_mine_service);
            for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
                if (text(grid.getChildAt(i), R.id.tv).equals(tile)) {
                    item[0] = grid.getChildAt(i);
                }
            }
            // The tile is clicked only once the grid has it and the header shows a phone number,
            // so the user's data has loaded.
            return item[0] != null && !text(root(home), R.id.tv_user_phone).isEmpty();
        });
        item[0].performClick();
        return next(home, cls);
    }

    /**
     * The next started intent is taken from the queue, and the test fails unless it targets cls;
     * the activity is then started from that intent.
     */
    private <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return start(cls, i);
    }

    /** Saves the certificate and taps that share target; returns the share intent. */
    private Intent share(MineCertificateActivity a, int target) {
        // Clears older toasts, so a second share cannot pass on the toast of the first.
        ShadowToast.reset();
        a.findViewById(R.id.tv_right_text).performClick();
        waitForToast("图片已保存至：/shopmrt/文件夹下");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // Checks that the newest file in the folder is not empty.
        assertTrue(saved().length > 0 && saved()[saved().length - 1].length() > 0);
        sheet.findViewById(target).performClick();
        // Tapping a target must close the sheet before the share intent is read.
        assertFalse(sheet.isShowing());
        return shadowOf(a).getNextStartedActivity();
    }

    private static File[] saved() {
        // listFiles gives null when the folder does not exist, which is turned into an empty array
        // below.
        File[] f = new File(Environment.getExternalStorageDirectory(), "shopmrt").listFiles();
        if (f == null) {
            return new File[0];
        }
        // Sorted by path name, so the tests can refer to files by index.
        java.util.Arrays.sort(f);
        return f;
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Picks a day (or a month) in a date picker dialog. */
    private static void pick(View trigger, LocalDate day) {
        // The click opens the dialog, which is then taken as the latest dialog.
        trigger.performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> w = new ArrayList<>();
        // Collects the dialog's number pickers in order; the first three are set as year, month
        // and day.
        wheels(d.getWindow().getDecorView(), w);
        w.get(0).setValue(day.getYear());
        w.get(1).setValue(day.getMonthValue());
        w.get(2).setValue(day.getDayOfMonth());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static List<View> rows(View root, int listId, int n) {
        RecyclerView rl = root.findViewById(listId);
        // Lays the list out again on every check, so children exist for every item; both the
        // adapter count and the child count must equal n.
        waitFor(() -> layout(rl).getAdapter().getItemCount() == n && rl.getChildCount() == n);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            out.add(rl.getChildAt(i));
        }
        return out;
    }

    /**
     * Reads the rows first, which waits for exactly n of them, and then returns the first row with
     * that nickname.
     */
    private static View row(View root, int listId, int n, String nick) {
        for (View r : rows(root, listId, n)) {
            if (text(r, R.id.tv_user_nick).equals(nick)) {
                return r;
            }
        }
        throw new AssertionError("no row " + nick);
    }

    /** Lays the list out at full height, so that every row has its view. */
    private static RecyclerView layout(RecyclerView rl) {
        // A width of exactly 1080 and an unspecified height let the list measure to the height of
        // all its rows, so none are recycled away.
        rl.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rl.layout(0, 0, 1080, rl.getMeasuredHeight());
        return rl;
    }
}
