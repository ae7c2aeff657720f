/*
 * Shows the user's invalid cart items, grouped as in the server's list response, and lets the user
 * delete one item or all of them. getData fetches the groups, and flush replaces the shared data
 * list, which is also the adapter's backing list. A row's delete click records the group and item
 * indices, then opens a confirmation popup. The removal request is sent only when a
 * "cartInvalidDelete" or "cartInvalidDeleteAll" string event arrives on EventBus. When the
 * "DelCart" response returns, flush uses those same recorded indices to drop the row locally.
 */
package com.example.shopmrt.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.shopmrt.R;
import com.example.shopmrt.adapter.MyCartInvalidAdapter;
import com.example.shopmrt.adapter.MyCartInvalidGoodAdapter;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.popup.PopupDeleteCart;
import com.example.shopmrt.popup.PopupDeleteCartAll;
import com.example.shopmrt.root.CartListRoot;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.example.shopmrt.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Implements the adapter's ItemClick so a row's delete control reports both the group index and
 * the item index within that group.
 */
public class CartInvalidActivity extends BaseActivity implements MyCartInvalidGoodAdapter.ItemClick {

    /**
     * Each entry is one group holding its own cart list; the adapter reads this same list object,
     * so every change here is followed by notifyDataSetChanged.
     */
    private ArrayList<CartListRoot.DataBean> data;
    private MyCartInvalidAdapter adapter;
    private SmartRefreshLayout srl;
    private RecyclerView rl;
    private int pageNumber = 1;
    /**
     * curGoodBean, curPosition and curGoodPos are written together in onItemClickListener and read
     * later by event and flush, so they must still describe the clicked row when the delete event
     * and its response arrive.
     */
    private CartListRoot.DataBean.CartListBean curGoodBean;
    private int curPosition;
    private int curGoodPos;
    private int curNum;
    private boolean isClear = true;
    /**
     * Built in event just before delAllCartGood sends it as the cartId parameter.
     */
    private String allCartIds;
    private TextView tvEmpty;
    private TextView tvRightText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_invalid);
        EventBus.getDefault().register(this);
        // init must run first because it assigns rl and srl, which the adapter binding and the
        // refresh listener below use.
        init();
        data = new ArrayList<>();
        adapter = new MyCartInvalidAdapter(mContext, this, data);
        adapter.bindToRecyclerView(rl);
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 makes flush clear data before adding the fresh response
                // instead of appending to it.
                pageNumber = 1;
                getData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }
        });
        getData();
    }

    private void getData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", SharedPreferencesUtils.getUserId(mContext));
        HttpUtil.loadOk(this, "http://www.shop.example/api/member/cart/listAntonym", new JSONObject(params).toString(), this, "GetCartInvalidList", true);
    }

    private void delCartGood(CartListRoot.DataBean.CartListBean listBean) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", SharedPreferencesUtils.getUserId(mContext));
        params.put("cartId", listBean.getCartId());
        HttpUtil.loadOk(this, "http://www.shop.example/api/member/cart/cartRemove", new JSONObject(params).toString(), this, "DelCart", true);
    }

    private void delAllCartGood() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", SharedPreferencesUtils.getUserId(mContext));
        params.put("cartId", allCartIds);
        HttpUtil.loadOk(this, "http://www.shop.example/api/member/cart/cartRemove", new JSONObject(params).toString(), this, "DelCartAll", true);
    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("已失效");
        setTitleRightTxt("一键清除");
        srl = findViewById(R.id.srl);
        setSmartRefreshLayout(srl, "GongGao");
        rl = findViewById(R.id.rl);
        tvEmpty = findViewById(R.id.tv_empty);
        tvRightText = findViewById(R.id.tv_right_text);

        srl.setEnableOverScrollDrag(true);
        // With load-more disabled and onLoadMore empty, pageNumber stays 1, so each list response
        // replaces data entirely.
        srl.setEnableLoadMore(false);

        tvRightText.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right_text:
                // The clear-all popup opens only when at least one group is shown; otherwise a
                // toast says there is nothing to clear.
                if (data.size() > 0) {
                    PopupDeleteCartAll popWindow = new PopupDeleteCartAll(this, R.layout.activity_cart_invalid);
                    popWindow.onStart();
                } else {
                    ToastUtils.showToast(mContext, "没有可清除的失效商品");
                }
                break;
        }
    }

    @Override
    public void flush(String responseData, String tag) {
        super.flush(responseData, tag);
        switch (tag) {
            case "GetCartInvalidList":
                srl.finishRefresh(true);
                srl.finishLoadMore(true);
                CartListRoot cartListRoot = JSON.parseObject(responseData, CartListRoot.class);
                if (pageNumber == 1)
                    data.clear();
                data.addAll(cartListRoot.getData());
                adapter.notifyDataSetChanged();
                // The empty-state text is shown exactly when no groups remain after the update.
                tvEmpty.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
                break;
            case "DelCartAll":
                data.clear();
                adapter.notifyDataSetChanged();
                tvEmpty.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
                break;
            case "DelCart":
                // Removes the item the user clicked, then drops its group if it is now empty; e.g.
                // curPosition 1 and curGoodPos 0 on groups [[a],[b]] leave [[a]].
                data.get(curPosition).getCartList().remove(curGoodPos);
                if (data.get(curPosition).getCartList().size() == 0)
                    data.remove(curPosition);
                adapter.notifyDataSetChanged();
                tvEmpty.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
                break;
        }
    }

    @Subscribe
    public void event(String event) {
        switch (event) {
            case "cartInvalidDelete":
                delCartGood(curGoodBean);
                break;
            case "cartInvalidDeleteAll":
                allCartIds = "";
                StringBuilder builder = new StringBuilder();
                // Joins every cart id across all groups with commas and adds no comma after the
                // last item of the last group; e.g. groups [[1,2],[3]] give "1,2,3".
                for (int i = 0; i < data.size(); i++) {
                    for (int j = 0; j < data.get(i).getCartList().size(); j++) {
                        builder.append(data.get(i).getCartList().get(j).getCartId()).append((i == data.size() - 1 && j == data.get(i).getCartList().size() - 1) ? "" : ",");
                    }
                }
                allCartIds = builder.toString();
                delAllCartGood();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so EventBus stops delivering events to this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClickListener(int goodPos, int position, CartListRoot.DataBean.CartListBean cartListBean, String tag) {
        // The row is recorded before the popup opens because the later delete event carries only a
        // string, not the row.
        curGoodBean = cartListBean;
        curPosition = position;
        curGoodPos = goodPos;
        switch (tag) {
            case "delete":
                PopupDeleteCart popWindow = new PopupDeleteCart(this, R.layout.fragment_cart, "1");
                popWindow.onStart();
                break;
        }
    }

    @Override
    public void goBack(View view) {
        finish();
    }
}
