/*
 * Robolectric tests that drive the cart, address and order screens by clicking their views, then
 * check both what the screens show and what changed in the in-memory store from ShopServer. setUp
 * logs in one user and registers the sound with ShadowMediaPlayer before any screen starts.
 * Robolectric does not launch started activities itself, so each test takes the intent from
 * shadowOf(...).getNextStartedActivity() and starts the next screen from it. Some tests change
 * store data, such as stock or a message flag, before opening a screen so that the screen loads
 * the changed data. The helpers find list rows by position after idling the main looper, read the
 * latest popup window, and look up this user's cart lines.
 */
package com.example.shopmrt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.shopmrt.activity.AddAreaActivity;
import com.example.shopmrt.activity.CartInvalidActivity;
import com.example.shopmrt.activity.HomeActivity;
import com.example.shopmrt.activity.MineSettingActivity;
import com.example.shopmrt.activity.OrderActivity;
import com.example.shopmrt.activity.OrderActivityCopy;
import com.example.shopmrt.activity.OrderAllActivity;
import com.example.shopmrt.activity.ShopAreaActivity;
import com.example.shopmrt.activity.ShopDetailActivity;
import com.example.shopmrt.fragment.MiddleFragment;
import com.example.shopmrt.popup.PopupArea;
import com.example.shopmrt.root.CartListRoot;
import com.example.shopmrt.server.ShopServer;
import com.example.shopmrt.server.Store;
import com.example.shopmrt.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 22-27, 29, 30: cart, addresses and placing orders. */
@Config(qualifiers = "w400dp-h2000dp")
public class CartJobsTest extends ShopTestBase {
    /**
     * The data source that setUp registers with ShadowMediaPlayer, so that a player given this
     * source can be prepared under Robolectric.
     */
    private static final String MP3 = "http://img.shop.example/fda53a8c-1695-4310-be66-f8a15e0b1273FjapdL-O5upqL0xjjiiKe3X3nAVP.mp3";
    /**
     * MediaInfo(60000, 0) means a 60000 ms duration with no preparation delay. The field is per
     * instance, so the 5000 ms delay set in the first test does not carry over to other tests.
     */
    private final ShadowMediaPlayer.MediaInfo sound = new ShadowMediaPlayer.MediaInfo(60000, 0);   // a minute long
    /**
     * Read after login in setUp. Tests change it before opening screens and read it afterwards to
     * see what the screens sent.
     */
    private Store store;

    @Before
    public void setUp() {
        // Registered before any activity starts, because a detail screen may set up its player
        // while it is being created.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MP3), sound);
        // cartOf and the per-user counts below filter on userId "4" and expect those lines to
        // change with this login's actions.
        loginAs("13800000004");
        store = ShopServer.store();
    }

    // ---------- job 22 ----------

    @Test
    public void addToCartFromDetailWithSpecQuantityAndPickedAddress() {
        ShopDetailActivity detail = detail("101");
        // Add-to-cart opens the spec popup. Its first spec row's second label picks the 1000g
        // spec, and iv_add raises the quantity from 1 to 2.
        detail.findViewById(R.id.tv_add_cart).performClick();
        View pop = popup();
        ViewGroup labels = (ViewGroup) row((RecyclerView) pop.findViewById(R.id.rl), 0).findViewById(R.id.lab);
        labels.getChildAt(1).performClick();
        // The spec text changes only after the chosen product comes back from the server, so the
        // test waits instead of asserting at once.
        waitFor(() -> text(pop, R.id.tv_spec_txt).equals("已选：规格:1000g"));
        pop.findViewById(R.id.iv_add).performClick();
        assertEquals("2", text(pop, R.id.tv_num));
        // Confirming adds nothing yet. It starts the address picker, and the cart line is written
        // only once an address row is picked.
        pop.findViewById(R.id.tv_pop_color_ok).performClick();

        // getNextStartedActivity removes the intent it returns, so each screen started here is
        // consumed once.
        Intent pick = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShopAreaActivity.class.getName(), pick.getComponent().getClassName());
        ShopAreaActivity area = start(ShopAreaActivity.class, pick);
        assertEquals("选择收货地址", text(area.getWindow().getDecorView(), R.id.tv_title));
        RecyclerView rl = area.findViewById(R.id.rl);
        // This user has two addresses. Picking row 1 (address 202) finishes the picker, and the
        // detail screen then adds product 1012 with addressId 202 and num 2.
        waitFor(() -> rl.getChildCount() == 2);
        assertEquals("王大妈", text(row(rl, 1), R.id.tv_name));
        row(rl, 1).performClick();
        assertTrue(area.isFinishing());

        waitForToast("加入购物车成功");
        JSONObject line = cartOf("1012");
        assertEquals("202", line.getString("addressId"));
        assertEquals(2, line.getIntValue("num"));

        // a second detail screen adds its own good; the first one's stays as it was
        ShopDetailActivity second = detail("103");
        second.findViewById(R.id.tv_add_cart).performClick();
        popup().findViewById(R.id.tv_pop_color_ok).performClick();
        ShopAreaActivity area2 = start(ShopAreaActivity.class, shadowOf(second).getNextStartedActivity());
        RecyclerView rl2 = area2.findViewById(R.id.rl);
        waitFor(() -> rl2.getChildCount() == 2);
        // Cleared so that the waitForToast at the next step has to see a new toast, not the one
        // left over from the first detail screen.
        ShadowToast.reset();
        row(rl2, 1).performClick();
        waitFor(() -> cartOf("1031") != null);
        // adding again while its sound plays starts the sound over, without loading it again on the main thread
        waitForToast("加入购物车成功");
        // With a 5000 ms preparation delay, a prepare that held the main thread would push the
        // uptime at the check below past 5000 ms.
        sound.setPreparationDelay(5000);
        ShadowToast.reset();
        long before = SystemClock.uptimeMillis();
        second.findViewById(R.id.tv_add_cart).performClick();
        popup().findViewById(R.id.tv_pop_color_ok).performClick();
        ShopAreaActivity area3 = start(ShopAreaActivity.class, shadowOf(second).getNextStartedActivity());
        waitFor(() -> ((RecyclerView) area3.findViewById(R.id.rl)).getChildCount() == 2);
        row(area3.findViewById(R.id.rl), 1).performClick();
        waitForToast("加入购物车成功");
        // Seeded 1, plus one from the previous add, plus one from this add, gives 3.
        assertEquals(3, cartOf("1031").getIntValue("num"));   // 1 in the seed
        assertTrue(SystemClock.uptimeMillis() - before < 5000);
        // After pending work has run, the first screen's line for product 1012 must still hold the
        // quantity 2 it was given.
        settle();
        assertEquals(2, cartOf("1012").getIntValue("num"));
    }

    // ---------- job 23 ----------

    @Test
    public void cartSelectsGoodGroupAllChangesQuantitiesAndRemoves() {
        HomeActivity home = cart();
        View cart = home.getWindow().getDecorView();
        RecyclerView rl = cart.findViewById(R.id.rl);
        // Rows of rl are address groups. good(rl, g, i) reaches good i inside group g's rv_goods
        // list.
        assertEquals("收货人:王小二", text(row(rl, 0), R.id.tv_name));
        View nuts = good(rl, 0, 0);
        assertEquals("每日坚果礼盒", text(nuts, R.id.tv_title));
        // Selections add up: one good gives 59.00, group 1's ll_xz raises the total to 188.00, and
        // select-all gives 3 goods at 277.80.
        nuts.findViewById(R.id.iv_xz).performClick();
        assertEquals("去结算(1)", text(cart, R.id.tv_js));
        assertEquals("￥59.00", total(cart, R.id.tv_js));
        row(rl, 1).findViewById(R.id.ll_xz).performClick();
        assertEquals("￥188.00", total(cart, R.id.tv_js));
        cart.findViewById(R.id.ll_qx).performClick();
        assertEquals("去结算(3)", text(cart, R.id.tv_js));
        assertEquals("￥277.80", total(cart, R.id.tv_js));

        // Each quantity change goes through the server before the total is redrawn, so the test
        // waits. One more at 59.00 gives 277.80 + 59.00 = 336.80.
        good(rl, 0, 0).findViewById(R.id.iv_add).performClick();
        waitFor(() -> total(cart, R.id.tv_js).equals("￥336.80"));
        assertEquals(2, cartOf("1011").getIntValue("num"));
        good(rl, 0, 0).findViewById(R.id.iv_jian).performClick();
        waitFor(() -> cartOf("1011").getIntValue("num") == 1);
        // Tapping the number opens a dialog for typing a quantity. 5 gives 277.80 + 4 × 59.00 =
        // 513.80.
        good(rl, 0, 0).findViewById(R.id.tv_num).performClick();
        EditText et = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_dialog_num);
        et.setText("5");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_num_submit).performClick();
        waitFor(() -> text(good(rl, 0, 0), R.id.tv_num).equals("5"));
        assertEquals(5, cartOf("1011").getIntValue("num"));
        assertEquals("￥513.80", total(cart, R.id.tv_js));

        good(rl, 1, 0).findViewById(R.id.iv_delete).performClick();
        View pop = popup();
        assertEquals("是否将该商品移除购物车？", text(pop, R.id.tv_delete));
        pop.findViewById(R.id.tv_yes).performClick();
        waitFor(() -> rl.getAdapter().getItemCount() == 1);
        assertNull(cartOf("1031"));
        assertEquals("去结算(2)", text(cart, R.id.tv_js));

        // The title opens the detail screen with the good's id "101", not the cart line's product
        // id "1011".
        good(rl, 0, 0).findViewById(R.id.tv_title).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("pid"));
        // Each cart route the screen used must report true from ShopServer.secure.
        for (String route : new String[]{"member/cart/list", "member/cart/addAndSub", "member/cart/cartRemove"}) {
            assertTrue(route, ShopServer.secure(route));
        }
    }

    @Test
    public void cartQuantityChecksAndServerRefusal() {
        // Set before the cart loads, so the first good shows 999. One more would be 1000, which is
        // four digits, so iv_add is refused with a toast before any request.
        cartOf("1011").put("num", 999);
        View cart = cart().getWindow().getDecorView();
        RecyclerView rl = cart.findViewById(R.id.rl);
        good(rl, 0, 0).findViewById(R.id.iv_add).performClick();
        assertEquals("数量不能超过三位数", ShadowToast.getTextOfLatestToast());
        good(rl, 0, 1).findViewById(R.id.tv_num).performClick();
        EditText et = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_dialog_num);
        // An empty quantity is refused locally. 61 reaches the server and is refused there for
        // stock, and both the store and the screen keep the old 2.
        et.setText("");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_num_submit).performClick();
        assertEquals("请输入您要购买的数量", ShadowToast.getTextOfLatestToast());
        et.setText("61");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_num_submit).performClick();
        waitForToast("库存不足");
        assertEquals(2, cartOf("1041").getIntValue("num"));
        assertEquals("2", text(good(rl, 0, 1), R.id.tv_num));

        // The second user's cart is empty. ll_empty is shown, select-all is refused with a toast,
        // and tv_shop switches the home screen to MiddleFragment once the looper idles.
        loginAs("13800000005");
        HomeActivity home = cart();
        View empty = home.getWindow().getDecorView();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.ll_empty).getVisibility());
        empty.findViewById(R.id.ll_qx).performClick();
        assertEquals("您没有可选择商品哦", ShadowToast.getTextOfLatestToast());
        empty.findViewById(R.id.tv_shop).performClick();
        idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.id_fragment_content) instanceof MiddleFragment);
    }

    // ---------- job 24 ----------

    @Test
    public void cartGroupNameEditsItsAddressAndCartReloads() {
        HomeActivity home = cart();
        RecyclerView rl = home.findViewById(R.id.rl);
        // A group's name opens the address editor for that group's address, filled with its saved
        // region.
        row(rl, 1).findViewById(R.id.tv_name).performClick();
        Intent edit = shadowOf(home).getNextStartedActivity();
        AddAreaActivity add = start(AddAreaActivity.class, edit);
        assertEquals("编辑地址", text(add.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("上海市 上海市 浦东新区", text(add.getWindow().getDecorView(), R.id.tv_pro));
        ((EditText) add.findViewById(R.id.et_name)).setText("王大爷");
        add.findViewById(R.id.btn_save).performClick();
        // Saving finishes the editor, and the cart reloads so the group header shows the new name.
        // It waits because the reload is asynchronous.
        waitFor(() -> text(row(rl, 1), R.id.tv_name).equals("收货人:王大爷"));
        assertTrue(add.isFinishing());
        assertEquals("王大爷", store.address("202").getString("fullName"));
    }

    // ---------- job 25 ----------

    @Test
    public void invalidItemsDeleteOneThenClearAll() {
        // Zero stock on product 1031 turns its cart line into an invalid item, which tv_right_text
        // on the cart then opens in CartInvalidActivity.
        store.product("1031").put("stock", 0);
        HomeActivity home = cart();
        home.findViewById(R.id.tv_right_text).performClick();
        CartInvalidActivity inv = start(CartInvalidActivity.class, shadowOf(home).getNextStartedActivity());
        RecyclerView rl = inv.findViewById(R.id.rl);
        waitFor(() -> rl.getChildCount() == 2);
        assertEquals("玻尿酸保湿面霜", text(good(rl, 0, 0), R.id.tv_title));
        good(rl, 0, 0).findViewById(R.id.iv_delete).performClick();
        popup().findViewById(R.id.tv_yes).performClick();
        waitFor(() -> rl.getAdapter().getItemCount() == 1);
        assertNull(cartOf("1031"));

        inv.findViewById(R.id.tv_right_text).performClick();
        View pop = popup();
        assertEquals("确定要将失效商品全部清除么？", text(pop, R.id.tv_delete));
        pop.findViewById(R.id.tv_yes).performClick();
        waitFor(() -> inv.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertNull(cartOf("1021"));
        assertEquals(2, store.carts.stream().filter(c -> c.getString("userId").equals("4")).count());

        // With nothing left to clear, the same button only shows a toast.
        inv.findViewById(R.id.tv_right_text).performClick();
        assertEquals("没有可清除的失效商品", ShadowToast.getTextOfLatestToast());
    }

    // ---------- job 26 ----------

    @Test
    public void checkoutSelectedGoodsPlacesOrdersWithInsurance() {
        HomeActivity home = cart();
        RecyclerView rl = home.findViewById(R.id.rl);
        // Selects all of group 0. Checkout then calls the server before starting the order screen,
        // hence the wait.
        row(rl, 0).findViewById(R.id.ll_xz).performClick();
        home.findViewById(R.id.tv_js).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertTrue(ShopServer.secure("member/cart/enter"));
        OrderActivity order = start(OrderActivity.class, shadowOf(home).getNextStartedActivity());
        View v = order.getWindow().getDecorView();
        assertEquals("共计2件", text(v, R.id.tv_goods_num_total));
        assertEquals("￥148.80", total(v, R.id.tv_order_ok));
        RecyclerView goods = (RecyclerView) row(order.findViewById(R.id.rl), 0).findViewById(R.id.rl);
        // ll_fee on the second good adds the 1.00 insurance fee: 148.80 → 149.80.
        row(goods, 1).findViewById(R.id.ll_fee).performClick();
        assertEquals("￥149.80", total(v, R.id.tv_order_ok));
        View first = row(goods, 0);   // bound to another good and back, then a message typed reaches the screen once
        // Binding the row to another good and back must not leave two text watchers on et_notice.
        // The textChange log must hold exactly one entry ending in the typed message.
        goods.getAdapter().bindViewHolder(goods.getChildViewHolder(first), 1);
        goods.getAdapter().bindViewHolder(goods.getChildViewHolder(first), 0);
        ((EditText) first.findViewById(R.id.et_notice)).setText("周末送");
        assertEquals(1, ShadowLog.getLogsForTag("textChange").stream().filter(l -> l.msg.endsWith("周末送")).count());
        int before = store.orders.size();
        order.findViewById(R.id.tv_order_ok).performClick();
        waitForToast("下单成功");
        assertTrue(order.isFinishing());
        // Group 0 had two goods, so one submit makes one order per good.
        assertEquals(before + 2, store.orders.size());
        JSONObject shampoo = store.orders.stream().filter(o -> o.getString("productId").equals("1041")
                && o.getIntValue("insurance") == 1).findFirst().get();
        assertEquals(2, shampoo.getIntValue("total"));
        assertNull(cartOf("1011"));
        // The ordered lines leave the cart, and the cart list drops to one group.
        waitFor(() -> rl.getAdapter().getItemCount() == 1);
    }

    @Test
    public void checkoutChecksNothingSelectedAndRequiredMessage() {
        // With message set to "0" on goods 101, its order screen requires a buyer message before
        // submitting.
        store.goods("101").put("message", "0");
        HomeActivity home = cart();
        // Checkout with nothing selected is refused with a toast and starts no screen.
        home.findViewById(R.id.tv_js).performClick();
        assertEquals("您还没有选择商品哦", ShadowToast.getTextOfLatestToast());
        good(home.findViewById(R.id.rl), 0, 0).findViewById(R.id.iv_xz).performClick();
        home.findViewById(R.id.tv_js).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        OrderActivity order = start(OrderActivity.class, shadowOf(home).getNextStartedActivity());
        // Submitting with the required message empty shows a toast and keeps the order screen
        // open.
        order.findViewById(R.id.tv_order_ok).performClick();
        assertEquals("请完善必填留言内容", ShadowToast.getTextOfLatestToast());
        assertFalse(order.isFinishing());
    }

    // ---------- job 27 ----------

    @Test
    public void buyNowFromDetailPlacesSingleOrder() {
        Activity order = buyNow();
        View v = order.getWindow().getDecorView();
        // The receiver name arrives from an address request, so the test waits for it.
        waitFor(() -> text(v, R.id.tv_name).equals("收货人:  王小二"));
        assertEquals("¥258.00", total(v, R.id.tv_order_ok));
        View good = row((RecyclerView) order.findViewById(R.id.rl), 0);
        assertEquals("X2", text(good, R.id.tv_num));
        assertEquals(store.goods("103").getString("name"), text(good, R.id.tv_title));
        // changing the address here adds nothing to the cart from the detail screen below
        int carts = store.carts.size();
        // Picking an address from this order screen must not make the detail screen underneath add
        // a cart line. The cart count is compared before and after.
        order.findViewById(R.id.ll_dz).performClick();
        ShopAreaActivity area = start(ShopAreaActivity.class, shadowOf(order).getNextStartedActivity());
        RecyclerView rl = area.findViewById(R.id.rl);
        waitFor(() -> rl.getChildCount() == 2);
        row(rl, 0).performClick();
        settle();
        assertEquals(carts, store.carts.size());
        ((EditText) order.findViewById(R.id.et_msg)).setText("下午送");
        int before = store.orders.size();
        order.findViewById(R.id.tv_order_ok).performClick();
        waitForToast("下单成功");
        // Buy-now makes exactly one order, for product 1031 with quantity 2, the typed message and
        // the picked address's street.
        assertEquals(before + 1, store.orders.size());
        JSONObject o = store.orders.get(store.orders.size() - 1);
        assertEquals("1031", o.getString("productId"));
        assertEquals(2, o.getIntValue("total"));
        assertEquals("下午送", o.getString("buyer_msg"));
        assertEquals("文三路100号", o.getString("receiver_address"));
        // Placing the order takes the 2 units from product 1031's stock, which ends at 198.
        assertEquals(198, store.product("1031").getIntValue("stock"));
        // After a successful order, the screen starts the order list and finishes itself.
        assertEquals(OrderAllActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
        assertTrue(order.isFinishing());
    }

    @Test
    public void buyNowWithoutAddressIsRefused() {
        // Saving userId "0" makes the address request fail, so the screen ends up with no address.
        SharedPreferencesUtils.saveUserId(RuntimeEnvironment.getApplication(), "0");   // the address answer fails
        Activity early = buyNow();
        waitForToast("请先登录");
        // Submitting without an address is refused with a toast.
        early.findViewById(R.id.tv_order_ok).performClick();
        assertEquals("您还没有收货地址，请先创建收货地址", ShadowToast.getTextOfLatestToast());
        // The first user has no saved addresses. rl_address_null is shown, and submitting is
        // refused without adding an order.
        loginAs("13800000001");
        Activity order = buyNow();
        waitFor(() -> order.findViewById(R.id.rl_address_null).getVisibility() == View.VISIBLE);
        int before = store.orders.size();
        order.findViewById(R.id.tv_order_ok).performClick();
        assertEquals("您还没有收货地址，请先创建收货地址", ShadowToast.getTextOfLatestToast());
        assertEquals(before, store.orders.size());
    }

    /** Job 27 from the cart's groups (no single good): their goods are listed, counted and ordered together. */
    @Test
    public void orderScreenFromCartGroupsOrdersTheirGoods() {
        JSONObject line = cartOf("1041");
        // Builds the groups that OrderActivityCopy takes in "listBean", holding one line that
        // points at this user's real cart line for 1041.
        List<CartListRoot.DataBean> groups = JSON.parseArray("[{\"cartList\":[{\"cartId\":\"" + line.getString("cartId")
                + "\",\"name\":\"氨基酸洗发水\",\"num\":\"2\",\"price\":\"39.90\"}]}]", CartListRoot.DataBean.class);
        // The list is passed as an ArrayList because a Serializable extra needs a serializable
        // list type.
        Activity order = start(OrderActivityCopy.class, new Intent().putExtra("listBean", new ArrayList<>(groups)));
        View v = order.getWindow().getDecorView();
        waitFor(() -> text(v, R.id.tv_name).equals("收货人:  王小二"));
        assertEquals("共计1件", text(v, R.id.tv_goods_num_total));
        // One line of 2 at 39.90 gives 79.80.
        assertEquals("￥79.80", total(v, R.id.tv_order_ok));
        assertEquals("X2", text(row((RecyclerView) order.findViewById(R.id.rl), 0), R.id.tv_num));
        int before = store.orders.size();
        order.findViewById(R.id.tv_order_ok).performClick();
        waitForToast("下单成功");
        assertEquals(before + 1, store.orders.size());
        // Ordering removes the cart line that the groups pointed to.
        assertNull(cartOf("1041"));
    }

    // ---------- job 29 ----------

    @Test
    public void addAddressBySmartPasteAndRegionPicker() {
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Smart paste reads this clipboard text. tv_discern splits it into name, phone, region and
        // street.
        clip.setPrimaryClip(ClipData.newPlainText("", "张三。电话13912345678。浙江省杭州市西湖区文三路1号"));
        // The extra "b" is false here, unlike the pick-an-address starts from detail and order
        // screens.
        ShopAreaActivity list = start(ShopAreaActivity.class, new Intent().putExtra("b", false));
        list.findViewById(R.id.btn_add).performClick();
        AddAreaActivity add = start(AddAreaActivity.class, shadowOf(list).getNextStartedActivity());
        View v = add.getWindow().getDecorView();
        assertEquals("添加新地址", text(v, R.id.tv_title));
        add.findViewById(R.id.tv_discern).performClick();
        assertEquals("张三", text(v, R.id.et_name));
        assertEquals("13912345678", text(v, R.id.et_tel));
        assertEquals("浙江省杭州市西湖区", text(v, R.id.tv_pro));
        assertEquals("文三路1号", text(v, R.id.et_xxdz));
        add.findViewById(R.id.ll_pro).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the picker without turning any wheel keeps the first province, city and
        // district.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("北京市北京市东城区", text(v, R.id.tv_pro));
        // fl_mrdz is tapped, and the checks below still expect address 201 to stay the default
        // while the new address gets defaultValue 0.
        add.findViewById(R.id.fl_mrdz).performClick();
        add.findViewById(R.id.btn_save).performClick();
        RecyclerView rl = list.findViewById(R.id.rl);
        // The list reloads after the save and reaches three addresses.
        waitFor(() -> rl.getAdapter().getItemCount() == 3);
        assertTrue(add.isFinishing());
        JSONObject a = store.addresses.get(store.addresses.size() - 1);
        assertEquals("张三", a.getString("fullName"));
        assertEquals("东城区", a.getString("county"));
        assertEquals(0, a.getIntValue("defaultValue"));
        assertEquals(1, store.address("201").getIntValue("defaultValue"));
    }

    @Test
    public void addressFormChecks() {
        AddAreaActivity add = start(AddAreaActivity.class, new Intent());
        // Each step leaves the next field empty. The save toast names the first missing field in
        // the order name, phone, phone format, region.
        String[][] steps = {{"", "", ""}, {"李四", "", ""}, {"李四", "1391234", ""}, {"李四", "13912345678", ""}};
        String[] toasts = {"请输入收货人姓名", "请输入收货人电话", "收货人电话格式不正确", "请选择收货地址"};
        for (int i = 0; i < steps.length; i++) {
            ((EditText) add.findViewById(R.id.et_name)).setText(steps[i][0]);
            ((EditText) add.findViewById(R.id.et_tel)).setText(steps[i][1]);
            add.findViewById(R.id.btn_save).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // With a region picked but no street typed, the save is refused with the street toast.
        add.findViewById(R.id.ll_pro).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入详细收货地址", ShadowToast.getTextOfLatestToast());
        // No refused save added an address; the store still holds its 4 seeded ones.
        assertEquals(4, store.addresses.size());
        // the region popup: the city wheel turned first shows that city's districts, once each
        View pop = new PopupArea(add, R.layout.activity_add_area, "").onStart().getContentView();
        ViewGroup cities = pop.findViewById(R.id.wv_2);
        waitFor(() -> wheel(cities).contains("北京郊县市"));
        // Measured and laid out by hand so the wheel items have heights to scroll by.
        pop.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        pop.layout(0, 0, 1080, pop.getMeasuredHeight());
        // Scrolling by one item's height and lifting the finger lets the city wheel settle on its
        // second city. After 100 ms the district wheel lists that city's districts, each once,
        // between blank ends.
        cities.scrollTo(0, ((ViewGroup) cities.getChildAt(0)).getChildAt(0).getHeight());
        cities.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Arrays.asList("", "延庆区", "密云区", "其它区", ""), wheel(pop.findViewById(R.id.wv_3)));
    }

    // ---------- job 30 ----------

    @Test
    public void addressListFromSettingsSetsDefaultEditsAndDeletes() {
        HomeActivity home = start(HomeActivity.class, new Intent());
        home.findViewById(R.id.nav_mine).performClick();
        // Taps the settings icon on each try until a screen has started, because the mine tab may
        // not be ready on the first tap.
        waitFor(() -> {
            home.findViewById(R.id.iv_mine_setting).performClick();
            return shadowOf(home).peekNextStartedActivity() != null;
        });
        MineSettingActivity settings = start(MineSettingActivity.class, shadowOf(home).getNextStartedActivity());
        settings.findViewById(R.id.ll_user_address).performClick();
        ShopAreaActivity list = start(ShopAreaActivity.class, shadowOf(settings).getNextStartedActivity());
        assertEquals("收货地址", text(list.getWindow().getDecorView(), R.id.tv_title));
        RecyclerView rl = list.findViewById(R.id.rl);
        waitFor(() -> rl.getChildCount() == 2);
        // Opened from settings, the list is not in pick mode, so tapping a row leaves it open.
        row(rl, 1).performClick();
        assertFalse(list.isFinishing());
        // After ll_mrdz on row 1, the wait ends once address 202 has defaultValue 0, with 201
        // keeping 1.
        row(rl, 1).findViewById(R.id.ll_mrdz).performClick();
        waitFor(() -> store.address("202").getIntValue("defaultValue") == 0);
        assertEquals(1, store.address("201").getIntValue("defaultValue"));

        // Edit passes the address to the editor as the Serializable extra "dataBean".
        row(rl, 0).findViewById(R.id.ll_edit).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(AddAreaActivity.class.getName(), edit.getComponent().getClassName());
        assertNotNull(edit.getSerializableExtra("dataBean"));

        // Delete asks for confirmation. Confirming shows a toast and leaves this user one address.
        row(rl, 0).findViewById(R.id.ll_del).performClick();
        popup().findViewById(R.id.tv_yes).performClick();
        waitForToast("删除成功");
        waitFor(() -> rl.getAdapter().getItemCount() == 1);
        assertEquals(1, store.addresses.stream().filter(a -> a.getString("userId").equals("4")).count());
        for (String route : new String[]{"member/address/list", "member/address/change", "member/address/delete"}) {
            assertTrue(route, ShopServer.secure(route));
        }
    }

    // ---------- helpers ----------

    @SuppressWarnings("unchecked")
    private Activity start(String cls, Intent intent) {
        // For intents whose target class is read at run time, as in buyNow. A name that cannot be
        // loaded becomes an unchecked IllegalStateException.
        try {
            return start((Class<Activity>) Class.forName(cls), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private ShopDetailActivity detail(String goodsId) {
        ShopDetailActivity a = start(ShopDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("pid", goodsId));
        // The detail screen loads its goods asynchronously, and tv_name stays empty until then.
        waitFor(() -> !text(a.getWindow().getDecorView(), R.id.tv_name).isEmpty());
        return a;
    }

    /** Goods 103 from its detail: 立即购买, quantity 2, 确定 → the order screen that intent opens. */
    private Activity buyNow() {
        ShopDetailActivity detail = detail("103");
        detail.findViewById(R.id.tv_go_pay).performClick();
        View pop = popup();
        pop.findViewById(R.id.iv_add).performClick();
        pop.findViewById(R.id.tv_pop_color_ok).performClick();
        // The class of the order screen is taken from the intent, so the test follows whichever
        // screen buy-now starts.
        Intent buy = shadowOf(detail).getNextStartedActivity();
        return start(buy.getComponent().getClassName(), buy);
    }

    /** The cart tab as ShopDetail's cart icon opens it (HomeActivity with flag 4), loaded. */
    private HomeActivity cart() {
        HomeActivity home = start(HomeActivity.class, new Intent().putExtra("flag", 4));
        // The cart counts as loaded once progressBar exists and is GONE.
        waitFor(() -> home.findViewById(R.id.progressBar) != null
                && home.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return home;
    }

    /** The total next to the submit button (rows above have their own tv_price). */
    private static String total(View root, int button) {
        // Reads tv_price from the submit button's parent view. This relies on the total sitting
        // beside the button in the layout.
        return text((View) root.findViewById(button).getParent(), R.id.tv_price);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts on a WheelView, its blank ends included. */
    private static List<String> wheel(ViewGroup wheel) {
        List<String> out = new ArrayList<>();
        ViewGroup items = (ViewGroup) wheel.getChildAt(0);
        for (int i = 0; i < items.getChildCount(); i++) {
            out.add(((TextView) items.getChildAt(i)).getText().toString());
        }
        return out;
    }

    private static View row(RecyclerView rl, int i) {
        // Idling first applies pending adapter updates and layout. findViewByPosition returns null
        // for a position that is not laid out.
        idle();
        return rl.getLayoutManager().findViewByPosition(i);
    }

    private static View good(RecyclerView rl, int group, int i) {
        return row((RecyclerView) row(rl, group).findViewById(R.id.rv_goods), i);
    }

    private static View popup() {
        idle();
        // The content of the popup window shown last, after idling so that a popup opened by a
        // click has been shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private JSONObject cartOf(String productId) {
        // Returns null when the user has no line for the product.
        return store.carts.stream().filter(c -> c.getString("userId").equals("4")
                && c.getString("productId").equals(productId)).findFirst().orElse(null);
    }
}
