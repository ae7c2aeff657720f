/*
 * Tests the buyer's order screens as seed user 4: lists by status, confirming receipt, deleting,
 * search, detail, logistics, return and exchange forms, customer service, the show-off card, the
 * after-sales list and the older order list. Each test logs in and opens a screen either directly
 * or through next, which takes the intent the previous screen started. Rows are located by their
 * visible text with find and row, not by position. Orders in ShopServer.store() are edited to set
 * up a case and read back to check status codes: 7 waiting for receipt, 8 finished, 9 and 12
 * returning, and 11 exchanging.
 */
package com.example.shopmrt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.shopmrt.activity.HomeActivity;
import com.example.shopmrt.activity.LogisticsActivity;
import com.example.shopmrt.activity.MineOrderChangeActivity;
import com.example.shopmrt.activity.MineOrderRefundActivity;
import com.example.shopmrt.activity.OrderAllActivity;
import com.example.shopmrt.activity.OrderAllActivityCopy;
import com.example.shopmrt.activity.OrderDetailActivity;
import com.example.shopmrt.activity.OrderLogisticListActivity;
import com.example.shopmrt.activity.OrderRefundListActivity;
import com.example.shopmrt.activity.OrderSearchListActivity;
import com.example.shopmrt.activity.OrderShareActivity;
import com.example.shopmrt.adapter.MyRlOrderAllAdapter;
import com.example.shopmrt.adapter.MyTitleFragmentAdapter;
import com.example.shopmrt.root.OrderListRoot;
import com.example.shopmrt.server.ShopServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** Jobs 31-40: my orders, confirm/delete, search, detail, logistics, returns, exchanges, service, show-off, after-sales. */
public class OrderJobsTest extends ShopTestBase {
    /**
     * The phone of the buyer under test; the order helper filters on that buyer's user id, 4.
     */
    private static final String PHONE = "13800000004";

    // ---------- 31 ----------

    @Test
    public void mineShortcutsOpenOrdersByStatusGroupedByMonthWithReviewTotals() {
        loginAs(PHONE);
        HomeActivity home = mineTab();
        View mine = home.findViewById(android.R.id.content);
        // All four Mine badges read 1 for this account's seed orders once the first of them is
        // showing.
        waitFor(() -> mine.findViewById(R.id.tv_order_pay_num).getVisibility() == View.VISIBLE);
        for (int badge : new int[]{R.id.tv_order_pay_num, R.id.tv_order_deliver_num, R.id.tv_order_take_num, R.id.tv_order_evaluate_num}) {
            assertEquals("1", text(mine, badge));
        }
        home.findViewById(R.id.ll_mine_order_pay).performClick();
        // The shortcut's intent opens the list already on page 2, which holds the status-7 order
        // and its 查看物流 and 确认收货 buttons.
        OrderAllActivity all = start(OrderAllActivity.class, next(home));
        assertEquals(2, ((ViewPager) all.findViewById(R.id.vp)).getCurrentItem());
        JSONObject pan = order(7);
        View page = page(all, 2);
        waitFor(() -> find(page, pan.getString("name")) != null);
        View row = row(page, pan.getString("name"));
        assertEquals("待收货", text(row, R.id.tv_order_status));
        assertEquals("查看物流", text(row, R.id.tv_btn1));
        assertEquals("确认收货", text(row, R.id.tv_btn2));
        // Rows are grouped under a month header made from create_at: characters 0–4 give the year
        // and 5–7 the month, so a yyyy-MM-dd value becomes yyyy年MM月.
        String month = pan.getString("create_at").substring(0, 4) + "年" + pan.getString("create_at").substring(5, 7) + "月";
        assertNotNull(find(page, month));

        ((ViewPager) all.findViewById(R.id.vp)).setCurrentItem(0);
        // Page 0 holds only the status-0 order: its total counts one order, its money total is
        // that order's all_price_f at two decimals, and the status-7 order is not shown there.
        View review = page(all, 0);
        JSONObject nuts = order(0);
        waitFor(() -> text(review, R.id.tv_order_total).equals("总订单数:1"));
        assertEquals("总金额:" + nuts.getBigDecimal("all_price_f").setScale(2), text(review, R.id.tv_money_total));
        waitFor(() -> find(review, nuts.getString("name")) != null);
        assertEquals("审核中", text(row(review, nuts.getString("name")), R.id.tv_order_status));
        assertNull(find(review, pan.getString("name")));
    }

    // ---------- 32 ----------

    @Test
    @Config(qualifiers = "h2000dp")   // tall enough to show three orders
    public void confirmReceiptAndDeleteFinishedOrderThenListsAndMineBadgesFollow() {
        loginAs(PHONE);
        // Home is built here, not through start, so that the test keeps its controller, stops it
        // while the order list is in front, and later restarts it to see the badges refresh.
        ActivityController<HomeActivity> homeCtl = Robolectric.buildActivity(HomeActivity.class).setup();
        started.add(homeCtl);
        HomeActivity home = homeCtl.get();
        home.findViewById(R.id.nav_mine).performClick();
        waitFor(() -> home.findViewById(R.id.tv_order_pay_num).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.ll_mine_order_pay).performClick();
        Intent toOrders = next(home);
        // The intent is read before Home is stopped, and only then is the order list opened from
        // it.
        homeCtl.pause().stop();
        OrderAllActivity all = start(OrderAllActivity.class, toOrders);
        JSONObject pan = order(7);
        View page = page(all, 2);
        waitFor(() -> find(page, pan.getString("name")) != null);
        // On a status-7 row, tv_btn2 is 确认收货. Confirming moves the order to status 8 and drops it
        // from the 待收货 page.
        row(page, pan.getString("name")).findViewById(R.id.tv_btn2).performClick();
        assertEquals("您确定已收到该订单商品吗？", popupText(R.id.tv_delete));
        popup(R.id.tv_yes);
        waitForToast("确认成功");
        waitFor(() -> find(page, pan.getString("name")) == null);
        assertEquals(8, pan.getIntValue("status"));

        ViewPager vp = all.findViewById(R.id.vp);
        vp.setCurrentItem(4, false);   // without smooth scrolling, which only ends on drawing: pages two away drop their views
        View done = page(all, 4);
        waitFor(() -> find(done, pan.getString("name")) != null);
        // three finished orders, two a page: with the second page loaded, the reload after deleting starts at the first
        assertTrue(((SmartRefreshLayout) done.findViewById(R.id.srl_collect_list)).autoLoadMore());
        // Once both loaded pages are shown, the page holds three finished rows; after one is
        // deleted, the reload leaves two.
        waitFor(() -> countRows(done) == 3);
        View row = row(done, pan.getString("name"));
        assertEquals("已完成", text(row, R.id.tv_order_status));
        row.findViewById(R.id.tv_btn1).performClick();
        assertEquals("您确定要删除该订单吗？", popupText(R.id.tv_delete));
        popup(R.id.tv_yes);
        waitForToast("删除成功");
        waitFor(() -> find(done, pan.getString("name")) == null);
        assertEquals(2, countRows(done));
        // Deleting sets the order's deleted flag rather than removing it from the store.
        assertTrue(pan.getBooleanValue("deleted"));
        vp.setCurrentItem(2, false);   // 待收货's page view is made again
        // Returning to page 2 yields the same View object that was used at the start.
        assertEquals(page, page(all, 2));

        // The order list is the last entry in started; it is removed and destroyed before Home
        // restarts, and once Home resumes, its first badge is hidden.
        started.remove(started.size() - 1).pause().stop().destroy();
        homeCtl.restart().start().resume();
        waitFor(() -> home.findViewById(R.id.tv_order_pay_num).getVisibility() == View.GONE);
    }

    // ---------- 33 ----------

    @Test
    public void searchMyOrdersThenConfirmAndDeleteFromTheResults() {
        loginAs(PHONE);
        // The intent carries only the page position; the second title-bar icon opens the search
        // screen.
        OrderAllActivity all = start(OrderAllActivity.class, new Intent().putExtra("position", 0));
        all.findViewById(R.id.iv_right_icon2).performClick();
        OrderSearchListActivity search = start(OrderSearchListActivity.class, next(all));
        // An empty search is refused locally with a toast.
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        JSONObject pan = order(7);
        ((EditText) search.findViewById(R.id.et_search)).setText("不粘锅");
        search.findViewById(R.id.tv_search).performClick();
        View root = search.findViewById(R.id.vp);
        // Results are read from the search screen's pager root, and the query has to reach the
        // order list service over https.
        waitFor(() -> find(root, pan.getString("name")) != null);
        assertTrue(ShopServer.secure("order/searchOrderList"));
        row(root, pan.getString("name")).findViewById(R.id.tv_btn2).performClick();
        popup(R.id.tv_yes);
        waitForToast("确认成功");
        // The confirmed order stays among the results: its status label turns 已完成 and its first
        // button becomes 删除订单.
        waitFor(() -> "已完成".equals(text(row(root, pan.getString("name")), R.id.tv_order_status)));
        assertEquals(8, pan.getIntValue("status"));

        View row = row(root, pan.getString("name"));
        assertEquals("删除订单", text(row, R.id.tv_btn1));
        row.findViewById(R.id.tv_btn1).performClick();
        popup(R.id.tv_yes);
        waitForToast("删除成功");
        waitFor(() -> find(root, pan.getString("name")) == null);
        assertTrue(pan.getBooleanValue("deleted"));
        // Deleting the only result leaves the search screen's empty view showing.
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_empty).getVisibility());
    }

    // ---------- 34 ----------

    @Test
    public void orderDetailShowsStatusChainReceiverGoodsFeesShipmentsAndCopies() {
        loginAs(PHONE);
        JSONObject pan = order(7);
        OrderDetailActivity detail = detailFromList(pan);
        View root = detail.findViewById(android.R.id.content);
        // The detail fills in later, so its status label is the first thing waited on.
        waitFor(() -> "待收货".equals(text(root, R.id.tv_order_status)));
        assertEquals("收货人：" + pan.getString("receiver_name"), text(root, R.id.tv_address_name));
        assertEquals("收货地址：上海市上海市浦东新区世纪大道8号", text(root, R.id.tv_address_detail));
        assertEquals(pan.getString("name"), text(root, R.id.tv_good_name));
        assertEquals("运费险:" + pan.getString("post_insurance"), text(root, R.id.tv_fee));
        assertEquals("订单编号：" + pan.getString("order_sn"), text(root, R.id.tv_order_num));
        // The reviewer chain in rl runs from the member up to the platform; rl_deliver lists the
        // shipments by shipping code.
        waitFor(() -> find(detail.findViewById(R.id.rl), "李核心") != null);
        assertNotNull(find(detail.findViewById(R.id.rl), "平台总部"));
        waitFor(() -> find(detail.findViewById(R.id.rl_deliver), pan.getString("shipping_code")) != null);
        // A status-7 order offers both the refund and the exchange buttons.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_refund).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_change).getVisibility());

        ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        detail.findViewById(R.id.tv_copy_num).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertEquals(pan.getString("order_sn"), clip.getPrimaryClip().getItemAt(0).getText().toString());
        detail.findViewById(R.id.tv_copy_deliver).performClick();
        assertEquals(pan.getString("shipping_code"), clip.getPrimaryClip().getItemAt(0).getText().toString());
        detail.findViewById(R.id.tv_copy_address).performClick();
        // The copied address includes the receiver's phone after 电话:.
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().contains("电话:13900000009"));
        // no answer (no such order): the copy and service taps do nothing
        OrderDetailActivity gone = start(OrderDetailActivity.class, new Intent().putExtra("id", "0"));
        // Id 0 matches no order, so nothing is loaded; none of the four taps shows a toast of its
        // own, and the latest one is still 订单不存在.
        waitForToast("订单不存在");
        for (int id : new int[]{R.id.tv_copy_num, R.id.tv_copy_deliver, R.id.tv_copy_address, R.id.tv_service}) {
            gone.findViewById(id).performClick();
        }
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
    }

    // ---------- 35 ----------

    @Test
    public void trackShipmentsFromTheOrderList() {
        loginAs(PHONE);
        JSONObject pan = order(7);
        OrderAllActivity all = start(OrderAllActivity.class, new Intent().putExtra("position", 2));
        View page = page(all, 2);
        waitFor(() -> find(page, pan.getString("name")) != null);
        // On a status-7 row, tv_btn1 is 查看物流, which opens the list of the order's shipments.
        row(page, pan.getString("name")).findViewById(R.id.tv_btn1).performClick();
        OrderLogisticListActivity list = start(OrderLogisticListActivity.class, next(all));
        View rl = list.findViewById(R.id.rl);
        waitFor(() -> find(rl, "物流号:" + pan.getString("shipping_code")) != null);
        // Matching on the prefix 物流号: returns the first shipment row.
        View row = row(rl, "物流号:");
        assertEquals("顺丰速运", text(row, R.id.tv_name));
        row.performClick();
        LogisticsActivity track = start(LogisticsActivity.class, next(list));
        View root = track.findViewById(android.R.id.content);
        // The tracking screen shows the shipment state, the carrier with the code, the receiver's
        // address and the carrier's events.
        waitFor(() -> "运输中".equals(text(root, R.id.tv_wuliu)));
        assertEquals("顺丰速运：" + pan.getString("shipping_code"), text(root, R.id.tv_kd));
        assertEquals("收货地址：上海市上海市浦东新区世纪大道8号", text(root, R.id.tv_address));
        waitFor(() -> find(track.findViewById(R.id.rl), "顺丰速运已揽收") != null);
        assertNotNull(find(track.findViewById(R.id.rl), "快件已到达转运中心"));
    }

    // ---------- 36 ----------

    @Test
    public void returnAllGoodsFromTheDetailClosesItAndMovesTheOrderToReturning() {
        loginAs(PHONE);
        JSONObject pan = order(7);
        OrderDetailActivity detail = detailFromList(pan);
        waitFor(() -> "待收货".equals(text(detail.findViewById(android.R.id.content), R.id.tv_order_status)));
        detail.findViewById(R.id.tv_refund).performClick();
        MineOrderRefundActivity refund = start(MineOrderRefundActivity.class, next(detail));
        // The quantity field is prefilled with 1 when the form is opened from this order's detail.
        assertEquals("1", ((EditText) refund.findViewById(R.id.et_num_good)).getText().toString());
        fill(refund, "中通快递", "ZT123456", "尺寸不合适");
        refund.findViewById(R.id.btn_submit).performClick();
        waitForToast("提交成功");
        // A successful return closes both the form and the detail underneath it.
        assertTrue(refund.isFinishing());
        assertTrue(detail.isFinishing());
        // A full return moves the order to status 9 and stores the carrier code and the reason on
        // it.
        assertEquals(9, pan.getIntValue("status"));
        assertEquals("ZT123456", pan.getString("expressCode"));
        assertEquals("尺寸不合适", pan.getString("reason"));
    }

    @Test
    public void returnQuantityAndFormChecksPartReturnAndServerRefusal() {
        loginAs(PHONE);
        JSONObject pan = order(7);
        // The order total is raised to 3 and num 3 is passed, so 0 and 4 are refused and 2 is a
        // partial return.
        pan.put("total", 3);
        MineOrderRefundActivity refund = start(MineOrderRefundActivity.class, new Intent()
                .putExtra("id", pan.getString("id")).putExtra("num", "3").putExtra("tableName", pan.getString("tableName")));
        EditText num = refund.findViewById(R.id.et_num_good);
        // Each case gives quantity, carrier, code, reason and the toast expected. Fields are
        // checked in that order, so each case fills in everything up to the one field left empty
        // or wrong.
        String[][] cases = {{"", "", "", "", "请输入退货商品数量"}, {"0", "", "", "", "退货商品数量必须大于0"},
                {"4", "", "", "", "退货商品数量超出购买数量"}, {"2", "", "", "", "请输入物流名称"},
                {"2", "中通快递", "", "", "请输入物流单号"}, {"2", "中通快递", "ZT1", "", "请输入退货原因"}};
        for (String[] c : cases) {
            num.setText(c[0]);
            fill(refund, c[1], c[2], c[3]);
            refund.findViewById(R.id.btn_submit).performClick();
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        // After every refused submit, the order is still at status 7.
        assertEquals(7, pan.getIntValue("status"));
        fill(refund, "中通快递", "ZT1", "少了一件");
        refund.findViewById(R.id.btn_submit).performClick();
        waitForToast("提交成功");
        // Returning 2 of 3 gives status 12 with packBackNumber 2, unlike the full return's 9.
        assertEquals(12, pan.getIntValue("status"));
        assertEquals(2, pan.getIntValue("packBackNumber"));

        MineOrderChangeActivity change = start(MineOrderChangeActivity.class, new Intent()
                .putExtra("id", pan.getString("id")).putExtra("tableName", pan.getString("tableName")));
        String[][] checks = {{"", "", "", "请输入物流名称"}, {"中通快递", "", "", "请输入物流单号"},
                {"中通快递", "ZT2", "", "请输入换货原因"}};
        for (String[] c : checks) {
            fill(change, c[0], c[1], c[2]);
            change.findViewById(R.id.btn_submit).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        fill(change, "中通快递", "ZT2", "颜色不对");
        change.findViewById(R.id.btn_submit).performClick();
        // An order already at status 12 cannot be exchanged: the server refuses with a toast, and
        // the form stays open with the status unchanged.
        waitForToast("当前订单状态不能申请售后");
        assertEquals(12, pan.getIntValue("status"));
        assertFalse(change.isFinishing());
    }

    // ---------- 37 ----------

    @Test
    public void exchangeGoodsFromTheDetail() {
        loginAs(PHONE);
        JSONObject pan = order(7);
        OrderDetailActivity detail = detailFromList(pan);
        waitFor(() -> "待收货".equals(text(detail.findViewById(android.R.id.content), R.id.tv_order_status)));
        detail.findViewById(R.id.tv_change).performClick();
        MineOrderChangeActivity change = start(MineOrderChangeActivity.class, next(detail));
        fill(change, "圆通快递", "YT778899", "锅底有划痕");
        change.findViewById(R.id.btn_submit).performClick();
        waitForToast("提交成功");
        assertTrue(change.isFinishing());
        assertTrue(detail.isFinishing());
        // An exchange moves the order to status 11 and keeps the reason given.
        assertEquals(11, pan.getIntValue("status"));
        assertEquals("锅底有划痕", pan.getString("reason"));
    }

    // ---------- 38 ----------

    @Test
    public void contactServiceFromTheDetailSendsTheOrderToTheHelpdesk() {
        loginAs(PHONE);
        JSONObject pan = order(7);
        OrderDetailActivity detail = detailFromList(pan);
        waitFor(() -> "待收货".equals(text(detail.findViewById(android.R.id.content), R.id.tv_order_status)));
        detail.findViewById(R.id.tv_service).performClick();
        // The service tap starts an ACTION_SEND intent whose queue extra names the helpdesk queue,
        // with the buyer and the order's fields in EXTRA_TEXT.
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, chat.getAction());
        assertEquals("shopmrt_kefu", chat.getStringExtra("queue"));
        String info = chat.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(info, info.contains("王小二"));
        assertTrue(info, info.contains("订单号:" + pan.getString("order_sn")));
        assertTrue(info, info.contains("下单时间:" + pan.getString("create_at")));
        assertTrue(info, info.contains("商品名称:" + pan.getString("name")));
        assertTrue(info, info.contains("收货地址:上海市上海市浦东新区世纪大道8号"));
    }

    // ---------- 39 ----------

    @Test
    public void showOffAnOrderMasksTheReceiverAndSavesTheCardAsImage() throws Exception {
        loginAs(PHONE);
        JSONObject pan = order(7);
        OrderAllActivity all = start(OrderAllActivity.class, new Intent().putExtra("position", 2));
        View page = page(all, 2);
        waitFor(() -> find(page, pan.getString("name")) != null);
        // the row bound first to an order in exchange (no 晒单), then to this one, shows 晒单 again
        View row = row(page, pan.getString("name"));
        // The adapter item behind this row is looked up through its holder's adapter position so
        // that the same holder can be rebound in place.
        RecyclerView rows = (RecyclerView) row.getParent();
        RecyclerView.ViewHolder h = rows.getChildViewHolder(row);
        OrderListRoot.DataBean.DataListBean.ListBean item = ((MyRlOrderAllAdapter) rows.getAdapter()).getItem(h.getAdapterPosition());
        item.setStatus(11);
        rows.getAdapter().bindViewHolder(h, h.getAdapterPosition());
        assertEquals(View.GONE, row.findViewById(R.id.tv_btn3).getVisibility());
        item.setStatus(7);
        rows.getAdapter().bindViewHolder(h, h.getAdapterPosition());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_btn3).getVisibility());
        row.findViewById(R.id.tv_btn3).performClick();
        OrderShareActivity share = start(OrderShareActivity.class, next(all));
        View root = share.findViewById(android.R.id.content);
        // The share card masks the receiver: the name keeps its first character, and the phone
        // keeps its first three and last two digits, 139******09.
        waitFor(() -> "收货人：王**".equals(text(root, R.id.tv_address_name)));
        assertEquals("139******09", text(root, R.id.tv_address_phone));
        assertEquals("¥" + pan.getString("all_price_f"), text(root, R.id.tv_price_total));
        assertEquals("订单单号：" + pan.getString("order_sn"), text(root, R.id.tv_order_num2));
        assertTrue(ShopServer.secure("order/exhibitionOrder"));

        // The first save tap comes before the storage permission is granted; only the later taps
        // are checked.
        share.findViewById(R.id.tv_right_text).performClick();
        shadowOf(share.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File blocked = new File(Environment.getExternalStorageDirectory(), "shopmrt");
        assertTrue(blocked.createNewFile());   // a file where the folder goes: the image can't be written
        share.findViewById(R.id.tv_right_text).performClick();
        waitForToast("图片保存失败");
        // After the failed save, the latest dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(blocked.delete());
        share.findViewById(R.id.tv_right_text).performClick();
        waitForToast("图片已保存至：/shopmrt/文件夹下");
        // A successful save leaves exactly one non-empty .png file in the shopmrt folder.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "shopmrt").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png") && saved[0].length() > 0);
        // no answer (no such order): the copy and refund taps do nothing
        OrderShareActivity gone = start(OrderShareActivity.class, new Intent().putExtra("id", "0"));
        // Id 0 matches no order; the copy and refund taps add no toast, so the latest one is still
        // 订单不存在.
        waitForToast("订单不存在");
        for (int id : new int[]{R.id.tv_copy_num, R.id.tv_copy_deliver, R.id.tv_refund}) {
            gone.findViewById(id).performClick();
        }
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
    }

    /** The older copy of 我的订单 opens with its five pages and asks for them over https. */
    @Test
    public void orderListCopyOpens() {
        loginAs(PHONE);
        OrderAllActivityCopy copy = start(OrderAllActivityCopy.class, new Intent().putExtra("position", 1));
        // The copy's pager holds five pages and is opened here on page 1.
        assertEquals(5, ((ViewPager) copy.findViewById(R.id.vp)).getAdapter().getCount());
        settle();
        assertTrue(ShopServer.secure("order/getOrderList"));
    }

    // ---------- 40 ----------

    @Test
    public void afterSalesListFromMineShowsOnlyReturnsAndExchanges() {
        loginAs(PHONE);
        JSONObject pan = order(7);
        // Setting status 11 makes this the only order in the after-sales list, where it is shown
        // as 换货中 with 联系客服 as its second button.
        pan.put("status", 11);
        HomeActivity home = mineTab();
        home.findViewById(R.id.ll_mine_order_refund).performClick();
        OrderRefundListActivity list = start(OrderRefundListActivity.class, next(home));
        View rl = list.findViewById(R.id.rl);
        waitFor(() -> find(rl, pan.getString("name")) != null);
        View row = row(rl, pan.getString("name"));
        assertEquals("换货中", text(row, R.id.tv_order_status));
        assertEquals("联系客服", text(row, R.id.tv_btn2));
        assertEquals(1, countRows(rl));
        row.findViewById(R.id.tv_btn2).performClick();
        Intent chat = next(list);
        assertEquals(Intent.ACTION_SEND, chat.getAction());
        assertEquals("shopmrt_kefu", chat.getStringExtra("queue"));
        String info = chat.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(info, info.contains("订单号:" + pan.getString("order_sn")));
        assertTrue(info, info.contains("下单时间:" + pan.getString("create_at")));
        assertTrue(info, info.contains("商品名称:" + pan.getString("name")));
        // tv_btn5 opens the order detail and passes the order's id in the intent.
        row.findViewById(R.id.tv_btn5).performClick();
        Intent detail = next(list);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(pan.getString("id"), detail.getStringExtra("id"));
    }

    // ---------- helpers ----------

    private HomeActivity mineTab() {
        // Opens Home, switches to Mine and waits until the shown phone equals the store's phone
        // for the saved user id, which marks the tab's data as loaded.
        HomeActivity home = start(HomeActivity.class, new Intent());
        home.findViewById(R.id.nav_mine).performClick();
        String phone = ShopServer.store().user(com.example.shopmrt.utils.SharedPreferencesUtils.getUserId(home)).getString("phone");
        waitFor(() -> phone.equals(text(home.findViewById(android.R.id.content), R.id.tv_user_phone)));
        return home;
    }

    private OrderDetailActivity detailFromList(JSONObject o) {
        // Opens the list on page 2 and taps the goods area of the row named after the order to
        // reach its detail.
        OrderAllActivity all = start(OrderAllActivity.class, new Intent().putExtra("position", 2));
        View page = page(all, 2);
        waitFor(() -> find(page, o.getString("name")) != null);
        row(page, o.getString("name")).findViewById(R.id.ll_good_msg).performClick();
        return start(OrderDetailActivity.class, next(all));
    }

    private static Intent next(Activity a) {
        // A null intent means the last action started no screen, and the test fails here rather
        // than when the intent is used.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull(i);
        return i;
    }

    /** The first order of the main test user in that status. */
    private static JSONObject order(int status) {
        // Returns the first order in store order that belongs to user 4 and has the given status.
        for (JSONObject o : ShopServer.store().orders) {
            if (o.getString("userId").equals("4") && o.getIntValue("status") == status) {
                return o;
            }
        }
        throw new AssertionError("no order in status " + status);
    }

    private static View page(OrderAllActivity all, int pos) {
        ViewPager vp = all.findViewById(R.id.vp);
        // Right after the pager is shown, the fragment's view may not exist yet; waiting for it
        // keeps callers from getting null.
        waitFor(() -> ((MyTitleFragmentAdapter) vp.getAdapter()).getItem(pos).getView() != null);
        return ((MyTitleFragmentAdapter) vp.getAdapter()).getItem(pos).getView();
    }

    private static void fill(Activity a, String carrier, String code, String reason) {
        ((EditText) a.findViewById(R.id.et_name)).setText(carrier);
        ((EditText) a.findViewById(R.id.et_num)).setText(code);
        ((EditText) a.findViewById(R.id.et_reason)).setText(reason);
    }

    private static void popup(int id) {
        // Taps a view in the latest popup, then makes one waitFor pass with an always-true
        // condition.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        waitFor(() -> true);
    }

    private static String popupText(int id) {
        return ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id)).getText().toString();
    }

    /** A shown view whose text contains the given text. */
    private static View find(View v, String text) {
        // A view that is not VISIBLE is skipped together with all its children, so text in hidden
        // parts never matches.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matching is by contains and depth-first, so a prefix such as 物流号: returns the first view
        // whose text starts with it.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The list row (RecyclerView item) showing the text. */
    private static View row(View root, String text) {
        // Fails with the searched text as its message when no shown view matches.
        View v = find(root, text);
        assertNotNull(text, v);
        // Climbs from the matched text to the view directly under the RecyclerView, which is the
        // whole item view.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static int countRows(View v) {
        // A visible ll_all counts as one row and is not searched further inside; everything else
        // adds up the counts of its children.
        if (v.getId() == R.id.ll_all && v.getVisibility() == View.VISIBLE) {
            return 1;
        }
        int n = 0;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                n += countRows(((ViewGroup) v).getChildAt(i));
            }
        }
        return n;
    }
}
