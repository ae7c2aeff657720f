/*
 * Searches orders by the order number typed into the search field, lists the results and lets the
 * user accept or reject one order at a time. The search button or the keyboard search action
 * resets the page to 1 and calls getData, and HttpUtil hands the reply to flush under the tag
 * "GetMiddleSearch", where it replaces the list. Choosing agree or refuse on an order stores that
 * order's id and opens a confirmation popup. When the strings collectAgreeSearch or
 * collectRefuseSearch arrive over EventBus, event sends the stored id through operate. Its reply
 * triggers a fresh first-page search and two broadcasts.
 */
package com.example.shopmrt.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.shopmrt.R;
import com.example.shopmrt.adapter.MyMiddleCollectOrderAdapter;
import com.example.shopmrt.adapter.MyMiddleSearchAdapter;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.popup.PopupCollectAgree;
import com.example.shopmrt.popup.PopupCollectRefuse;
import com.example.shopmrt.root.MiddleCollectListRoot;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.example.shopmrt.utils.SkipUtils;
import com.example.shopmrt.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 集团 搜索订单
 */

public class MiddleSearchActivity extends BaseActivity implements MyMiddleCollectOrderAdapter.ItemClick {
    private TextView tvEmpty;
    private TextView tvSearch;

    private RecyclerView rl;
    /**
     * Each list holds at most one order id, the one chosen last in onItemClickListener. event
     * reads it later, so the id stays in place until the next agree or refuse click replaces it.
     */
    private List<String> agree;
    private List<String> refuse;
    private SmartRefreshLayout srl;
    private EditText etSearch;
    /**
     * No code in this class increments it, so every request from here asks for page 1 and flush
     * always replaces the list.
     */
    private int pageNumber = 1;
    private boolean isClear = true;

    private ArrayList<MiddleCollectListRoot.DataBean.ListBean> data;
    private MyMiddleSearchAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_middle_search);
        EventBus.getDefault().register(this);

        init();
    }

    /**
     * Callers reset pageNumber first. An empty search field stops the request with a toast, so
     * nothing reaches flush and the current list stays as it is.
     */
    private void getData() {
        if (TextUtils.isEmpty(etSearch.getText().toString())) {
            ToastUtils.showToast(mContext, "请输入订单号");
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));//  用户编号
        map.put("pageNumber", String.valueOf(pageNumber));//  页数
        map.put("pageSize", "10");//  每页条数

        // The status filter is fixed at "0" here, while MiddleSearchCollectActivity takes it from
        // its intent.
        map.put("ss", "0");
        map.put("orderSn", etSearch.getText().toString());//  订单编号
        HttpUtil.loadOk(MiddleSearchActivity.this, "http://www.shop-server.example/api/order/getSOrderList", new JSONObject(map).toString(), MiddleSearchActivity.this, "GetMiddleSearch", true);
    }

    /**
     * Both the accept (type 0) and reject (type 1) paths share the tag "GetMiddleCollectOperate",
     * so flush handles their replies the same way.
     */
    private void operate(int type, List<String> orderList) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));//  用户编号
        map.put("type", String.valueOf(type));//  0收款 1拒绝
        map.put("orderList", orderList);
        HttpUtil.loadOk(MiddleSearchActivity.this, "http://www.shop-server.example/api/order/confirmShou", new JSONObject(map).toString(), MiddleSearchActivity.this, "GetMiddleCollectOperate", true);
    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("收单");

        srl = findViewById(R.id.srl);
        setSmartRefreshLayout(srl, "GongGao");

        rl = findViewById(R.id.rl);
        tvEmpty = findViewById(R.id.tv_empty);
        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_search);
        // Pull-to-refresh and load-more start off. Only flush turns load-more on, and only when
        // the server reports a next page.
        srl.setEnableOverScrollDrag(true);
        srl.setEnableLoadMore(false);
        srl.setEnableRefresh(false);

        tvSearch.setOnClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rl.setLayoutManager(manager);

        data = new ArrayList<>();
        agree = new ArrayList<>();
        refuse = new ArrayList<>();
        // The "0" passed to the adapter matches the fixed "ss" value sent in getData.
        adapter = new MyMiddleSearchAdapter(mContext, this, data, "0");
        adapter.bindToRecyclerView(rl);

        // Returning true consumes the search action. Any other editor action returns false and
        // falls through to the default handling.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    pageNumber = 1;
                    getData();
                    return true;
                }
                return false;
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_user_msg:
                    case R.id.rl_show: {
                        // The expanded or collapsed state is kept only in the row's views:
                        // visibility of the nested order list plus the matching arrow image.
                        RecyclerView rv = (RecyclerView) adapter.getViewByPosition(position, R.id.rv_middle_order);
                        ImageView ivAllow = (ImageView) adapter.getViewByPosition(position, R.id.iv_show);
                        if (rv.getVisibility() == View.VISIBLE) {
                            rv.setVisibility(View.GONE);
                            ivAllow.setImageResource(R.mipmap.down_sanjiao_grey);
                        } else {
                            rv.setVisibility(View.VISIBLE);
                            ivAllow.setImageResource(R.mipmap.up_sanjiao_grey);
                        }
                        break;
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                pageNumber = 1;
                getData();
                break;
        }
    }

    /**
     * Dispatches on the tag given to HttpUtil.loadOk, which is how replies from getData and
     * operate are told apart.
     */
    @Override
    public void flush(String result, String tag) {
        super.flush(result, tag);
        switch (tag) {
            case "GetMiddleCollectOperate":
                // After an accept or reject, the search is rerun from page 1 so the list shows the
                // changed status. If the search field is empty by then, getData shows a toast and
                // sends nothing.
                pageNumber = 1;
                getData();

                ToastUtils.showToast(mContext, "操作成功");
                // event() here ignores both strings, so these posts only reach other subscribers.
                EventBus.getDefault().post("collectOperate");
                EventBus.getDefault().post("collectUpdate");
                break;
            case "GetMiddleSearch":
                srl.finishRefresh(true);
                srl.finishLoadMore(true);

                MiddleCollectListRoot root = JSON.parseObject(result, MiddleCollectListRoot.class);
                srl.setEnableLoadMore(root.getData().isHasNextPage());
                // Page 1 replaces the rows and later pages append. For example, a search that
                // returns 3 orders with no next page leaves data at 3 rows, hides the empty label
                // and keeps load-more off.
                if (pageNumber == 1) {
                    data.clear();
                }
                data.addAll(root.getData().getList());
                tvEmpty.setVisibility(data.size() > 0 ? View.GONE : View.VISIBLE);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void goBack(View view) {
        finish();
    }


    /**
     * Each click first clears the agree or refuse list and then adds the single id, so the list
     * always has one entry. The popup is built fresh on every click.
     */
    @Override
    public void onItemClickListener(int position, MiddleCollectListRoot.DataBean.ListBean.OrderListBean order, String type) {
        switch (type) {
            case "agree":
                agree.clear();
                agree.add(order.getId());
                new PopupCollectAgree(this, R.layout.activity_middle_search, "1").onStart();
                break;
            case "refuse":
                refuse.clear();
                refuse.add(order.getId());
                new PopupCollectRefuse(this, R.layout.activity_middle_search, "1").onStart();
                break;
            case "detail":
                SkipUtils.toMiddleDetailActivity(this, order.getId(), order.getTableName());
                break;
        }
    }

    /**
     * Unregisters the subscriber registered in onCreate, so event() stops receiving posts once the
     * screen is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Turns popup confirmations into requests. operate sends the id list stored by the latest
     * onItemClickListener click.
     */
    @Subscribe
    public void event(String name) {
        switch (name) {
            case "collectAgreeSearch":
                operate(0, agree);
                break;
            case "collectRefuseSearch":
                operate(1, refuse);
                break;
        }

    }

}
