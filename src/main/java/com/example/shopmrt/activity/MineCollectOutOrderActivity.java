/*
 * Paged list of one member's collection or handover orders, filtered by the status code ss and the
 * other filters taken from the intent. getData posts the filters plus pageNumber, and flush either
 * rebuilds or extends the shared data list behind the adapter. Tapping an item's goods area opens
 * its detail. Tapping agree or refuse stores curId and opens a confirmation popup. A later
 * "collectAgree" or "collectRefuse" event calls operate, and its success reloads page one and
 * broadcasts update events.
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
import com.example.shopmrt.adapter.MyCollectOutOrderAdapter;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.popup.PopupCollectAgree;
import com.example.shopmrt.popup.PopupCollectRefuse;
import com.example.shopmrt.root.MineCollectOutOrderRoot;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.example.shopmrt.utils.SkipUtils;
import com.example.shopmrt.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 某个成员的收单/交单订单
 */
public class MineCollectOutOrderActivity extends BaseActivity {
    private SmartRefreshLayout srl;
    private RecyclerView rl;
    private TextView tvEmpty;
    /**
     * 1-based page index sent with each list request. Refresh and a successful operation reset it
     * to 1, and load-more increments it before requesting.
     */
    private int pageNumber = 1;
    private MyCollectOutOrderAdapter adapter;
    /**
     * Backing list handed to the adapter. It is cleared and refilled in place and never replaced,
     * so notifyDataSetChanged sees the changes.
     */
    private ArrayList<MineCollectOutOrderRoot.DataBean.ListBean> data;
    /**
     * Filter values read once from the intent and sent unchanged in every list request. ss also
     * chooses the title and is passed to the adapter.
     */
    private String memberUserId, toUser, ss, orderSn, startTime, endTime;
    private String curId;             //待收单里正在确认/拒绝的订单

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_collect_out_order);
        // The extras must be read before init runs, because init uses ss for the title and for the
        // adapter.
        memberUserId = getIntent().getStringExtra("memberUserId");
        toUser = getIntent().getStringExtra("to_user");
        ss = getIntent().getStringExtra("ss");
        orderSn = getIntent().getStringExtra("orderSn");
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        // Registered for the whole life of the screen so the collect events can reach event. It is
        // paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        init();
        getData();
    }

    private void init() {
        setBtnBackEnable();
        // Maps the status code to a title: 0 pending collection, 1 collected, 2 rejected, 3
        // pending handover, 4 handed over, 5 rejected by superior. Any other value falls back to a
        // generic order list title.
        setTitleTxt(ss.equals("0") ? "待收单" :
                ss.equals("1") ? "已收单" :
                        ss.equals("2") ? "已驳回" :
                                ss.equals("3") ? "待交单" :
                                        ss.equals("4") ? "已交单" :
                                                ss.equals("5") ? "上级驳回" : "订单列表");
        srl = findViewById(R.id.srl);
        setSmartRefreshLayout(srl, "GongGao");
        rl = findViewById(R.id.rl);
        tvEmpty = findViewById(R.id.tv_empty);
        // Load-more stays off until a response reports hasNextPage, so a pull-up cannot request
        // page 2 before page 1 has arrived.
        srl.setEnableLoadMore(false);
        rl.setLayoutManager(new LinearLayoutManager(mContext));
        data = new ArrayList<>();
        adapter = new MyCollectOutOrderAdapter(mContext, data, ss);
        adapter.bindToRecyclerView(rl);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.ll_good_msg) {
                    SkipUtils.toMiddleDetailActivity(MineCollectOutOrderActivity.this, data.get(position).getId(), data.get(position).getTableName());
                } else if (view.getId() == R.id.tv_agree || view.getId() == R.id.tv_refuse) {
                    // Stored before the popup opens because the later EventBus message carries no
                    // order id. operate reads this field to know which order to send.
                    curId = data.get(position).getId();
                    if (view.getId() == R.id.tv_agree) {
                        new PopupCollectAgree(MineCollectOutOrderActivity.this, R.layout.activity_mine_collect_out_order, "0").onStart();
                    } else {
                        new PopupCollectRefuse(MineCollectOutOrderActivity.this, R.layout.activity_mine_collect_out_order, "0").onStart();
                    }
                }
            }
        });

        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: after page 1, pageNumber becomes 2, and flush appends that response
                // instead of replacing the list.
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
        map.put("memberUserId", memberUserId);
        map.put("to_user", toUser);
        map.put("ss", ss);
        map.put("orderSn", orderSn);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("pageNumber", String.valueOf(pageNumber));
        map.put("pageSize", "10");
        HttpUtil.loadOk(this, "http://www.shop.example/api/order/getSOrderListByUser", new JSONObject(map).toString(), this, "GetCollectOutOrder", true);
    }

    /**
     * Sends the decision for the single order held in curId: type 0 comes from collectAgree and
     * type 1 from collectRefuse. orderList is sent as a one-element array.
     */
    private void operate(int type) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("type", String.valueOf(type));//  0收款 1拒绝
        map.put("orderList", Collections.singletonList(curId));
        HttpUtil.loadOk(this, "http://www.shop.example/api/order/confirmShou", new JSONObject(map).toString(), this, "GetMiddleCollectOperate", true);
    }

    @Override
    public void goBack(View view) {
        finish();
    }

    @Override
    public void flush(String json, String flag) {
        super.flush(json, flag);
        switch (flag) {
            case "GetMiddleCollectOperate":
                ToastUtils.showToast(mContext, "操作成功");
                // After success, two broadcasts let listeners refresh. This list then restarts
                // from page 1 so the processed order shows its new state.
                EventBus.getDefault().post("collectOperate");
                EventBus.getDefault().post("collectUpdate");
                pageNumber = 1;
                getData();
                break;
            case "GetCollectOutOrder":
                // Both the refresh and the load-more indicators are finished, because this one
                // flag serves both kinds of request.
                srl.finishRefresh(true);
                srl.finishLoadMore(true);
                MineCollectOutOrderRoot root = JSON.parseObject(json, MineCollectOutOrderRoot.class);
                srl.setEnableLoadMore(root.getData().isHasNextPage());
                // Page 1 replaces the list and later pages append. For example, a refresh
                // returning 3 orders leaves exactly 3 rows, while a page-2 load of 10 orders grows
                // 10 rows to 20.
                if (pageNumber == 1) {
                    data.clear();
                }
                data.addAll(root.getData().getList());
                // The empty-state text shows only when the combined list has no rows.
                tvEmpty.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void event(String message) {
        // Only these two messages trigger a server call. Other strings on the bus are ignored.
        switch (message) {
            case "collectAgree":
                operate(0);
                break;
            case "collectRefuse":
                operate(1);
                break;
        }
    }
}
