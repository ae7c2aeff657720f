/*
 * Shows the logistics records of one order. init reads "orderId" from the intent, and getData
 * sends it with the tag "WuLiuList". flush parses the reply, replaces the list, shows the empty
 * label when nothing came back, and ends any refresh animation. Tapping a row opens the logistics
 * screen for that row's message id.
 */
package com.example.shopmrt.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.shopmrt.R;
import com.example.shopmrt.adapter.MyOrderLogisticdapter;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.root.OrderLogisticListRoot;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.SkipUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class OrderLogisticListActivity extends BaseActivity {

    private SmartRefreshLayout srl;//刷新控件
    private RecyclerView rl;
    private TextView tvEmpty;//暂无数据

    /**
     * Backing list shared with the adapter; the item click handler reads it by position.
     */
    private ArrayList<OrderLogisticListRoot.DataBean> data;
    private MyOrderLogisticdapter adapter;
    private int pageNumber = 1;

    private String orderId;

    /**
     * 是否清除以前的数据
     */
    private boolean isClear = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_notice);
        // init runs first because it sets orderId and finds rl, which the adapter binding and
        // getData both need.
        init();
        data = new ArrayList<>();
        adapter = new MyOrderLogisticdapter(mContext, data);
        adapter.bindToRecyclerView(rl);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SkipUtils.toLogisticsActivity(OrderLogisticListActivity.this,data.get(position).getMessageId());
            }
        });
        getData();
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        // The order id goes to the server as the JSON body, and the reply comes back to flush
        // under the tag "WuLiuList".
        map.put("orderId", orderId);
        HttpUtil.loadOk(this, "https://www.shop.example/api/order/shopCodeList", new JSONObject(map).toString(), this, "WuLiuList", true);
    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("物流列表");
        orderId = getIntent().getStringExtra("orderId");
        srl = findViewById(R.id.srl);
        setSmartRefreshLayout(srl, "GongGao");
        rl = findViewById(R.id.rl);
        tvEmpty = findViewById(R.id.tv_empty);

        srl.setEnableOverScrollDrag(true);
        // With load-more and pull-to-refresh off, the request in onCreate is the only one made.
        srl.setEnableLoadMore(false);
        srl.setEnableRefresh(false);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rl.setLayoutManager(manager);
    }

    @Override
    public void flush(String response, String tag) {
        super.flush(response, tag);
        switch (tag) {
            case "WuLiuList":
                // Both finish calls stop any running indicator on the refresh layout.
                srl.finishRefresh(true);
                srl.finishLoadMore(true);
                OrderLogisticListRoot root = JSON.parseObject(response, OrderLogisticListRoot.class);
                if (isClear)
                    data.clear();

                data.addAll(root.getData());
                // The empty label is shown only when the list is still empty after the new records
                // are added.
                tvEmpty.setVisibility(data.size() > 0 ? View.GONE : View.VISIBLE);
                adapter.notifyDataSetChanged();
                isClear = true;
                break;
        }
    }

    /**
     * 返回
     */
    @Override
    public void goBack(View view) {
        // Finishes this screen directly when the back control is used.
        finish();
    }
}
