/*
 * Shows the user's orders in five tabs without fragments: each page is an inflated layout holding
 * a SmartRefreshLayout around a RecyclerView with its own MyRlOrderAllAdapter. Lists are fetched
 * through HttpUtil.loadOk with this activity as the callback, and each request is tagged so that
 * flush can tell the responses apart. Tab index i lines up with srls.get(i), the fields numbered
 * i+1 and the request type String.valueOf(i). Pull-to-refresh and load-more handlers find their
 * tab from the TabLayout selection. Strings posted to EventBus trigger full reloads or order
 * requests.
 */
package com.example.shopmrt.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.shopmrt.R;
import com.example.shopmrt.adapter.MyRlOrderAllAdapter;
import com.example.shopmrt.adapter.MyTitleAdapter;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.root.MiddleOutTotalRoot;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.example.shopmrt.utils.SkipUtils;
import com.example.shopmrt.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class OrderAllActivityCopy extends BaseActivity {
    private TabLayout tabLayout;
    /**
     * Page views in tab order; MyTitleAdapter receives this list as the ViewPager's pages.
     */
    private ArrayList<View> list;
    private ArrayList<String> titles;
    private MyTitleAdapter adapter;
    private TextView tv_empty1, tv_empty2, tv_empty3, tv_empty4, tv_empty5, tv_money_total, tv_order_total;
    private RecyclerView rl1, rl2, rl3, rl4, rl5;
    /**
     * One page counter per tab, each starting at 1. Refresh resets a counter to 1, and load-more
     * increments it before the request, so the first load-more asks for page 2.
     */
    private int pageNumber1 = 1, pageNumber2 = 1, pageNumber3 = 1, pageNumber4 = 1, pageNumber5 = 1;
    private boolean isClear1, isClear2, isClear3, isClear4, isClear5;
    private View v1, v2, v3, v4, v5;
    /**
     * Refresh layouts in tab order, so a tab index picks its layout with srls.get(index).
     */
    private ArrayList<SmartRefreshLayout> srls;
    private SmartRefreshLayout srl1, srl2, srl3, srl4, srl5;
    private MyRlOrderAllAdapter adapter1, adapter2, adapter3, adapter4, adapter5;
    private ImageView iv_right_icon;
    private ViewPager vp;
    private LinearLayout ll_order_msg;
    /**
     * Order ids that the event handler sends with remove, confirm and cancel requests.
     */
    private String deleteId, confirmId, cancelId;
    private int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_all);

        EventBus.getDefault().register(this);
        pos = getIntent().getIntExtra("position", 0);
        // srls must exist before init, because init adds the five refresh layouts to it.
        srls = new ArrayList<>();
        init();
        initData();

    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("我的订单");
        tabLayout = findViewById(R.id.tab);
        tv_money_total = findViewById(R.id.tv_money_total);
        tv_order_total = findViewById(R.id.tv_order_total);
        ll_order_msg = findViewById(R.id.ll_order_msg);
        iv_right_icon = findViewById(R.id.iv_right_icon2);
        vp = findViewById(R.id.vp);
        // All five pages come from the same layout, so ids such as srl, rl and tv_empty repeat;
        // each lookup goes through its own page view, not the activity.
        v1 = View.inflate(mContext, R.layout.item_vp_fire_msg, null);
        v2 = View.inflate(mContext, R.layout.item_vp_fire_msg, null);
        v3 = View.inflate(mContext, R.layout.item_vp_fire_msg, null);
        v4 = View.inflate(mContext, R.layout.item_vp_fire_msg, null);
        v5 = View.inflate(mContext, R.layout.item_vp_fire_msg, null);
        srl1 = v1.findViewById(R.id.srl);
        srl2 = v2.findViewById(R.id.srl);
        srl3 = v3.findViewById(R.id.srl);
        srl4 = v4.findViewById(R.id.srl);
        srl5 = v5.findViewById(R.id.srl);
        // Load-more starts off on every page; pull-to-refresh remains available.
        srl1.setEnableLoadMore(false);
        srl2.setEnableLoadMore(false);
        srl3.setEnableLoadMore(false);
        srl4.setEnableLoadMore(false);
        srl5.setEnableLoadMore(false);
        srls.add(srl1);
        srls.add(srl2);
        srls.add(srl3);
        srls.add(srl4);
        srls.add(srl5);
        rl1 = v1.findViewById(R.id.rl);
        rl2 = v2.findViewById(R.id.rl);
        rl3 = v3.findViewById(R.id.rl);
        rl4 = v4.findViewById(R.id.rl);
        rl5 = v5.findViewById(R.id.rl);
        tv_empty1 = v1.findViewById(R.id.tv_empty);
        tv_empty2 = v2.findViewById(R.id.tv_empty);
        tv_empty3 = v3.findViewById(R.id.tv_empty);
        tv_empty4 = v4.findViewById(R.id.tv_empty);
        tv_empty5 = v5.findViewById(R.id.tv_empty);
        iv_right_icon.setVisibility(View.VISIBLE);
        iv_right_icon.setImageResource(R.mipmap.search_white);
        iv_right_icon.setOnClickListener(this);
        tv_empty1.setText("您暂无相关类型订单");
        tv_empty2.setText("您暂无相关类型订单");
        tv_empty3.setText("您暂无相关类型订单");
        tv_empty4.setText("您暂无相关类型订单");
        tv_empty5.setText("您暂无相关类型订单");


        // Each RecyclerView gets its own LayoutManager, since RecyclerView refuses a LayoutManager
        // that is already attached to another one.
        LinearLayoutManager layoutmanager = new LinearLayoutManager(mContext);
        layoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        rl1.setLayoutManager(layoutmanager);

        LinearLayoutManager layoutmanager1 = new LinearLayoutManager(mContext);
        layoutmanager1.setOrientation(LinearLayoutManager.VERTICAL);
        rl2.setLayoutManager(layoutmanager1);

        LinearLayoutManager layoutmanager2 = new LinearLayoutManager(mContext);
        layoutmanager2.setOrientation(LinearLayoutManager.VERTICAL);
        rl3.setLayoutManager(layoutmanager2);

        LinearLayoutManager layoutmanager3 = new LinearLayoutManager(mContext);
        layoutmanager3.setOrientation(LinearLayoutManager.VERTICAL);
        rl4.setLayoutManager(layoutmanager3);

        LinearLayoutManager layoutmanager4 = new LinearLayoutManager(mContext);
        layoutmanager4.setOrientation(LinearLayoutManager.VERTICAL);
        rl5.setLayoutManager(layoutmanager4);


    }

    private void initData() {
        // Adapters start with an empty list, and the loading layout is shown as the empty view
        // until rows arrive.
        adapter1 = new MyRlOrderAllAdapter(mContext, null, new ArrayList<>());
        adapter2 = new MyRlOrderAllAdapter(mContext, null, new ArrayList<>());
        adapter3 = new MyRlOrderAllAdapter(mContext, null, new ArrayList<>());
        adapter4 = new MyRlOrderAllAdapter(mContext, null, new ArrayList<>());
        adapter5 = new MyRlOrderAllAdapter(mContext, null, new ArrayList<>());
        adapter1.setEmptyView(View.inflate(mContext, R.layout.item_loading, null));
        adapter2.setEmptyView(View.inflate(mContext, R.layout.item_loading, null));
        adapter3.setEmptyView(View.inflate(mContext, R.layout.item_loading, null));
        adapter4.setEmptyView(View.inflate(mContext, R.layout.item_loading, null));
        adapter5.setEmptyView(View.inflate(mContext, R.layout.item_loading, null));
        // Attaches adapters to RecyclerViews in matching index order; adapter1 serves rl1, which
        // is on page v1.
        adapter1.bindToRecyclerView(rl1);
        adapter2.bindToRecyclerView(rl2);
        adapter3.bindToRecyclerView(rl3);
        adapter4.bindToRecyclerView(rl4);
        adapter5.bindToRecyclerView(rl5);
        adapter1.setOnItemChildClickListener(this);
        adapter2.setOnItemChildClickListener(this);
        adapter3.setOnItemChildClickListener(this);
        adapter4.setOnItemChildClickListener(this);
        adapter5.setOnItemChildClickListener(this);
        list = new ArrayList<>();
        list.add(v1);
        list.add(v2);
        list.add(v3);
        list.add(v4);
        list.add(v5);
        // Titles must follow the order of list, and each title's index is the type code its page
        // requests.
        titles = new ArrayList<>();
        titles.add("全部");
        titles.add("待审核");
        titles.add("待发货");
        titles.add("待收货");
        titles.add("问题订单");
        tabLayout.setupWithViewPager(vp);
        adapter = new MyTitleAdapter(list, titles);
        vp.setAdapter(adapter);
        // pos indexes srls directly, so an extra outside 0..4 throws IndexOutOfBoundsException at
        // srls.get even though the ViewPager clamps.
        vp.setCurrentItem(pos);
        setSmartRefreshLayout(srls.get(pos), "1");
        // The order summary bar shows only on tab 1; onPageSelected repeats this rule so the bar
        // follows the selected tab.
        ll_order_msg.setVisibility(pos == 1 ? View.VISIBLE : View.GONE);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs each time a page becomes selected, and configures that page's refresh
                // layout again.
                setSmartRefreshLayout(srls.get(position), "1");
                ll_order_msg.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // One listener serves all five layouts, so onRefresh and onLoadMore use the selected tab
        // rather than the layout passed in.
        srl1.setOnRefreshListener(this);
        srl1.setOnLoadMoreListener(this);
        srl2.setOnRefreshListener(this);
        srl2.setOnLoadMoreListener(this);
        srl3.setOnRefreshListener(this);
        srl3.setOnLoadMoreListener(this);
        srl4.setOnRefreshListener(this);
        srl4.setOnLoadMoreListener(this);
        srl5.setOnRefreshListener(this);
        srl5.setOnLoadMoreListener(this);
        // Starts five page-1 requests, one per type code from "0" to "4"; their responses arrive
        // tagged "OrderList0" to "OrderList4".
        getData("0", pageNumber1);
        getData("1", pageNumber2);
        getData("2", pageNumber3);
        getData("3", pageNumber4);
        getData("4", pageNumber5);

    }

    /**
     * Builds a JSON body from the stored user id, the type, a fixed page size of 10 and the page
     * number. For example, getData("2", 3) sends type "2" and pageNumber "3" under the tag
     * "OrderList2".
     */
    private void getData(String type, int pageNumber) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("type", type);
        map.put("pageSize", "10");
        map.put("pageNumber", String.valueOf(pageNumber));

        HttpUtil.loadOk(this, "https://www.shop.example/api/order/getOrderList", new JSONObject(map).toString(), this, "OrderList" + type, false);

    }

    /**
     * Asks for order totals with type fixed at "1"; flush receives the answer under "OrderMsg" and
     * fills the money and count labels.
     */
    private void getOrderMsg() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("type", "1");
        HttpUtil.loadOk(this, "https://www.shop.example/api/order/getOrderListNum", new JSONObject(map).toString(), this, "OrderMsg", false);

    }


    /**
     * The body carries only userId and id, and operateType appears only in the tag. Calls with "0"
     * and "6" therefore send the same request and differ only in how flush treats the reply.
     */
    private void orderOperate(String id, String operateType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("id", id);
        HttpUtil.loadOk(this, "https://www.shop.example/api/order/ReceivGood", new JSONObject(map).toString(), this, "OrderOperate" + operateType, true);
    }

    /**
     * Sends the id held in deleteId; flush answers the "OrderRemove" tag by reloading every tab
     * and showing a toast.
     */
    private void orderRemove() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("id", deleteId);
        HttpUtil.loadOk(this, "https://www.shop.example/api/order/removeOrder", new JSONObject(map).toString(), this, "OrderRemove", true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_right_icon2) {
            SkipUtils.toOrderSearchListActivity(this);
        }


    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int viewId = view.getId();
        if (viewId == R.id.ll_good_msg) {
            int pos = tabLayout.getSelectedTabPosition();
            switch (pos) {
                case 0:


                    break;
                case 1:
                    break;

                default:
                    break;
            }

        } else if (viewId == R.id.tv_btn1) {
            int pos = tabLayout.getSelectedTabPosition();


        } else if (viewId == R.id.tv_btn2) {
            int pos = tabLayout.getSelectedTabPosition();


        } else if (viewId == R.id.tv_btn3) {
            int pos = tabLayout.getSelectedTabPosition();


        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        int pos = tabLayout.getSelectedTabPosition();
        switch (pos) {
            case 0:
                pageNumber1 = 1;
                getData("0", 1);
                break;
            case 1:
                pageNumber2 = 1;
                getData("1", 1);
                break;
            case 2:
                pageNumber3 = 1;
                getData("2", 1);
                break;
            case 3:
                pageNumber4 = 1;
                getData("3", 1);
                break;
            case 4:
                pageNumber5 = 1;
                getData("4", 1);
                break;
            default:
                break;

        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        Log.e("onLoadMore", "onLoadMore-----position----" + tabLayout.getSelectedTabPosition());
        int pos = tabLayout.getSelectedTabPosition();
        switch (pos) {
            case 0:
                isClear1 = false;
                getData("0", ++pageNumber1);
                break;
            case 1:
                isClear2 = false;
                getData("1", ++pageNumber2);
                break;
            case 2:
                isClear3 = false;
                getData("2", ++pageNumber3);
                break;
            case 3:
                isClear4 = false;
                getData("3", ++pageNumber4);
                break;
            case 4:
                isClear5 = false;
                getData("4", ++pageNumber5);
                break;
            default:
                break;

        }
    }

    @Override
    public void flush(String result, String tag) {
        super.flush(result, tag);

        switch (tag) {
            case "OrderRemove":
                refreshAllOrder();
                ToastUtils.showToast(mContext, "删除成功");
                break;
            case "OrderMsg":
                MiddleOutTotalRoot root = JSON.parseObject(result, MiddleOutTotalRoot.class);
                tv_money_total.setText("总金额:" + root.getData().getAllPrice());
                tv_order_total.setText("总订单数:" + root.getData().getNumber());
                break;
            case "OrderOperate0":
                refreshAllOrder();
                ToastUtils.showToast(mContext, "确认成功");
                break;

            default:
                break;

        }

    }

    /**
     * Resets all five counters before requesting, so every tab asks again for page 1, from type
     * "0" to type "4".
     */
    public void refreshAllOrder() {
        pageNumber1 = 1;
        pageNumber2 = 1;
        pageNumber3 = 1;
        pageNumber4 = 1;
        pageNumber5 = 1;
        getData("0", 1);
        getData("1", pageNumber2);
        getData("2", pageNumber3);
        getData("3", pageNumber4);
        getData("4", pageNumber5);
    }

    @Subscribe
    public void event(String event) {
        switch (event) {
            case "orderPayOk":
                Log.e("event", "支付成功--------------");
                refreshAllOrder();
                // When page 2 is not already current, switching to it fires onPageSelected, which
                // sets up tab 2's refresh layout and hides the summary bar.
                vp.setCurrentItem(2);
                break;
            case "orderRefresh":
                refreshAllOrder();
                break;
            case "orderCancel":
                // Cancel and confirm use the same request and differ only in the tag suffix, "6"
                // or "0".
                orderOperate(cancelId, "6");
                break;
            case "orderDelete":
                orderRemove();
                break;
            case "orderConfirm":
                Log.e("event", "Event_good_comment---全部订单----订单确认成功");
                orderOperate(confirmId, "0");
                break;
            case "goodRefund":
                Log.e("event", "Event_good_comment---全部订单----申请成功");
                refreshAllOrder();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the bus stops delivering after the activity
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
