/*
 * Shows a searchable list of the user's orders on a single-page ViewPager, filling a RecyclerView
 * from the reply to a search request that carries the stored user id and the trimmed search text.
 * A search starts from the search button, the keyboard search action or pull-to-refresh, and each
 * of these first resets the page counter to 1 so the reply replaces the list. Item buttons open
 * detail, share or logistics screens, or show confirm and delete popups. The EventBus strings
 * "orderConfirm" and "orderDelete" then send the receive or remove request for the id stored when
 * the popup was opened. Network replies arrive in flush keyed by a tag string, and a successful
 * operation posts "orderRefresh" and re-runs the search.
 */
package com.example.shopmrt.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.shopmrt.R;
import com.example.shopmrt.adapter.MyRlOrderSearchAdapter;
import com.example.shopmrt.adapter.MyTitleAdapter;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.popup.PopupConfirmOrder;
import com.example.shopmrt.popup.PopupDeleteOrder;
import com.example.shopmrt.root.OrderSearchListRoot;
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

public class OrderSearchListActivity extends BaseActivity {

    private ViewPager vp;

    private SmartRefreshLayout srl1;
    private RecyclerView rl1;
    private TextView tv_empty1;
    private EditText etSearch;
    private TextView tvSearch;
    private LinearLayout llSearch;

    private View v1;


    /**
     * Page counter checked in flush: when it is 1 the reply replaces data1, otherwise it is
     * appended.
     */
    private int pageNumber1 = 1;

    /**
     * Backing list handed to adapter1. flush clears and refills this same instance and then
     * notifies, so the adapter keeps seeing it.
     */
    private ArrayList<OrderSearchListRoot.DataBean> data1;

    private MyRlOrderSearchAdapter adapter1;
    private MyTitleAdapter adapter;

    private boolean isClear1;
    /**
     * Overwritten on every item child click with the tapped row's table name, then sent with later
     * confirm and remove requests.
     */
    private String tableName;
    /**
     * Holds the tapped order id between opening the confirm popup and the "orderConfirm" event
     * that sends it.
     */
    private String confirmId;
    private String deleteId;
    private ArrayList<View> list;
    private ArrayList<String> titles;
    private ArrayList<SmartRefreshLayout> srls;
    /**
     * Never assigned here, so it stays 0 and the ViewPager opens on its only page.
     */
    private int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_refund_list);
        // Registration is paired with the unregister in onDestroy so event() stops receiving once
        // the activity is gone.
        EventBus.getDefault().register(this);
        // Must exist before init(), which adds srl1 to it.
        srls = new ArrayList<>();
        // init() runs first because initData() uses v1, rl1 and srl1, which init() looks up.
        init();
        initData();
    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("我的订单");
        vp = findViewById(R.id.vp);
        // The page view is inflated on its own, so its children are found through v1 rather than
        // the activity layout.
        v1 = View.inflate(mContext, R.layout.item_vp_fire_msg, null);
        srl1 = v1.findViewById(R.id.srl);
        rl1 = v1.findViewById(R.id.rl);
        tv_empty1 = v1.findViewById(R.id.tv_empty);

        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_search);
        llSearch = findViewById(R.id.ll_search);

        llSearch.setVisibility(View.VISIBLE);

        tvSearch.setOnClickListener(this);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed. Returning false for other actions or
                // empty text leaves the editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    if (!TextUtils.isEmpty(etSearch.getText().toString().trim())){
                        pageNumber1 = 1;
                        getData(pageNumber1);
                        return true;
                    } else {
                        ToastUtils.showToast(mContext, "请输入搜索内容");

                    }
                }
                return false;
            }
        });

        // Collected so initData() can configure this layout through srls.get(0).
        srls.add(srl1);
        tv_empty1.setText("暂无数据");
        LinearLayoutManager layout1 = new LinearLayoutManager(mContext);
        layout1.setOrientation(LinearLayoutManager.VERTICAL);
        rl1.setLayoutManager(layout1);
    }

    private void initData() {
        data1 = new ArrayList<>();
        adapter1 = new MyRlOrderSearchAdapter(this, data1);
        adapter1.bindToRecyclerView(rl1);
        // The activity itself receives child clicks, handled in onItemChildClick.
        adapter1.setOnItemChildClickListener(this);

        list = new ArrayList<>();
        list.add(v1);
        titles = new ArrayList<>();
        // One empty title matches the single page in list.
        titles.add("");
        adapter = new MyTitleAdapter(list, titles);
        vp.setAdapter(adapter);
        vp.setCurrentItem(pos);
        setSmartRefreshLayout(srls.get(0), "1");
        srl1.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_search:
                if (TextUtils.isEmpty(etSearch.getText().toString().trim())){
                    ToastUtils.showToast(mContext, "请输入搜索内容");
                } else {
                    pageNumber1 = 1;
                    getData(pageNumber1);
                }
                break;
        }
    }

    private void getData(int pageNumber) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("search", etSearch.getText().toString().trim());
        // The reply comes back to flush tagged "OrderSearchList".
        HttpUtil.loadOk(this, "https://www.shop.example/api/order/searchOrderList", new JSONObject(map).toString(), this, "OrderSearchList", false);
    }

    private void orderOperate(String orderId, String type) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("id", orderId);
        map.put("type", type);
        map.put("tableName", tableName);
        // The tag becomes "OrderOperate" plus type. event() only sends type "0", and flush handles
        // "OrderOperate0".
        HttpUtil.loadOk(this, "https://www.shop.example/api/order/ReceivGood", new JSONObject(map).toString(), this, "OrderOperate"+type, true);
    }

    private void orderRemove() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("id", deleteId);
        map.put("tableName", tableName);
        HttpUtil.loadOk(this, "https://www.shop.example/api/order/removeOrder", new JSONObject(map).toString(), this, "OrderRemove", true);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Captured before the switch, so any child button updates tableName, even one that matches
        // no case.
        tableName = data1.get(position).getTableName();
        switch (view.getId()){
            case R.id.ll_good_msg:
                SkipUtils.toOrderDetailActivity(this, data1.get(position).getId(), tableName);
                break;

            case R.id.tv_btn3:
                SkipUtils.toOrderShareActivity(this, data1.get(position).getId(), tableName);
                break;

            case R.id.tv_btn2:
                confirmId = data1.get(position).getId();
                PopupConfirmOrder confirmOrder = new PopupConfirmOrder(this, R.layout.activity_order_all);
                confirmOrder.onStart();
                break;

            case R.id.tv_btn1:
                // Only two status groups act here. Status 7 opens logistics, and statuses 3, 4, 5
                // or 8 show the delete popup. A row with status 2, for example, matches neither
                // branch and nothing happens.
                boolean hasLogistics = data1.get(position).getStatus() == 0 || data1.get(position).getStatus() == 1;
                boolean hasService = data1.get(position).getStatus() == 2;
                boolean isToReceive = data1.get(position).getStatus() == 7;
                boolean isComplete = data1.get(position).getStatus() == 8;
                boolean isRefused = data1.get(position).getStatus() == 3 || data1.get(position).getStatus() == 4 || data1.get(position).getStatus() == 5;
                if (isToReceive){
                    SkipUtils.toLogisticsListActivity(this, data1.get(position).getId());
                } else if (isComplete || isRefused){
                    deleteId = data1.get(position).getId();
                    PopupDeleteOrder deleteOrder = new PopupDeleteOrder(this, R.layout.activity_order_refund_list);
                    deleteOrder.onStart();
                }
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (TextUtils.isEmpty(etSearch.getText().toString().trim())){
            // Both animations are finished so the spinner stops even though no request is sent.
            srl1.finishLoadMore(true);
            srl1.finishRefresh(true);
            ToastUtils.showToast(mContext, "请输入搜索内容");
        } else {
            pageNumber1 = 1;
            getData(pageNumber1);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isClear1 = false;
        // Pre-increment: from page 1 this requests page 2, and because pageNumber1 is then not 1,
        // flush appends the reply.
        getData(++pageNumber1);
    }

    @Override
    public void flush(String response, String tag) {
        super.flush(response, tag);
        // Parsed once for every tag, but root is only read in the search-list case.
        OrderSearchListRoot root = JSON.parseObject(response, OrderSearchListRoot.class);
        switch (tag){
            case "OrderSearchList":
                // Load-more is switched off after every search reply.
                srl1.setEnableLoadMore(false);
                // Only a page-1 reply clears old rows. For example, a new search resets to 1, so
                // previous results are dropped.
                if (pageNumber1 == 1){
                    data1.clear();
                }
                data1.addAll(root.getData());
                adapter1.notifyDataSetChanged();
                isClear1 = true;
                // The empty label follows the merged list, not just the latest reply.
                tv_empty1.setVisibility(data1.isEmpty() ? View.VISIBLE : View.GONE);
                break;
            case "OrderOperate0":
                // Tells other subscribers the orders changed, then reloads this search from page 1
                // so the confirmed order shows its new state.
                EventBus.getDefault().post("orderRefresh");
                pageNumber1 = 1;
                getData(pageNumber1);
                ToastUtils.showToast(mContext, "确认成功");
                break;
            case "OrderRemove":
                // Same sequence as confirmation, so the removed order disappears from the reloaded
                // results.
                EventBus.getDefault().post("orderRefresh");
                pageNumber1 = 1;
                getData(pageNumber1);
                ToastUtils.showToast(mContext, "删除成功");
                break;
        }
    }

    @Subscribe
    public void event(String msg) {
        // Subscribers receive plain strings. Unknown messages, including the "orderRefresh" this
        // activity posts itself, match no case and are ignored.
        switch (msg) {
            case "orderDelete":
                orderRemove();
                break;
            // Both messages re-run the current search from page 1.
            case "orderChange": case "goodRefund":
                Log.e("event", "Event_good_comment---全部订单----申请成功");
                pageNumber1 = 1;
                getData(pageNumber1);
                break;

            case "orderConfirm":
                Log.e("event", "Event_good_comment---全部订单----订单确认成功");
                // Uses confirmId stored when the confirm popup was shown for the tapped row.
                orderOperate(confirmId, "0");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
