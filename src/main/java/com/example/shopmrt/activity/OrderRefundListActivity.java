/*
 * After-sales order list. getData requests pages of ten orders of type "5". flush replaces the
 * data list on page 1 or appends to it on later pages, and sets the empty view and load-more from
 * the response. The activity serves as the adapter's ItemClick callback: a "btn2" click starts a
 * customer-service contact for that order, and any other click opens the order detail.
 */
package com.example.shopmrt.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.shopmrt.R;
import com.example.shopmrt.adapter.MyRlOrderRefundAdapter;
import com.example.shopmrt.adapter.MyRlOrderRefundMonthAdapter;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.root.OrderListRoot;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.example.shopmrt.utils.SkipUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 售后订单
 */
public class OrderRefundListActivity extends BaseActivity implements MyRlOrderRefundAdapter.ItemClick {
    private SmartRefreshLayout srl;
    private RecyclerView rl;
    private TextView tvEmpty;
    /**
     * 1-based page index. Refresh resets it to 1, and load-more increments it before requesting.
     */
    private int pageNumber = 1;
    private MyRlOrderRefundMonthAdapter adapter;
    /**
     * Shared with the adapter, which renders it. It is cleared and refilled in place so the
     * adapter's reference stays valid.
     */
    private ArrayList<OrderListRoot.DataBean.DataListBean> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_refund_all);
        init();
        getData();
    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("退款/售后");
        srl = findViewById(R.id.srl);
        setSmartRefreshLayout(srl, "GongGao");
        rl = findViewById(R.id.rl);
        tvEmpty = findViewById(R.id.tv_empty);
        // Disabled until the first response reports that another page exists.
        srl.setEnableLoadMore(false);
        rl.setLayoutManager(new LinearLayoutManager(mContext));
        data = new ArrayList<>();
        // Passing this gives the adapter the activity as its ItemClick callback, so clicks arrive
        // in onItemClickListener.
        adapter = new MyRlOrderRefundMonthAdapter(mContext, this, data);
        adapter.bindToRecyclerView(rl);

        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNumber++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNumber = 1;
                getData();
            }
        });
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("type", "5");//售后
        map.put("pageSize", "10");
        map.put("pageNumber", String.valueOf(pageNumber));
        HttpUtil.loadOk(this, "http://www.store.example/api/order/getOrderList", new JSONObject(map).toString(), this, "OrderList", true);
    }

    @Override
    public void onItemClickListener(int id, int position, OrderListRoot.DataBean.DataListBean.ListBean item, String type) {
        // Only the "btn2" type contacts support. It passes the item's support contact, order
        // number, creation time, the after-sales label, the product name and an empty final
        // argument. Every other type falls through to the detail page.
        if (type.equals("btn2")) {
            lianxikefu(item.getKefu(), item.getOrder_sn(), item.getCreate_at(), "售后", item.getName(), "");
            return;
        }
        SkipUtils.toOrderDetailActivity(this, item.getId(), item.getTableName());
    }

    @Override
    public void goBack(View view) {
        finish();
    }

    @Override
    public void flush(String json, String flag) {
        super.flush(json, flag);
        switch (flag) {
            case "OrderList":
                srl.finishRefresh(true);
                srl.finishLoadMore(true);
                OrderListRoot root = JSON.parseObject(json, OrderListRoot.class);
                // hasNextPage decides whether a pull-up can request the next page. Example: page 1
                // returns 10 orders with hasNextPage true, so a pull-up requests page 2 and
                // appends its orders.
                srl.setEnableLoadMore(root.getData().isHasNextPage());
                // Page 1 means a first load or a refresh, so the old rows are dropped before the
                // new ones are added.
                if (pageNumber == 1) {
                    data.clear();
                }
                data.addAll(root.getData().getDataList());
                // The empty text is visible only when no rows remain after the merge.
                tvEmpty.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
