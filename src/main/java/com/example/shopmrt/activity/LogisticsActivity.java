/*
 * Shows shipment tracking for one order message. The message id from the launching intent is
 * posted as JSON to the express-message endpoint, and the reply, handled in flush, fills the
 * address, carrier line, status label and a list of tracking entries. The list is one ArrayList
 * shared with the adapter, so flush refills it in place and notifies the adapter. Pull-to-refresh
 * reruns the same request, and loading more is switched off.
 */
package com.example.shopmrt.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.shopmrt.R;
import com.example.shopmrt.adapter.MyRlLogisticsAdapter;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.root.LogisticsRoot;
import com.example.shopmrt.utils.HttpUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LogisticsActivity extends BaseActivity {

    private SmartRefreshLayout srl;
    private RecyclerView rl;
    private MyRlLogisticsAdapter adapter;
    private String id;
    private TextView tv_title, tv_address, tv_kd, tv_wuliu, tv_empty;
    /**
     * The same instance is handed to the adapter in onCreate, so it must be cleared and refilled,
     * never reassigned, or the adapter would keep showing the old list.
     */
    private ArrayList<LogisticsRoot.DataBean.MessageDOBean.ExpressDetailsListBean> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics);
        // Null when the extra is absent, in which case getData returns without sending anything.
        id = getIntent().getStringExtra("id");
        data = new ArrayList<>();
        init();
        adapter = new MyRlLogisticsAdapter(mContext, data);
        // The loading layout serves as the adapter's empty view, so it shows until the first reply
        // adds entries.
        View view = View.inflate(mContext, R.layout.item_loading, null);
        adapter.setEmptyView(view);
        adapter.bindToRecyclerView(rl);
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }
        });
        getData();
    }

    private void getData() {
        // With no message id there is nothing to query, so both the first load and any
        // pull-to-refresh do nothing.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        String url = "http://www.shop.example/api/order/express/message";
        Map<String, String> params = new HashMap<>();
        params.put("messageId", id);
        JSONObject jsonObject = new JSONObject(params);
        // The flag "WuLiu" is the key that flush switches on to pick out this reply.
        HttpUtil.loadOk(this, url, jsonObject.toString(), this, "WuLiu", false);
    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("物流信息");
        tv_kd = findViewById(R.id.tv_kd);
        tv_empty = findViewById(R.id.tv_empty);
        tv_wuliu = findViewById(R.id.tv_wuliu);
        tv_title = findViewById(R.id.tv_title);
        tv_address = findViewById(R.id.tv_address);
        rl = findViewById(R.id.rl);
        srl = findViewById(R.id.srl);
        setSmartRefreshLayout(srl, "1");
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.VERTICAL);
        rl.setLayoutManager(manager);
        rl.setFocusable(false);
        rl.setNestedScrollingEnabled(false);
        srl.setEnableLoadMore(false);
    }

    @Override
    public void goBack(View view) {
        finish();
    }

    @Override
    public void flush(String result, String flag) {
        super.flush(result, flag);
        switch (flag) {
            case "WuLiu":
                LogisticsRoot root = JSON.parseObject(result, LogisticsRoot.class);
                tv_address.setText("收货地址：" + root.getData().getOrderShippingDO().getReceiverProvince() + root.getData().getOrderShippingDO().getReceiverCity() + root.getData().getOrderShippingDO().getReceiverCounty() + root.getData().getOrderShippingDO().getReceiverAddress());
                tv_kd.setText(root.getData().getMessageDO().getName() + "：" + root.getData().getMessageDO().getExpressId());
                // Only 0, 2, 3 and 4 have their own labels; 1 or any other value keeps the default
                // in-transit text, so status 1 reads the same as status 2.
                int status = root.getData().getMessageDO().getStatus();
                String status_text = "运输中";
                if (status == 0) {
                    status_text = "暂无物流信息";
                } else if (status == 2) {
                    status_text = "运输中";
                } else if (status == 3) {
                    status_text = "已签收";
                } else if (status == 4) {
                    status_text = "物流信息异常";
                }
                // Only status 0 gets the no-information text; every other status uses the abnormal
                // text, which appears only when the detail list comes back empty.
                String empty_text = "物流信息异常";
                if (status == 0) {
                    empty_text = "暂无物流信息";
                }
                tv_wuliu.setText(status_text);
                tv_empty.setText(empty_text);
                // Clearing before adding makes a refresh replace the entries rather than append a
                // second copy.
                data.clear();
                data.addAll(root.getData().getMessageDO().getExpressDetailsList());
                adapter.notifyDataSetChanged();
                if (data.size() > 0) {
                    tv_empty.setVisibility(View.GONE);
                }else {
                    tv_empty.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
