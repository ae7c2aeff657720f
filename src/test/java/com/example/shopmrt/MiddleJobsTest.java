/*
 * Tests collecting orders and handing them in along the upline chain by logging in as seed
 * accounts, tapping through the collect, hand-in and search screens, and then reading the order
 * objects straight from ShopServer.store(). start opens a screen from its class alone. follow
 * opens the screen with the intent that the last click built. findAndExpand searches an order
 * number and expands the single member row it finds. Results are checked as an order's status and
 * each reviewer's state in its userList. Tests that switch accounts call destroyScreens before
 * loginAs.
 */
package com.example.shopmrt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.example.shopmrt.activity.HomeActivity;
import com.example.shopmrt.activity.MiddleDetailActivity;
import com.example.shopmrt.activity.MiddleSearchActivity;
import com.example.shopmrt.activity.MiddleSearchCollectActivity;
import com.example.shopmrt.activity.MiddleSearchOutActivity;
import com.example.shopmrt.activity.MineCollectOutOrderActivity;
import com.example.shopmrt.activity.MineExamineCollectActivity;
import com.example.shopmrt.activity.MineExamineOutActivity;
import com.example.shopmrt.server.ShopServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/** Jobs 41-45 and the Middle tab: collecting (收单) and handing in (交单) orders along the upline chain. */
public class MiddleJobsTest extends ShopTestBase {

    /** Leaves all screens (destroyed, so their EventBus subscriptions end). */

    private <T extends Activity> T start(Class<T> cls) {
        // A bare explicit intent is enough for screens opened directly; follow is used wherever
        // the app's own intent and extras have to reach the next screen.
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Opens the screen that the last click started, with the intent the app built. */
    private <T extends Activity> T follow(Activity from, Class<T> cls) {
        // Idling the main looper first runs any work posted by the click, so the started intent
        // has been recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        // A click that opened a different screen fails here, before the wrong activity is built.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    /** The seed order of this buyer in this status. */
    private static JSONObject order(String userId, int status) {
        // Returns the first order whose buyer and status both match, in store order; for example,
        // order("5", 1) is buyer 5's status-1 order. No match ends the test with an
        // AssertionError.
        for (JSONObject o : ShopServer.store().orders) {
            if (o.getString("userId").equals(userId) && o.getIntValue("status") == status) {
                return o;
            }
        }
        throw new AssertionError("no order");
    }

    /**
     * Finds the reviewer's entry in the order's userList and returns its state. -1 stands for a
     * reviewer who is not on the list.
     */
    private static int reviewState(JSONObject o, String reviewer) {
        for (Object r : o.getJSONArray("userList")) {
            if (((JSONObject) r).getString("userId").equals(reviewer)) {
                return ((JSONObject) r).getIntValue("state");
            }
        }
        return -1;
    }

    private static View popup(String question) {
        // Takes the most recent popup the application has shown and fails unless it is still
        // showing and asks exactly the given question, so a tap cannot land on a different dialog.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        assertEquals(question, text(p.getContentView(), R.id.tv_delete));
        return p.getContentView();
    }

    private static void confirm(String question) {
        // Clearing the toasts first keeps an earlier 操作成功 from satisfying the wait below.
        ShadowToast.reset();
        popup(question).findViewById(R.id.tv_yes).performClick();
        waitForToast("操作成功");
    }

    private static View shownRow(RecyclerView rl, int count) {
        // Waits until exactly count rows are attached and then returns the first; with a count of
        // 1, that is the only result.
        waitFor(() -> rl.getChildCount() == count);
        return rl.getChildAt(0);
    }

    /** Types an order number into a search screen and taps 搜索. */
    private static void search(Activity a, String sn) {
        ((EditText) a.findViewById(R.id.et_search)).setText(sn);
        // The results arrive later, so callers wait on rows or on the empty view rather than
        // reading the list at once.
        a.findViewById(R.id.tv_search).performClick();
    }

    /** Job 41 up to the expanded member row of the found order: returns its order rows. */
    private RecyclerView findAndExpand(String sn, String member) {
        MiddleSearchActivity a = start(MiddleSearchActivity.class);
        search(a, sn);
        // The search must yield exactly one member group, and its nickname names the member the
        // order is grouped under.
        View group = shownRow(a.findViewById(R.id.rl), 1);
        assertEquals(member, text(group, R.id.tv_user_nick));
        // The member's nested order list appears only after rl_show is tapped; it must then be
        // visible and hold one row carrying the searched number.
        group.findViewById(R.id.rl_show).performClick();
        RecyclerView orders = group.findViewById(R.id.rv_middle_order);
        assertEquals(View.VISIBLE, orders.getVisibility());
        assertEquals("订单号:" + sn, text(shownRow(orders, 1), R.id.tv_order_num));
        return orders;
    }

    private static View page(ViewPager vp, int i) {
        // Returns the view of the fragment that the adapter holds for position i; Fragment.getView
        // gives null until that fragment's view has been created.
        return ((android.support.v4.app.FragmentPagerAdapter) vp.getAdapter()).getItem(i).getView();
    }

    /** Job 41: 张联创 confirms 赵小美's order found by number; the platform confirms it next: 待发货. */
    @Test
    public void confirmCollectionOfOrderFoundByNumber() {
        // Two confirmations of the same order: the first, by one account, moves status 1 to 2 and
        // sets reviewer 2's state to 1; the second, by the next account up, moves the order to 6.
        JSONObject o = order("5", 1);
        String sn = o.getString("order_sn");
        loginAs("13800000002");
        RecyclerView orders = findAndExpand(sn, "李核心");
        View row = orders.getChildAt(0);
        // The row shows two prices for one order, the collect price 116.10 and the hand-in price
        // 109.65, both taken from the seed.
        assertEquals("收价:116.10", text(row, R.id.tv_collect));
        assertEquals("交价:109.65", text(row, R.id.tv_out));
        row.findViewById(R.id.tv_agree).performClick();
        confirm("您确定已经收到现金转款了吗？");
        assertEquals(2, o.getIntValue("status"));
        assertEquals(1, reviewState(o, "2"));

        // The second account looks up the same order number, and this time the order is grouped
        // under the member who confirmed it.
        destroyScreens();
        loginAs("13800000001");
        findAndExpand(sn, "张联创").getChildAt(0).findViewById(R.id.tv_agree).performClick();
        confirm("您确定已经收到现金转款了吗？");
        assertEquals(6, o.getIntValue("status"));
    }

    /** Job 41's checks: empty number, refusing (order 被拒绝, stock back), an order no longer waiting on me. */
    @Test
    public void refuseCollectionAndChecks() {
        JSONObject o = order("4", 0);
        // Stock is read before refusing because refusing gives back the ordered quantity, 2 here,
        // so the expected stock afterwards is stock + 2.
        int stock = ShopServer.store().product("1011").getIntValue("stock");
        loginAs("13800000003");
        MiddleSearchActivity empty = start(MiddleSearchActivity.class);
        // With the field empty, the screen answers with a toast at once, which is why no wait is
        // needed.
        empty.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入订单号", ShadowToast.getTextOfLatestToast());
        // A number that matches no order shows tv_empty instead of rows.
        search(empty, "0000");
        waitFor(() -> empty.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        destroyScreens();

        // Refusing moves buyer 4's order from status 0 to 3 and sets reviewer 3's state to 2.
        findAndExpand(o.getString("order_sn"), "王小二").getChildAt(0).findViewById(R.id.tv_refuse).performClick();
        confirm("您确认要拒绝此订单吗？");
        assertEquals(3, o.getIntValue("status"));
        assertEquals(2, reviewState(o, "3"));
        assertEquals(stock + 2, ShopServer.store().product("1011").getIntValue("stock"));

        JSONObject other = order("5", 1);
        destroyScreens();
        loginAs("13800000002");
        RecyclerView orders = findAndExpand(other.getString("order_sn"), "李核心");
        // The status is changed in the store after the row is already shown, so the screen still
        // offers agreement while the server no longer has the order pending at this reviewer.
        other.put("status", 2);   // meanwhile handled elsewhere
        orders.getChildAt(0).findViewById(R.id.tv_agree).performClick();
        // confirm is not used because it waits for 操作成功; here the server instead names the order
        // in a refusal toast, and reviewer 2's state stays 0.
        popup("您确定已经收到现金转款了吗？").findViewById(R.id.tv_yes).performClick();
        waitForToast("订单" + other.getString("order_sn") + "不在您的待收单中");
        assertEquals(0, reviewState(other, "2"));
    }

    /** Job 42: an order row opens its read-only detail; order number and address copy. */
    @Test
    public void viewCollectOrderDetail() {
        JSONObject o = order("4", 0);
        loginAs("13800000003");
        RecyclerView orders = findAndExpand(o.getString("order_sn"), "王小二");
        orders.getChildAt(0).findViewById(R.id.ll_good_msg).performClick();
        // The row's context is the search activity that recorded the started intent, so follow
        // reads the intent from it.
        MiddleDetailActivity d = follow((Activity) orders.getContext(), MiddleDetailActivity.class);
        // The order number label is the value waited on before the other labels are read.
        waitFor(() -> text(d.findViewById(android.R.id.content), R.id.tv_order_num).equals("订单编号：" + o.getString("order_sn")));
        View root = d.findViewById(android.R.id.content);
        assertEquals("订单详情", text(root, R.id.tv_title));
        assertEquals("审核中", text(root, R.id.tv_order_status));
        assertEquals("收货人：王小二", text(root, R.id.tv_address_name));
        assertEquals("请尽快发货", text(root, R.id.tv_order_notice));
        waitFor(() -> ((RecyclerView) d.findViewById(R.id.rl)).getChildCount() == 3);
        // The collect-side detail shows no refund button, unlike the buyer's own detail.
        assertEquals(View.GONE, d.findViewById(R.id.tv_refund).getVisibility());
        d.findViewById(R.id.tv_copy_num).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) d.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(o.getString("order_sn"), clip.getPrimaryClip().getItemAt(0).getText().toString());
        d.findViewById(R.id.tv_copy_address).performClick();
        // Only the end of the copied address is checked, so whatever the copied text carries in
        // front of the street address does not matter.
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().endsWith("浙江省杭州市西湖区文三路100号"));
        assertTrue(ShopServer.secure("order/getOrderById"));

        // an order without reviewers shows too; without an answer the copy taps do nothing
        o.getJSONArray("userList").clear();
        // Reopens the detail with the same id and tableName extras the app passes, after userList
        // has been emptied, to show that a detail with no reviewers still fills in.
        Intent open = new Intent(d, MiddleDetailActivity.class).putExtra("id", o.getString("id")).putExtra("tableName", o.getString("tableName"));
        MiddleDetailActivity none = start(MiddleDetailActivity.class, open);
        waitFor(() -> text(none.findViewById(android.R.id.content), R.id.tv_order_num).equals("订单编号：" + o.getString("order_sn")));
        // Id 0 matches no order, so the only answer is the 订单不存在 toast. The copy taps that follow
        // add no toast of their own, so the latest toast is unchanged.
        MiddleDetailActivity gone = start(MiddleDetailActivity.class, new Intent(open).putExtra("id", "0"));
        waitForToast("订单不存在");
        for (int id : new int[]{R.id.tv_copy_num, R.id.tv_copy_deliver, R.id.tv_copy_address}) {
            gone.findViewById(id).performClick();
        }
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
    }

    /** Job 43: 李核心 collects 王小二's orders as a whole; 已收单 grows; 搜索 finds it there. */
    @Test
    public void collectWholeMemberFromCollectList() {
        // Buyer 4's status-0 order is pending at reviewer 3. Agreeing on the whole member row
        // moves it to status 1 and that reviewer's state to 1.
        JSONObject o = order("4", 0);
        loginAs("13800000003");
        MineExamineCollectActivity a = start(MineExamineCollectActivity.class);
        assertEquals("收单", text(a.findViewById(android.R.id.content), R.id.tv_title));
        TabLayout tabs = a.findViewById(R.id.tab);
        // The third tab, at index 2, holds the refused orders.
        assertEquals("已驳回", tabs.getTabAt(2).getText().toString());
        ViewPager vp = a.findViewById(R.id.vp);
        View pending = page(vp, 0);
        View group = shownRow(pending.findViewById(R.id.rl_collect_list), 1);
        assertEquals("王小二", text(group, R.id.tv_user_nick));
        assertEquals("总收价:118.00", text(group, R.id.tv_total_collect));
        assertEquals("总订单数:1", text(pending, R.id.tv_order_total));

        group.findViewById(R.id.tv_agree).performClick();
        confirm("您确定已经收到现金转款了吗？");
        assertEquals(1, o.getIntValue("status"));
        assertEquals(1, reviewState(o, "3"));
        // The handled member was the only one pending, so the pending page falls back to its empty
        // view.
        waitFor(() -> pending.findViewById(R.id.tv_collect_list_null).getVisibility() == View.VISIBLE);
        vp.setCurrentItem(1);
        // Switching the pager to page 1 shows the collected list, whose total must now include
        // this order as well.
        waitFor(() -> text(page(vp, 1), R.id.tv_order_total).equals("总订单数:8"));   // 7 in the seed
        a.findViewById(R.id.tv_right_text).performClick();
        // Tapped while page 1 is current, the right-hand text opens the search screen titled 已收单;
        // from page 0 it opens as 待收单.
        MiddleSearchCollectActivity s = follow(a, MiddleSearchCollectActivity.class);
        assertEquals("已收单", text(s.findViewById(android.R.id.content), R.id.tv_title));
        // The start day is moved back to the order's creation day so that the order falls inside
        // the range searched.
        pickDay(s, R.id.ll_date_start, day(o));
        search(s, o.getString("order_sn"));
        View found = shownRow(s.findViewById(R.id.rl), 1);
        assertEquals("王小二", text(found, R.id.tv_user_nick));
        // The range checks pick 1900-01-01 and 2100-12-31 so each wheel stops at its limit; the
        // label then reads seven months back for the start and one day ahead for the end.
        assertEquals(View.GONE, found.findViewById(R.id.ll_operate).getVisibility());        assertEquals(LocalDate.now().minusMonths(7).toString(), pick(s, R.id.ll_date_start, 1900, 1, 1));   // the pickers' range
        assertEquals(LocalDate.now().plusDays(1).toString(), pick(s, R.id.ll_date_end, 2100, 12, 31));
    }

    /** Job 43's search: empty text; a member refused as a whole from the search. */
    @Test
    public void refuseWholeMemberFromCollectSearch() {
        JSONObject o = order("4", 0);
        loginAs("13800000003");
        MineExamineCollectActivity a = start(MineExamineCollectActivity.class);
        View pending = page(a.findViewById(R.id.vp), 0);
        // The pending row must have loaded before the search screen is opened from page 0.
        shownRow(pending.findViewById(R.id.rl_collect_list), 1);
        a.findViewById(R.id.tv_right_text).performClick();
        MiddleSearchCollectActivity s = follow(a, MiddleSearchCollectActivity.class);
        assertEquals("待收单", text(s.findViewById(android.R.id.content), R.id.tv_title));
        s.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        pickDay(s, R.id.ll_date_start, day(o));
        search(s, o.getString("order_sn"));
        View group = shownRow(s.findViewById(R.id.rl), 1);
        group.findViewById(R.id.tv_refuse).performClick();
        // Refusing from the search result takes the member off the result, off the pending page
        // still open underneath, and puts it on the refused page at index 2.
        confirm("您确认要拒绝此订单吗？");
        assertEquals(3, o.getIntValue("status"));
        waitFor(() -> s.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        waitFor(() -> pending.findViewById(R.id.tv_collect_list_null).getVisibility() == View.VISIBLE);
        ((ViewPager) a.findViewById(R.id.vp)).setCurrentItem(2);
        View refused = shownRow(page(a.findViewById(R.id.vp), 2).findViewById(R.id.rl_collect_list), 1);
        assertEquals("王小二", text(refused, R.id.tv_user_nick));
    }

    /** Job 44: 李核心's hand-in list: 待交单 (赵小美's order at 张联创), 上级驳回, and 搜索 in 已交单. */
    @Test
    public void trackOrdersHandedInToUpline() {
        loginAs("13800000003");
        MineExamineOutActivity a = start(MineExamineOutActivity.class);
        assertEquals("交单", text(a.findViewById(android.R.id.content), R.id.tv_title));
        ViewPager vp = a.findViewById(R.id.vp);
        View waiting = page(vp, 0);
        // Page 0 lists one member group, and its money total is the 116.10 collect price seen on
        // that order's row.
        View group = shownRow(waiting.findViewById(R.id.rl_collect_list), 1);
        assertEquals("赵小美", text(group, R.id.tv_user_nick));
        assertEquals("总金额:116.10", text(waiting, R.id.tv_money_total));
        vp.setCurrentItem(2);
        View refused = shownRow(page(vp, 2).findViewById(R.id.rl_collect_list), 1);
        assertEquals("王小二", text(refused, R.id.tv_user_nick));

        // Buyer 4's status-7 order has already been handed in, so it is looked up on the 已交单 side.
        JSONObject done = order("4", 7);
        // Page 1 is selected first so that the right-hand text opens the search as 已交单.
        vp.setCurrentItem(1);
        a.findViewById(R.id.tv_right_text).performClick();
        MiddleSearchOutActivity s = follow(a, MiddleSearchOutActivity.class);
        assertEquals("已交单", text(s.findViewById(android.R.id.content), R.id.tv_title));
        s.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        search(s, done.getString("order_sn"));
        waitFor(() -> s.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);   // 5 days old: before today
        pickDay(s, R.id.ll_date_start, day(done));
        // The number is still in the field, so tapping 搜索 again reruns the same search over the
        // widened dates and now finds one group holding the order.
        s.findViewById(R.id.tv_search).performClick();
        View found = shownRow(s.findViewById(R.id.rl), 1);
        assertEquals("王小二", text(found, R.id.tv_user_nick));
        assertEquals("订单总数:1", text(found, R.id.tv_num_all));        assertEquals(LocalDate.now().minusMonths(7).toString(), pick(s, R.id.ll_date_start, 1900, 1, 1));   // the pickers' range
        assertEquals(LocalDate.now().plusDays(1).toString(), pick(s, R.id.ll_date_end, 2100, 12, 31));
    }

    private static LocalDate day(JSONObject order) {
        // create_at has the form yyyy-MM-dd HH:mm:ss, so its first ten characters parse as an ISO
        // date.
        return LocalDate.parse(order.getString("create_at").substring(0, 10));
    }

    /** Picks a day in a search screen's date picker. */
    private static void pickDay(Activity a, int id, LocalDate day) {
        // The screen must then show exactly this day, so a day outside the picker's range fails
        // here rather than in a later search.
        assertEquals(day.toString(), pick(a, id, day.getYear(), day.getMonthValue(), day.getDayOfMonth()));
    }

    /** Sets a date picker's wheels (each kept inside its range) and confirms: the day the screen then shows. */
    private static String pick(Activity a, int id, int year, int month, int day) {
        // Tapping the date row opens an AlertDialog whose wheels are gathered into the list in
        // view order.
        a.findViewById(id).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        wheels(d.getWindow().getDecorView(), wheels);
        // The first three wheels are taken as year, month and day, in that order.
        wheels.get(0).setValue(year);
        wheels.get(1).setValue(month);
        wheels.get(2).setValue(day);
        // The positive button applies the wheels, and idling the looper lets the screen update its
        // label before it is read.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The label read back follows the row that was tapped: tv_date_start for the start row,
        // tv_date_end otherwise.
        return text(a.findViewById(android.R.id.content), id == R.id.ll_date_start ? R.id.tv_date_start : R.id.tv_date_end);
    }

    /** Job 45: 张联创 opens 李核心's pending orders from the 收单 list and confirms one of them. */
    @Test
    public void viewAndConfirmOneMembersOrders() {
        JSONObject o = order("5", 1);
        loginAs("13800000002");
        MineExamineCollectActivity a = start(MineExamineCollectActivity.class);
        View group = shownRow(page(a.findViewById(R.id.vp), 0).findViewById(R.id.rl_collect_list), 1);
        // Tapping the member area opens that member's own 待收单 list, where every row carries its
        // own agree and refuse buttons.
        group.findViewById(R.id.ll_user_msg).performClick();
        MineCollectOutOrderActivity m = follow(a, MineCollectOutOrderActivity.class);
        assertEquals("待收单", text(m.findViewById(android.R.id.content), R.id.tv_title));
        View row = shownRow(m.findViewById(R.id.rl), 1);
        assertEquals("订单号:" + o.getString("order_sn"), text(row, R.id.tv_order_num));
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_operate_order).getVisibility());
        row.findViewById(R.id.ll_good_msg).performClick();
        // The detail only has to open; the test then goes back to the row in the member list,
        // which is still in place.
        follow(m, MiddleDetailActivity.class);

        row.findViewById(R.id.tv_agree).performClick();
        confirm("您确定已经收到现金转款了吗？");
        assertEquals(2, o.getIntValue("status"));
        // Confirming the only order empties this list and also the 收单 page still open underneath.
        waitFor(() -> m.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        View pending = page(a.findViewById(R.id.vp), 0);
        waitFor(() -> pending.findViewById(R.id.tv_collect_list_null).getVisibility() == View.VISIBLE);
    }

    /** The Middle tab: the badge of pending counts, the 收单 and 交单 pages, the search icon on 收单 only. */
    @Test
    public void middleTabShowsCollectAndOutLists() {
        loginAs("13800000003");
        HomeActivity home = start(HomeActivity.class, null);
        // The badge becomes visible once this account's pending counts have arrived, before the
        // Middle tab is even opened.
        waitFor(() -> home.findViewById(R.id.tv_examine_num).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.nav_middle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager vp = home.findViewById(R.id.vp);
        // The Middle tab holds two pages, collect at index 0 and hand-in at index 1.
        assertEquals(2, vp.getAdapter().getCount());
        View collect = shownRow(page(vp, 0).findViewById(R.id.rl_collect_list), 1);
        assertEquals("王小二", text(collect, R.id.tv_user_nick));
        ((TabLayout) home.findViewById(R.id.tab)).getTabAt(1).select();
        View out = shownRow(page(vp, 1).findViewById(R.id.rl_collect_list), 1);
        assertEquals("赵小美", text(out, R.id.tv_user_nick));
        assertTrue(ShopServer.secure("order/getSOrderList"));
        // The search icon is hidden while the hand-in tab is selected and comes back on the
        // collect tab, where it opens MiddleSearchActivity.
        assertEquals(View.GONE, home.findViewById(R.id.iv_search).getVisibility());
        ((TabLayout) home.findViewById(R.id.tab)).getTabAt(0).select();
        home.findViewById(R.id.iv_search).performClick();
        assertNotNull(follow(home, MiddleSearchActivity.class));

        // Mine and back: both pages are shown again with their rows
        home.findViewById(R.id.nav_mine).performClick();
        // Going to Mine and back must bring both pages back with their rows loaded.
        home.findViewById(R.id.nav_middle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("王小二", text(shownRow(page(vp, 0).findViewById(R.id.rl_collect_list), 1), R.id.tv_user_nick));
        assertEquals("赵小美", text(shownRow(page(vp, 1).findViewById(R.id.rl_collect_list), 1), R.id.tv_user_nick));

        // the tab left for Mine → 收单 (Home paused below it): agreeing on 赵小美 (her order back in 李核心's queue, newest) leaves the tab's first row, 王小二, alone
        JSONObject wang = order("4", 0);
        // Buyer 5's order is put back to status 0 with the current time and its first reviewer's
        // state cleared, so it becomes pending again and, as the newest, is listed first.
        JSONObject zhao = order("5", 1);
        zhao.put("status", 0);
        zhao.put("create_at", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        zhao.getJSONArray("userList").getJSONObject(0).put("state", 0);
        home.findViewById(R.id.nav_mine).performClick();
        // Home is paused and stopped through its own controller from started, so the collect
        // screen is in front while the agreement runs.
        started.stream().filter(c -> c.get() == home).findFirst().get().pause().stop();
        MineExamineCollectActivity a = start(MineExamineCollectActivity.class);
        View group = shownRow(page(a.findViewById(R.id.vp), 0).findViewById(R.id.rl_collect_list), 1);
        assertEquals("赵小美", text(group, R.id.tv_user_nick));
        group.findViewById(R.id.tv_agree).performClick();
        confirm("您确定已经收到现金转款了吗？");
        // After settling, only the agreed order has moved to status 1; buyer 4's order is still 0.
        settle();
        assertEquals(1, zhao.getIntValue("status"));
        assertEquals(0, wang.getIntValue("status"));

        // A buyer with no downline never shows the pending badge.
        loginAs("13800000004");   // no downline: nothing to collect or hand in
        HomeActivity buyer = start(HomeActivity.class, null);
        // The badge is checked only after one waitFor pass with an always-true condition.
        waitFor(() -> true);
        assertFalse(buyer.findViewById(R.id.tv_examine_num).getVisibility() == View.VISIBLE);
    }
}
