/*
 * Walks the income screens through their real views against ShopServer's in-memory store. Each
 * test logs in, opens the pages and taps rows and confirm popups, then checks both the text shown
 * and the commission status left in the store. Tests change store records directly between taps so
 * that the server's answer differs from what the screen loaded, such as a request already handled.
 * The helpers at the end keep the waiting in one place: rows lays a list out and polls until it
 * shows exactly n rows, com finds the commission record for a buyer and product, and m formats
 * amounts to two decimals as the screens print them.
 */
package com.example.shopmrt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.example.shopmrt.activity.HomeActivity;
import com.example.shopmrt.activity.MineIncomeAccountActivity;
import com.example.shopmrt.activity.MineIncomeAccountDetailActivity;
import com.example.shopmrt.activity.MineIncomeAccountNoteActivity;
import com.example.shopmrt.activity.MineIncomeAccountNoteCopyActivity;
import com.example.shopmrt.activity.MineIncomeActivity;
import com.example.shopmrt.activity.MineIncomeRecordDetailActivity;
import com.example.shopmrt.fragment.IncomeApplyFragment;
import com.example.shopmrt.fragment.IncomeFrozenFragment;
import com.example.shopmrt.fragment.IncomeMineApplyFragment;
import com.example.shopmrt.fragment.IncomeMineFrozenFragment;
import com.example.shopmrt.fragment.IncomeRecordFragment;
import com.example.shopmrt.server.ShopServer;
import com.example.shopmrt.server.Store;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Jobs 46-50: income, settlement and withdrawal. */
public class IncomeJobsTest extends ShopTestBase {

    @Test
    public void job46ApproveADownlinesSettlementRequest() {
        // The commission on buyer 4's order of product 1041; the test holds the store's own
        // object, so a status read from it after a tap is what the server wrote.
        JSONObject c = com("4", "1041");
        MineIncomeActivity income = openIncome("13800000003");
        // User 3's total shows 0.00 before anything is approved, while buyer 4's commission sits
        // on the first page as a request.
        assertEquals("0.00", text(income, R.id.tv_total_money));
        View apply = page(income, IncomeApplyFragment.class).getView();
        View row = rows(apply, R.id.rl, 1).get(0);
        assertEquals("王小二", text(row, R.id.tv_user_nick));
        assertEquals("订单总数:1", text(row, R.id.tv_num_all));
        assertEquals("总额:" + m(c.get("com_price")), text(row, R.id.tv_total_money));
        // ll_show expands the member's row into its nested order list, which rows then waits on.
        row.findViewById(R.id.ll_show).performClick();
        View order = rows(row, R.id.rv_middle_order, 1).get(0);
        assertEquals("下单人:13800000004", text(order, R.id.tv_name_from));

        row.findViewById(R.id.tv_agree).performClick();
        confirm("您确定要同意结算么？");
        waitForToast("操作成功");
        // Approving moves the record straight to COM_DONE; with the only request gone, the page
        // shows tv_null.
        assertEquals(Store.COM_DONE, c.getIntValue("status"));
        waitFor(() -> apply.findViewById(R.id.tv_null).getVisibility() == View.VISIBLE);

        // Pager index 2 is the records page; it must list the approved member next to the one
        // already settled in the data.
        income.<ViewPager>findViewById(R.id.vp).setCurrentItem(2);
        View records = page(income, IncomeRecordFragment.class).getView();
        waitFor(() -> names(records).contains("王小二") && names(records).contains("赵小美"));
    }

    @Test
    public void job46RefuseOneOrderTimeFiltersKeywordAndHandledRequest() {
        JSONObject c = com("4", "1041");
        MineIncomeActivity income = openIncome("13800000003");
        View apply = page(income, IncomeApplyFragment.class).getView();
        rows(apply, R.id.rl, 1);
        // The week total is 0.00 and the week filter starts six days before today, so the request
        // falls outside it and the list empties.
        assertEquals("本周(0.00)", text(apply, R.id.tv_search_week));
        apply.findViewById(R.id.tv_search_week).performClick();
        assertTrue(text(apply, R.id.tv_time).startsWith(LocalDate.now().minusDays(6).toString()));
        rows(apply, R.id.rl, 0);
        apply.findViewById(R.id.tv_search_all).performClick();
        rows(apply, R.id.rl, 1);
        // A search by the other member's name finds nothing; a search by the requester's name
        // brings the single row back.
        search(apply, "赵小美");
        rows(apply, R.id.rl, 0);
        search(apply, "王小二");
        View row = rows(apply, R.id.rl, 1).get(0);

        // a request handled meanwhile: the server refuses, nothing changes
        c.put("status", Store.COM_MONEY);
        row.findViewById(R.id.tv_agree).performClick();
        confirm("您确定要同意结算么？");
        waitForToast("该结算申请已处理");
        assertEquals(Store.COM_MONEY, c.getIntValue("status"));

        // Reset to COM_APPLY so the refusal goes through; refusing one order returns it to
        // COM_MONEY and adds exactly its com_price to store.money for user 4, e.g. 100.00 before
        // plus a 12.50 commission gives 112.50.
        c.put("status", Store.COM_APPLY);
        BigDecimal before = ShopServer.store().money("4");
        row.findViewById(R.id.ll_show).performClick();
        rows(row, R.id.rv_middle_order, 1).get(0).findViewById(R.id.tv_refuse).performClick();
        confirm("您确定要拒绝结算么？");
        waitForToast("操作成功");
        assertEquals(Store.COM_MONEY, c.getIntValue("status"));
        assertEquals(before.add(c.getBigDecimal("com_price")), ShopServer.store().money("4"));
        rows(apply, R.id.rl, 0);
    }

    @Test
    public void job47PreSettlementIncome() {
        MineIncomeActivity income = openIncome("13800000003");
        View frozen = page(income, IncomeFrozenFragment.class).getView();
        // Two groups: the first sums three of buyer 4's frozen commissions into its total, and
        // frozen groups hide the agree bar.
        List<View> groups = rows(frozen, R.id.rl, 2);
        assertEquals("王小二", text(groups.get(0), R.id.tv_user_nick));
        assertEquals("订单总数:3", text(groups.get(0), R.id.tv_num_all));
        assertEquals("总额:" + m(com("4", "1011").getBigDecimal("com_price").add(com("4", "1032").getBigDecimal("com_price"))
                .add(com("4", "1061").getBigDecimal("com_price"))), text(groups.get(0), R.id.tv_total_money));
        assertEquals(View.GONE, ((View) groups.get(0).findViewById(R.id.tv_agree).getParent()).getVisibility());
        groups.get(1).findViewById(R.id.ll_show).performClick();
        View order = rows(groups.get(1), R.id.rv_middle_order, 1).get(0);
        assertEquals("待提现", text(order, R.id.tv_status));
        assertEquals("佣金:" + m(com("5", "1031").get("com_price")), text(order, R.id.tv_good_price));

        search(frozen, "赵小美");
        assertEquals("赵小美", text(rows(frozen, R.id.rl, 1).get(0), R.id.tv_user_nick));
        // The month filter's start date is the first day of the current month.
        frozen.findViewById(R.id.tv_search_month).performClick();
        assertTrue(text(frozen, R.id.tv_time).startsWith(LocalDate.now().withDayOfMonth(1).toString()));
    }

    /** Ten more members, each with a frozen and a settled commission: a page's view that comes back shows its first page once. */
    @Test
    public void job47And48PagesComeBackWithoutRepeatedRows() {
        // Each clone of user 5 gets a copy of one frozen and one settled commission; orderComId
        // takes a -90i suffix to stay unique and to_user points at the clone, so the frozen page
        // grows from 2 groups to 12 and the records page from 1 to 11.
        JSONObject frozen = com("4", "1011"), done = com("5", "1012");
        for (int i = 0; i < 10; i++) {
            JSONObject u = (JSONObject) ShopServer.store().user("5").clone();
            u.put("id", "90" + i);
            u.put("name", "新成员" + i);
            ShopServer.store().users.add(u);
            for (JSONObject c : new JSONObject[]{(JSONObject) frozen.clone(), (JSONObject) done.clone()}) {
                c.put("orderComId", c.getString("orderComId") + "-90" + i);
                c.put("to_user", "90" + i);
                ShopServer.store().coms.add(c);
            }
        }
        MineIncomeActivity income = openIncome("13800000003");
        // Pager index 1 is the frozen page.
        income.<ViewPager>findViewById(R.id.vp).setCurrentItem(1);
        nextPageThenAgain(income, page(income, IncomeFrozenFragment.class), 12);
        income.<ViewPager>findViewById(R.id.vp).setCurrentItem(2);
        nextPageThenAgain(income, page(income, IncomeRecordFragment.class), 11);
    }

    @Test
    public void job48DownlineRecordsAndOneRecordsDetail() {
        JSONObject c = com("5", "1012");
        MineIncomeActivity income = openIncome("13800000003");
        income.<ViewPager>findViewById(R.id.vp).setCurrentItem(2);
        View records = page(income, IncomeRecordFragment.class).getView();
        View row = rows(records, R.id.rl, 1).get(0);
        assertEquals("赵小美", text(row, R.id.tv_user_nick));
        assertEquals("订单总数:1", text(row, R.id.tv_num_all));
        row.performClick();

        MineIncomeRecordDetailActivity detail = next(income, MineIncomeRecordDetailActivity.class);
        assertEquals("赵小美", text(detail, R.id.tv_user_nick));
        assertEquals("总额:" + m(c.get("com_price")), text(detail, R.id.tv_total_money));
        View item = rows(detail.getWindow().getDecorView(), R.id.rl, 1).get(0);
        assertEquals("提现成功", text(item, R.id.tv_status));
        assertEquals("下单人:13800000005", text(item, R.id.tv_name_from));
        assertEquals("佣金:" + m(c.get("com_price")), text(item, R.id.tv_good_price));
    }

    @Test
    public void job49WithdrawOneOrderThenAMembersRest() {
        // All three of buyer 4's commissions are made withdrawable; money is read from the store
        // before the screens open, so it is the figure every total below must show.
        JSONObject[] cs = {com("4", "1042"), com("4", "1032"), com("4", "1061")};
        cs[1].put("status", Store.COM_MONEY);
        cs[2].put("status", Store.COM_MONEY);
        String money = m(ShopServer.store().money("4"));
        MineIncomeActivity income = openIncome("13800000004");
        assertEquals(money, text(income, R.id.tv_total_money));
        income.findViewById(R.id.ll_money_total).performClick();
        MineIncomeAccountActivity account = next(income, MineIncomeAccountActivity.class);
        assertEquals(money, text(account, R.id.tv_money));
        View apply = page(account, IncomeMineApplyFragment.class).getView();
        View row = rows(apply, R.id.rl, 1).get(0);
        assertEquals("李核心", text(row, R.id.tv_user_nick));
        assertEquals("订单总数:3", text(row, R.id.tv_num_all));
        waitFor(() -> text(apply, R.id.tv_total_money).equals("总额:" + money));

        row.findViewById(R.id.tv_detail).performClick();
        MineIncomeAccountDetailActivity detail = next(account, MineIncomeAccountDetailActivity.class);
        View detailRoot = detail.getWindow().getDecorView();
        // Withdrawing the first of the three orders leaves two, and the store shows that it was
        // the 1032 commission that moved to COM_APPLY; the member row on the account page then
        // counts 2.
        rows(detailRoot, R.id.rl, 3).get(0).findViewById(R.id.tv_submit).performClick();
        confirm("您确定要提现么？");
        rows(detailRoot, R.id.rl, 2);
        assertEquals(Store.COM_APPLY, cs[1].getIntValue("status"));
        waitFor(() -> text(rows(apply, R.id.rl, 1).get(0), R.id.tv_num_all).equals("订单总数:2"));

        // The member row's own submit withdraws the rest: both the account screen and the income
        // screen drop to 0.00, and every record is COM_APPLY.
        rows(apply, R.id.rl, 1).get(0).findViewById(R.id.tv_submit).performClick();
        confirm("您确定要提现么？");
        waitFor(() -> text(account, R.id.tv_money).equals("0.00") && text(income, R.id.tv_total_money).equals("0.00"));
        for (JSONObject c : cs) {
            assertEquals(Store.COM_APPLY, c.getIntValue("status"));
        }
        rows(apply, R.id.rl, 0);
        assertEquals(View.VISIBLE, apply.findViewById(R.id.tv_empty).getVisibility());

        // the withdrawals are now today's records, 处理中
        account.findViewById(R.id.tv_right_text).performClick();
        MineIncomeAccountNoteActivity note = next(account, MineIncomeAccountNoteActivity.class);
        // Three withdrawal records, one per order, whose total equals the balance from before.
        List<View> recs = rows(note.getWindow().getDecorView(), R.id.rl, 3);
        assertEquals("处理中", text(recs.get(0), R.id.tv_status));
        assertEquals("总额:" + money, text(note, R.id.tv_total_money));
    }

    @Test
    public void job49WithdrawAllAndWithdrawNothingLeft() {
        JSONObject c = com("4", "1042");
        MineIncomeAccountActivity account = start(MineIncomeAccountActivity.class, accountIntent());
        IncomeMineApplyFragment page = page(account, IncomeMineApplyFragment.class);
        again(account, page);   // its view made again, as the pager does: one EventBus subscription
        View apply = page.getView();
        rows(apply, R.id.rl, 1);
        // withdrawn meanwhile elsewhere: the server refuses
        c.put("status", Store.COM_APPLY);
        apply.findViewById(R.id.tv_submit_all).performClick();
        confirm("您确定要全部提现么？");
        waitForToast("没有可提现的收益");

        // Back at COM_MONEY, submit-all succeeds: the balance becomes 0.00 and, with the list
        // empty, the bottom bar holding the button hides.
        c.put("status", Store.COM_MONEY);
        apply.findViewById(R.id.tv_submit_all).performClick();
        confirm("您确定要全部提现么？");
        waitFor(() -> text(account, R.id.tv_money).equals("0.00"));
        assertEquals(Store.COM_APPLY, c.getIntValue("status"));
        rows(apply, R.id.rl, 0);
        assertEquals(View.GONE, apply.findViewById(R.id.ll_bottom).getVisibility());
    }

    @Test
    public void job50FrozenIncomeAndWithdrawalRecords() {
        JSONObject c = com("4", "1041");
        MineIncomeAccountActivity account = start(MineIncomeAccountActivity.class, accountIntent());
        TabLayout tabs = account.findViewById(R.id.tab);
        // Tab 1 is the frozen tab on the account screen.
        assertEquals("冻结中", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        View frozen = page(account, IncomeMineFrozenFragment.class).getView();
        View row = rows(frozen, R.id.rl, 1).get(0);
        assertEquals("李核心", text(row, R.id.tv_user_nick));
        assertEquals("订单总数:3", text(row, R.id.tv_num_all));
        row.findViewById(R.id.ll_show).performClick();
        List<String> states = new ArrayList<>();
        // Three orders in different states; containsAll ignores their order in the list.
        for (View o : rows(row, R.id.rv_middle_order, 3)) {
            states.add(text(o, R.id.tv_status));
        }
        assertTrue(states.containsAll(List.of("审核中", "待发货", "待收货")));

        synchronized (ShopServer.store()) {   // the stand-in answers after this block: a period tap before the header is there
            // Both screens are started with no intent and tapped while the store is locked; the
            // test only needs neither tap to throw.
            start(MineIncomeAccountNoteActivity.class, null).findViewById(R.id.tv_search_today).performClick();
            start(MineIncomeAccountNoteCopyActivity.class, null).findViewById(R.id.tv_search_today).performClick();
        }
        account.findViewById(R.id.tv_right_text).performClick();
        MineIncomeAccountNoteActivity note = next(account, MineIncomeAccountNoteActivity.class);
        View root = note.getWindow().getDecorView();
        // The month label turning 本月(0.00) marks the first answer; the default range starts today
        // and holds no records.
        waitFor(() -> text(note, R.id.tv_search_month).equals("本月(0.00)"));
        rows(root, R.id.rl, 0);
        assertEquals(LocalDate.now().toString(), text(note, R.id.tv_date_start));
        // All dates show the one withdrawal record, in process, for 1041's commission; tapping
        // today again empties the list, so that record is not dated today.
        note.findViewById(R.id.tv_search_all).performClick();
        View rec = rows(root, R.id.rl, 1).get(0);
        assertEquals("处理中", text(rec, R.id.tv_status));
        assertEquals("李核心", text(rec, R.id.tv_user_nick));
        assertEquals("可提现:¥" + m(c.get("com_price")), text(rec, R.id.tv_good_price_get));
        assertEquals("总额:" + m(c.get("com_price")), text(note, R.id.tv_total_money));
        note.findViewById(R.id.tv_search_today).performClick();
        rows(root, R.id.rl, 0);
    }

    // ---------- helpers ----------

    /** Loads a list page's second page, then takes its view down and back as its pager does: the first ten rows again. */
    private static void nextPageThenAgain(FragmentActivity a, Fragment f, int all) {
        // A page holds ten rows; autoLoadMore must report that it started, after which the list
        // reaches all rows. After the view is rebuilt only the first ten show, so the reloaded
        // first page replaced the earlier rows rather than adding to them.
        rows(f.getView(), R.id.rl, 10);
        assertTrue(f.getView().<SmartRefreshLayout>findViewById(R.id.srl).autoLoadMore());
        rows(f.getView(), R.id.rl, all);
        again(a, f);
        rows(f.getView(), R.id.rl, 10);
    }

    /**
     * Detach and attach, each committed at once, destroy and rebuild the fragment's view while the
     * fragment object stays.
     */
    private static void again(FragmentActivity a, Fragment f) {
        a.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
    }

    /**
     * Robolectric only records startActivity calls, so the intent is read back, its target is
     * checked, and the activity is started by hand with it.
     */
    private <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return start(cls, i);
    }

    private Intent accountIntent() {
        // Logs in as buyer 4 and passes the store's current balance, formatted by m, in the money
        // extra.
        loginAs("13800000004");
        return new Intent(RuntimeEnvironment.getApplication(), MineIncomeAccountActivity.class)
                .putExtra("money", m(ShopServer.store().money("4")));
    }

    /** Mine tab → 我的收益, with its tabs built from the server. */
    private MineIncomeActivity openIncome(String phone) {
        loginAs(phone);
        HomeActivity home = start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        home.findViewById(R.id.nav_mine).performClick();
        // A one-element array so the lambda below can store the match it finds.
        View[] item = new View[1];
        waitFor(() -> {
            // The grid is looked up on each poll because it appears only after the tab click; the
            // loop keeps the last item titled 我的收益, and a filled phone field marks the profile as
            // loaded.
            RecyclerView grid = home.findViewById(R.id.rv_mine_service);
            for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
                if (text(grid.getChildAt(i), R.id.tv).equals("我的收益")) {
                    item[0] = grid.getChildAt(i);
                }
            }
            return item[0] != null && !text(home, R.id.tv_user_phone).isEmpty();
        });
        item[0].performClick();
        MineIncomeActivity income = next(home, MineIncomeActivity.class);
        // Three pages give the pager indexes the tests use: 0 requests, 1 frozen, 2 records.
        waitFor(() -> income.<ViewPager>findViewById(R.id.vp).getAdapter().getCount() == 3);
        return income;
    }

    /** Waits until the list shows n rows, and returns them. */
    private static List<View> rows(View root, int listId, int n) {
        RecyclerView rl = root.findViewById(listId);
        // layout runs on every poll so newly loaded rows get views; both counts must equal n, so a
        // list still showing older rows does not pass.
        waitFor(() -> layout(rl).getAdapter().getItemCount() == n && rl.getChildCount() == n);
        List<View> out = new ArrayList<>();
        // Children are read in position order, which holds because the full-height layout starts
        // at position 0.
        for (int i = 0; i < n; i++) {
            out.add(rl.getChildAt(i));
        }
        return out;
    }

    /** Lays the list out at full height, so that every row has its view. */
    private static RecyclerView layout(RecyclerView rl) {
        // Width is fixed at 1080 pixels; an UNSPECIFIED height lets the list measure as tall as
        // its content.
        rl.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rl.layout(0, 0, 1080, rl.getMeasuredHeight());
        return rl;
    }

    private static List<String> names(View root) {
        // Reads without waiting, so it reports the rows shown at that moment; callers poll it
        // inside waitFor.
        RecyclerView rl = layout(root.findViewById(R.id.rl));
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rl.getChildCount(); i++) {
            out.add(text(rl.getChildAt(i), R.id.tv_user_nick));
        }
        return out;
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static void search(View root, String keyword) {
        EditText et = root.findViewById(R.id.et_search);
        // Setting the text alone does not filter; sending IME_ACTION_SEARCH to the field fires its
        // editor action, which runs the search.
        et.setText(keyword);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static void confirm(String question) {
        // Takes the latest popup Robolectric saw, checks its question in tv_delete, then taps
        // tv_yes to accept.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(question, text(p.getContentView(), R.id.tv_delete));
        p.getContentView().findViewById(R.id.tv_yes).performClick();
    }

    /** The commission of the buyer's order of that product. */
    private static JSONObject com(String buyer, String productId) {
        // Finds the first matching order, then the first commission whose orderId is that order's
        // id; no match fails the test, naming the buyer and product.
        for (JSONObject o : ShopServer.store().orders) {
            if (o.getString("userId").equals(buyer) && o.getString("productId").equals(productId)) {
                for (JSONObject c : ShopServer.store().coms) {
                    if (c.getString("orderId").equals(o.getString("id"))) {
                        return c;
                    }
                }
            }
        }
        throw new AssertionError("no commission " + buyer + "/" + productId);
    }

    private static String m(Object v) {
        // String.valueOf lets it take a BigDecimal, a number or a string; HALF_UP at two places
        // turns 12.5 into 12.50 and 3.455 into 3.46, and toPlainString avoids exponent form.
        return new BigDecimal(String.valueOf(v)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
