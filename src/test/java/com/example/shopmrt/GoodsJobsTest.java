/*
 * Robolectric tests for searching, browsing categories, flash sales and group deals, the goods
 * detail screen and its spec and quantity popup. Each test logs in, starts screens from the
 * intents the previous screen started, and changes the ShopServer store (class, stock, sale end,
 * on-sale flag) to set up the case under test. waitRows lays a list out on every try and compares
 * its row texts in order, so list checks wait for asynchronous loads. Count-down checks run the
 * main looper's clock forward with idleUntil, and inSeconds writes sale end times relative to the
 * current time.
 */
package com.example.shopmrt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.shopmrt.activity.GoodsListActivity;
import com.example.shopmrt.activity.GoodsListSearchActivity;
import com.example.shopmrt.activity.HomeActivity;
import com.example.shopmrt.activity.HomeSaleActivity;
import com.example.shopmrt.activity.MyLookImgActivity;
import com.example.shopmrt.activity.ShopDetailActivity;
import com.example.shopmrt.adapter.MyGoodDetailImgsAdapter;
import com.example.shopmrt.root.GoodDetailRoot;
import com.example.shopmrt.server.ShopServer;
import com.example.shopmrt.server.Store;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Jobs 17-21: search, categories, flash sales and group deals, goods detail, spec and quantity. */
public class GoodsJobsTest extends ShopTestBase {
    private static final String MP3 = "http://img.shop.example/fda53a8c-1695-4310-be66-f8a15e0b1273FjapdL-O5upqL0xjjiiKe3X3nAVP.mp3";
    /**
     * Taken when the test object is built. Each test then calls loginAs itself.
     */
    private final Store store = ShopServer.store();

    @Before
    public void registerMp3() {
        // Registered before each test with a default MediaInfo, so a detail screen's player can be
        // prepared.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MP3), new ShadowMediaPlayer.MediaInfo());
    }

    @Test
    public void job17_searchFromHomeSortsResultsAndOpensDetail() {
        loginAs("13800000004");
        // A null intent: the home screen opens on its default tab.
        HomeActivity home = start(HomeActivity.class, null);
        EditText box = tab(home).findViewById(R.id.editText);
        box.setText("酸");
        // The keyboard's search action starts the search, just as a search button would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent search = next(home, GoodsListSearchActivity.class);
        assertEquals("酸", search.getStringExtra("name"));
        GoodsListSearchActivity list = start(GoodsListSearchActivity.class, search);
        RecyclerView rows = list.findViewById(R.id.rl_good_list);
        // 全部: the server's default order; 销量: weekly sales, most first; 新品: newest first; 价格: up, then down
        waitRows(rows, R.id.tv_good_name, "玻尿酸保湿面霜", "氨基酸洗发水");
        // The sort taps are followed by waits, because each re-sort reloads the rows.
        list.findViewById(R.id.tv_good_new).performClick();
        waitRows(rows, R.id.tv_good_name, "氨基酸洗发水", "玻尿酸保湿面霜");
        list.findViewById(R.id.tv_good_sale).performClick();
        waitRows(rows, R.id.tv_good_name, "玻尿酸保湿面霜", "氨基酸洗发水");
        list.findViewById(R.id.ll_good_price).performClick();
        waitRows(rows, R.id.tv_good_price, "¥39.90", "¥129.00");
        // A second tap on price flips the order from low-to-high to high-to-low.
        list.findViewById(R.id.ll_good_price).performClick();
        waitRows(rows, R.id.tv_good_price, "¥129.00", "¥39.90");
        // a new search on the results screen, then the result opens its detail
        ((EditText) list.findViewById(R.id.et_goods_search)).setText("龙井");
        list.findViewById(R.id.tv_search).performClick();
        waitRows(rows, R.id.tv_good_name, "明前西湖龙井");
        // The only result opens its detail with pid "102".
        rows.getChildAt(0).performClick();
        assertEquals("102", next(list, ShopDetailActivity.class).getStringExtra("pid"));
    }

    @Test
    public void job17_searchChecks() {
        loginAs("13800000004");
        HomeActivity home = start(HomeActivity.class, null);
        ((EditText) tab(home).findViewById(R.id.editText)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForToast("搜索内容不能为空");
        home.findViewById(R.id.nav_cate).performClick();
        View cate = tab(home);
        // Reset before each repeated toast, so each waitForToast must see a new one rather than
        // the last one.
        ShadowToast.reset();
        cate.findViewById(R.id.tv_search).performClick();
        waitForToast("搜索内容不能为空");
        // No screen was started by the refused searches.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        ((EditText) cate.findViewById(R.id.et_search)).setText("不存在的商品");
        cate.findViewById(R.id.tv_search).performClick();
        GoodsListSearchActivity list = start(GoodsListSearchActivity.class, next(home, GoodsListSearchActivity.class));
        // A search with no results shows tv_good_list_null instead of rows.
        waitFor(() -> list.findViewById(R.id.tv_good_list_null).getVisibility() == View.VISIBLE);
        EditText box = list.findViewById(R.id.et_goods_search);
        box.setText("");
        ShadowToast.reset();
        list.findViewById(R.id.tv_search).performClick();
        waitForToast("还未输入搜索内容");
        ShadowToast.reset();
        // The keyboard's search action on the results screen gets the same refusal as the button.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForToast("还未输入搜索内容");
    }

    @Test
    public void job18_browseCategoriesAndSortTheGoodsOfOne() {
        loginAs("13800000004");
        // Moved into class 21, so the list opened for that sub-category holds the two goods
        // checked below.
        store.goods("104").put("classId", "21");
        HomeActivity home = start(HomeActivity.class, null);
        home.findViewById(R.id.nav_cate).performClick();
        View cate = tab(home);
        RecyclerView menu = cate.findViewById(R.id.rl_menu);
        RecyclerView subs = cate.findViewById(R.id.rl_detail);
        waitRows(menu, R.id.tv_name, "食品饮料", "美妆个护", "家居厨具");
        waitRows(subs, R.id.tv_name, "休闲零食", "茶饮冲调");
        // Picking a top-level category reloads the sub-category list on the right.
        menu.getChildAt(1).performClick();
        waitRows(subs, R.id.tv_name, "面部护理", "洗护清洁");
        subs.getChildAt(0).performClick();
        Intent intent = next(home, GoodsListActivity.class);
        assertEquals("21", intent.getStringExtra("classId"));
        GoodsListActivity list = start(GoodsListActivity.class, intent);
        assertEquals("面部护理", text(list.getWindow().getDecorView(), R.id.tv_title));
        RecyclerView rows = list.findViewById(R.id.rl_good_list);
        waitRows(rows, R.id.tv_good_name, "氨基酸洗发水", "玻尿酸保湿面霜");
        list.findViewById(R.id.tv_good_sale).performClick();
        // Sales sort shows the larger count first: 560 before 150.
        waitRows(rows, R.id.tv_good_sale_num, "销量：560", "销量：150");
        list.findViewById(R.id.tv_good_new).performClick();
        waitRows(rows, R.id.tv_good_name, "氨基酸洗发水", "玻尿酸保湿面霜");
        list.findViewById(R.id.ll_good_price).performClick();
        waitRows(rows, R.id.tv_good_price, "¥39.90", "¥129.00");
        list.findViewById(R.id.ll_good_price).performClick();
        waitRows(rows, R.id.tv_good_price, "¥129.00", "¥39.90");
        // tv_good_all brings back the server's own order.
        list.findViewById(R.id.tv_good_all).performClick();
        waitRows(rows, R.id.tv_good_name, "玻尿酸保湿面霜", "氨基酸洗发水");
        rows.getChildAt(1).performClick();
        assertEquals("104", next(list, ShopDetailActivity.class).getStringExtra("pid"));
    }

    @Test
    public void job18_categoryPagesAndEmptyCategory() {
        loginAs("13800000004");
        // A top-level category with no sub-categories, used for the empty-state check at the end.
        store.classes.add(JSONObject.parseObject("{\"id\":\"4\",\"name\":\"数码家电\",\"parentId\":\"\",\"icon\":\"\"}"));
        // i from 3 to 20 adds 18 sub-categories, ids "33" to "320", under category 3. With its 2
        // existing ones that makes the 20 of the paging check.
        for (int i = 3; i <= 20; i++) {
            store.classes.add(JSONObject.parseObject("{\"id\":\"3" + i + "\",\"name\":\"厨具" + i + "\",\"parentId\":\"3\",\"icon\":\"\"}"));
        }
        HomeActivity home = start(HomeActivity.class, null);
        home.findViewById(R.id.nav_cate).performClick();
        View cate = tab(home);
        RecyclerView menu = cate.findViewById(R.id.rl_menu);
        RecyclerView subs = cate.findViewById(R.id.rl_detail);
        SmartRefreshLayout srl = cate.findViewById(R.id.srl);
        waitRows(menu, R.id.tv_name, "食品饮料", "美妆个护", "家居厨具", "数码家电");
        // 20 sub-categories: 18 on the first page, 2 more on loading more; then another category starts at its first page
        menu.getChildAt(2).performClick();
        waitFor(() -> subs.getAdapter().getItemCount() == 18);
        // autoLoadMore returns true when it starts loading. The second page brings the count to
        // 20, and loading has ended after that.
        assertTrue(srl.autoLoadMore());
        waitFor(() -> subs.getAdapter().getItemCount() == 20);
        assertFalse(srl.isLoading());
        // a refresh empties the list at once: scrolling it before the answer meets no row that is gone
        assertTrue(srl.autoRefresh());
        subs.scrollBy(0, 3000);
        // The refresh ends back at the first page of 18.
        waitFor(() -> subs.getAdapter().getItemCount() == 18);
        menu.getChildAt(0).performClick();
        waitRows(subs, R.id.tv_name, "休闲零食", "茶饮冲调");
        // Refreshing a category with fewer rows than one page keeps the same two rows and adds no
        // duplicates.
        assertTrue(srl.autoRefresh());
        waitFor(() -> !srl.isRefreshing());
        waitRows(subs, R.id.tv_name, "休闲零食", "茶饮冲调");

        menu.getChildAt(3).performClick();
        // The empty category shows tv_empty with its message instead of rows.
        waitFor(() -> cate.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertEquals("该分类下还没有商品", text(cate, R.id.tv_empty));
    }

    @Test
    public void job19_flashSalesAndGroupDealsCountDownAndLeaveTheList() {
        loginAs("13800000004");
        // The flash sale ends 120 s from now, so both its count-down and its removal can be
        // watched.
        store.goods("105").put("spikeEnd", inSeconds(120));
        HomeActivity home = start(HomeActivity.class, null);
        assertEquals("今日秒杀", ((TextView) ((ViewGroup) tab(home).findViewById(R.id.ll_good_team)).getChildAt(0)).getText().toString());
        tab(home).findViewById(R.id.ll_good_team).performClick();
        HomeSaleActivity sale = start(HomeSaleActivity.class, next(home, HomeSaleActivity.class));
        List<Fragment> pages = sale.getSupportFragmentManager().getFragments();
        // Page 0 holds flash sales and page 1 holds group deals, each in its own rl.
        RecyclerView spikes = pages.get(0).getView().findViewById(R.id.rl);
        RecyclerView groups = pages.get(1).getView().findViewById(R.id.rl);
        waitRows(spikes, R.id.tv_good_name, "智能电饭煲（限时秒杀）");
        waitRows(groups, R.id.tv_good_name, "麦饭石不粘锅（团购）");
        assertEquals(Arrays.asList("¥129.00", "¥259.00", "已售70%"),
                texts(groups.getChildAt(0), R.id.tv_good_price, R.id.tv_price_original, R.id.tv_hpv));
        // rows bound again a second later count down from the time left then
        long[] left = {left(spikes), left(groups)};
        // After pending work runs, rows bound again must count down from the new time left, which
        // is less than before.
        settle();
        spikes.getAdapter().notifyDataSetChanged();
        groups.getAdapter().notifyDataSetChanged();
        waitRows(spikes, R.id.tv_good_name, "智能电饭煲（限时秒杀）");
        waitRows(groups, R.id.tv_good_name, "麦饭石不粘锅（团购）");
        assertTrue(left(spikes) < left[0] && left(groups) < left[1]);
        // the tabs: 今日团品 shows the group page; a group deal opens its detail as type 3
        ViewGroup strip = (ViewGroup) ((ViewGroup) sale.findViewById(R.id.tab)).getChildAt(0);
        strip.getChildAt(1).performClick();
        waitFor(() -> ((android.support.v4.view.ViewPager) sale.findViewById(R.id.vp)).getCurrentItem() == 1);
        groups.getChildAt(0).performClick();
        Intent group = next(sale, ShopDetailActivity.class);
        // A group deal opens its detail with type "3" and isSale true.
        assertEquals(Arrays.asList("106", "3", true), Arrays.asList(group.getStringExtra("pid"),
                group.getStringExtra("type"), group.getBooleanExtra("isSale", false)));
        spikes.getChildAt(0).performClick();
        Intent spike = next(sale, ShopDetailActivity.class);
        // A flash sale opens its detail with its id as both pid and spikeId, and type "0".
        assertEquals(Arrays.asList("105", "105", "0"), Arrays.asList(spike.getStringExtra("pid"),
                spike.getStringExtra("spikeId"), spike.getStringExtra("type")));
        // the flash sale's count-down reaches zero: the item leaves the list; once ended, a reload no longer brings it
        idleUntil(() -> spikes.getAdapter().getItemCount() == 0);
        // Called with no texts, it waits until no row carries a name.
        waitRows(spikes, R.id.tv_good_name);
        // Once the sale has ended on the server, a refresh does not bring it back and shows
        // tv_null. The group list still holds its one deal.
        store.goods("105").put("spikeEnd", inSeconds(-1));
        ((SmartRefreshLayout) pages.get(0).getView().findViewById(R.id.srl)).autoRefresh();
        waitFor(() -> pages.get(0).getView().findViewById(R.id.tv_null).getVisibility() == View.VISIBLE);
        assertEquals(1, groups.getAdapter().getItemCount());
    }

    @Test
    public void job20_goodsDetailShowsPricesFeeSoldShareSpecsAndCountDown() {
        loginAs("13800000004");
        store.goods("105").put("spikeEnd", inSeconds(120));
        // A 1000 ms sound with a 5000 ms preparation delay. Creating the screen must take under
        // 5000 ms of uptime.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MP3), new ShadowMediaPlayer.MediaInfo(1000, 5000));
        long opening = SystemClock.uptimeMillis();
        ShopDetailActivity detail = start(ShopDetailActivity.class, new Intent().putExtra("pid", "105")
                .putExtra("spikeId", "105").putExtra("isSale", true).putExtra("type", "0"));
        assertTrue(SystemClock.uptimeMillis() - opening < 5000);   // the sound loads without holding the main thread
        View root = detail.getWindow().getDecorView();
        waitFor(() -> "智能电饭煲（限时秒杀）".equals(text(root, R.id.tv_name)));
        // Texts of the listed views, in the order of the ids given.
        assertEquals(Arrays.asList("分销商价:", "￥199.00", "团购价:199.00", "399.00", "运费:0.00", "已售69%", "容量:3L"),
                texts(root, R.id.tv_price_name, R.id.tv_price, R.id.tv_price_oral, R.id.tv_price_team, R.id.tv_kdf,
                        R.id.tv_hpv, R.id.tv_fl));
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_spike).getVisibility());
        assertEquals(2, ((RecyclerView) root.findViewById(R.id.rl2)).getAdapter().getItemCount());
        // the parameters popup, and a detail picture opens the picture viewer
        root.findViewById(R.id.fl_detail).performClick();
        // The parameters popup shows tv_empty when there are no parameters. It is dismissed so it
        // does not stay the latest popup.
        PopupWindow params = latestPopup();
        assertEquals(View.VISIBLE, params.getContentView().findViewById(R.id.tv_empty).getVisibility());
        params.dismiss();
        RecyclerView imgs = root.findViewById(R.id.rl2);
        waitFor(() -> imgs.getChildCount() == 2);
        rebindBeforePicture(imgs, R.id.iv, "http://img.shop.example/late.png", "http://img.shop.example/late.png");
        // The second picture opens the viewer at position 1 with all of the goods' pictures.
        imgs.getChildAt(1).performClick();
        Intent look = next(detail, MyLookImgActivity.class);
        assertEquals(1, look.getIntExtra("position", -1));
        assertEquals(store.goods("105").getJSONArray("goodsImg"), look.getStringArrayListExtra("images"));
        // the flash sale ends while the screen is open
        idleUntil(() -> "已结束".equals(text(root, R.id.tv_spike)));
        assertEquals(View.GONE, root.findViewById(R.id.countdownView).getVisibility());
        assertFalse(root.findViewById(R.id.tv_add_cart).isClickable());
        // the detail pictures' other adapter keeps a row's picture the same way
        GoodDetailRoot.DataBean.DetailImgsBean own = new GoodDetailRoot.DataBean.DetailImgsBean();
        GoodDetailRoot.DataBean.DetailImgsBean late = new GoodDetailRoot.DataBean.DetailImgsBean();
        own.setImgurl("/img/goods105d1.png");
        late.setImgurl("/img/late.png");
        // Built, measured and laid out by hand, so the adapter has rows on screen before a row is
        // bound again.
        RecyclerView list = new RecyclerView(detail);
        list.setLayoutManager(new LinearLayoutManager(detail));
        new MyGoodDetailImgsAdapter(detail, new ArrayList<>(Arrays.asList(own))).bindToRecyclerView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        rebindBeforePicture(list, R.id.iv_detail_img, late, "http://www.shop.example/img/late.png");
    }

    @Test
    public void job21_specAndQuantityFollowTheChosenProduct() {
        loginAs("13800000004");
        // The 750ml product gets a stock of 2, which becomes the quantity cap checked below.
        store.product("1042").put("stock", 2);
        ShopDetailActivity detail = start(ShopDetailActivity.class, new Intent().putExtra("pid", "104"));
        View root = detail.getWindow().getDecorView();
        // The first spec values show on the detail screen once its product has loaded.
        waitFor(() -> "香型:薄荷*容量:400ml".equals(text(root, R.id.tv_fl)));
        root.findViewById(R.id.ll_color).performClick();
        View pop = latestPopup().getContentView();
        assertEquals("￥39.90", text(pop, R.id.tv_price));
        // Row 1, value 1 picks 750ml. Its product comes from goods/getProduct, which changes the
        // price from 39.90 to 59.90.
        tapLabel(pop, 1, 1);
        waitFor(() -> "￥59.90".equals(text(pop, R.id.tv_price)));
        assertTrue(ShopServer.secure("goods/getProduct"));
        assertEquals("已选：香型:薄荷*容量:750ml", text(pop, R.id.tv_spec_txt));
        // quantity: never below 1, never above the chosen product's stock (2)
        tap(pop.findViewById(R.id.iv_jian));
        assertEquals("1", text(pop, R.id.tv_num));
        for (int i = 0; i < 3; i++) {
            tap(pop.findViewById(R.id.iv_add));
        }
        assertEquals("2", text(pop, R.id.tv_num));
        // Confirming carries the chosen product's spec, price and sold share back to the detail
        // screen.
        pop.findViewById(R.id.tv_pop_color_ok).performClick();
        waitFor(() -> "香型:薄荷*容量:750ml".equals(text(root, R.id.tv_fl)));
        assertEquals("￥59.90", text(root, R.id.tv_price));
        assertEquals("已售99%", text(root, R.id.tv_hpv));
        // 玫瑰 750ml has no stock
        root.findViewById(R.id.ll_color).performClick();
        // Picking the other scent with 750ml reaches product 1044, whose stock is 0. The confirm
        // button shows the stock text and stops being clickable, and the test checks the store
        // still holds 0.
        tapLabel(pop, 0, 1);
        waitForToast("商品库存不足，敬请期待");
        assertEquals("库存不足", text(pop, R.id.tv_pop_color_ok));
        assertFalse(pop.findViewById(R.id.tv_pop_color_ok).isClickable());
        assertEquals(0, store.product("1044").getIntValue("stock"));
        // Switching to 400ml reaches a product with stock, and the button returns to confirm.
        tapLabel(pop, 1, 0);
        waitFor(() -> "确定".equals(text(pop, R.id.tv_pop_color_ok)));
        assertEquals("已选：香型:玫瑰*容量:400ml", text(pop, R.id.tv_spec_txt));
        // no product has the first values of the specs (薄荷, 400ml): the screen starts at the first product there is
        store.products.remove(store.product("1041"));
        ShopDetailActivity other = start(ShopDetailActivity.class, new Intent().putExtra("pid", "104"));
        waitFor(() -> "香型:薄荷*容量:750ml".equals(text(other.getWindow().getDecorView(), R.id.tv_fl)));
        other.findViewById(R.id.ll_color).performClick();
        assertEquals("已选：香型:薄荷*容量:750ml", text(latestPopup().getContentView(), R.id.tv_spec_txt));
    }

    @Test
    public void job20_21_errorsAndNoStock() {
        loginAs("13800000004");
        // no stock at all: buying now is refused on the detail screen
        ShopDetailActivity tea = start(ShopDetailActivity.class, new Intent().putExtra("pid", "102"));
        waitFor(() -> "明前西湖龙井".equals(text(tea.getWindow().getDecorView(), R.id.tv_name)));
        // Goods 102 has no stock, so buy-now is refused with a toast.
        tea.findViewById(R.id.tv_go_pay).performClick();
        waitForToast("商品库存不足，敬请期待");
        // a product the server no longer has → 加载失败
        ShopDetailActivity nuts = start(ShopDetailActivity.class, new Intent().putExtra("pid", "101"));
        waitFor(() -> "每日坚果礼盒".equals(text(nuts.getWindow().getDecorView(), R.id.tv_name)));
        // Removed after the screen has loaded. Picking the 1000g spec then finds no product, and
        // the button shows the load-failed text.
        store.products.remove(store.product("1012"));
        nuts.findViewById(R.id.tv_add_cart).performClick();
        View pop = latestPopup().getContentView();
        tapLabel(pop, 0, 1);
        waitForToast("该规格暂无商品");
        assertEquals("加载失败", text(pop, R.id.tv_pop_color_ok));
        // goods taken off sale
        store.goods("103").put("onSale", false);
        ShadowToast.reset();
        ShopDetailActivity gone = start(ShopDetailActivity.class, new Intent().putExtra("pid", "103"));
        waitForToast("商品不存在或已下架");
        assertEquals("", text(gone.getWindow().getDecorView(), R.id.tv_name));
        gone.findViewById(R.id.tv_go_pay).performClick();   // nothing to buy
        assertEquals("商品不存在或已下架", ShadowToast.getTextOfLatestToast());
    }

    // ---------- helpers ----------

    private static Intent next(Activity from, Class<?> type) {
        // Takes and removes the next started intent and checks its target. If no screen was
        // started, it fails with a NullPointerException.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    private static View tab(FragmentActivity home) {
        waitFor(() -> true);
        // The view of the fragment currently in the home screen's content area, which holds the
        // tab just chosen.
        return home.getSupportFragmentManager().findFragmentById(R.id.id_fragment_content).getView();
    }

    /** Waits until the list shows exactly these texts in the view {@code id} of its rows. */
    private static void waitRows(RecyclerView rv, int id, String... want) {
        waitFor(() -> {
            // Rows appear only after layout, so each try lays the list out first. Rows without the
            // view id are skipped.
            layout(rv);
            List<String> got = new ArrayList<>();
            for (int i = 0; i < rv.getChildCount(); i++) {
                View v = rv.getChildAt(i).findViewById(id);
                if (v != null) {
                    got.add(((TextView) v).getText().toString());
                }
            }
            // Count and order must match exactly, and an empty want matches a list with no
            // matching rows.
            return got.equals(Arrays.asList(want));
        });
    }

    /** Lays the list out as the next frame would. */
    private static void layout(View v) {
        // Exactly 1080 wide and at most 5000 high. The layout then uses the measured height.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
    }

    private static List<String> texts(View root, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            out.add(text(root, id));
        }
        return out;
    }

    private static PopupWindow latestPopup() {
        waitFor(() -> true);
        // The popup shown last in the app, after the wait has let a popup opened by a click
        // appear.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** In the spec popup, taps value {@code value} of spec row {@code row}. */
    private static void tapLabel(View pop, int row, int value) {
        RecyclerView rows = pop.findViewById(R.id.rl);
        // Spec rows load after the popup opens, so it waits until row index row exists.
        waitFor(() -> {
            layout(rows);
            return rows.getChildCount() > row;
        });
        ViewGroup labels = rows.getChildAt(row).findViewById(R.id.lab);
        labels.getChildAt(value).performClick();
    }

    /** A finger's tap: only a clickable view reacts. */
    private static void tap(View v) {
        // performClick would fire even on a view that is not clickable, so this check keeps
        // disabled buttons inert.
        if (v.isClickable()) {
            v.performClick();
        }
    }

    /** Lets the device clock run on, ten seconds at a time, until the count-downs have done their work. */
    private static void idleUntil(BooleanSupplier done) {
        // At most 15 rounds of 10 s, 150 s in all. The assertion fails if the condition is still
        // false after that.
        for (int i = 0; i < 15 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        }
        assertTrue(done.getAsBoolean());
    }

    /** The seconds the first row's count-down shows. */
    private static long left(RecyclerView rv) {
        ViewGroup c = rv.getChildAt(0).findViewById(R.id.countdownView);
        long s = 0;
        // Children 0, 2 and 4 hold hours, minutes and seconds, with separators between them. For
        // example, 0, 1, 59 gives (0 × 60 + 1) × 60 + 59 = 119.
        for (int i = 0; i < 5; i += 2) {   // hours : minutes : seconds
            s = s * 60 + Long.parseLong(((TextView) c.getChildAt(i)).getText().toString());
        }
        return s;
    }

    private static String inSeconds(int s) {
        // The local time s seconds from now in the store's date format. A negative s gives a time
        // already past.
        return LocalDateTime.now().plusSeconds(s).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
