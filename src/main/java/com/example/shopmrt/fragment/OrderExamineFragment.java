/*
 * Shows orders requested with type "1" (marked as under review), with a summary of total amount
 * and order count. The root view and adapter are built only once and cached in view, but every
 * onCreateView call fetches the list and the summary again. Replies come to flush and are split by
 * tag: the list tag is "OrderList" plus the type, and the summary tag is "OrderMsg". The adapter
 * reports row actions back through onItemClickListener with an action string.
 */
package com.example.shopmrt.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.shopmrt.R;
import com.example.shopmrt.adapter.MyRlOrderExamineAdapter;
import com.example.shopmrt.adapter.MyRlOrderExamineMonthAdapter;
import com.example.shopmrt.base.BaseFragment;
import com.example.shopmrt.root.MiddleOutTotalRoot;
import com.example.shopmrt.root.OrderListRoot;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.example.shopmrt.utils.SkipUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

// 订单管理 - 审核中
public class OrderExamineFragment extends BaseFragment implements MyRlOrderExamineAdapter.ItemClick {

    /**
     * Kept across onCreateView calls so init and initData run only on the first one.
     */
    private View view;
    private RecyclerView rl;
    private List<OrderListRoot.DataBean.DataListBean> data;
    private MyRlOrderExamineMonthAdapter adapter;
    private TextView tv_empty, tv_money_total, tv_order_total;
    private SmartRefreshLayout srl;
    /**
     * Page index used by getData; refresh sets it to 1 and load-more increments it.
     */
    private int pageNum = 1;

    public static OrderExamineFragment newInstance() {
        Bundle args = new Bundle();
        OrderExamineFragment fragment = new OrderExamineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls reuse the inflated view, its adapter and its data list.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_order_examine, container, false);
            init(view);
            initData();
        }
        // Runs on every view creation, reloading the list at the current pageNum together with the
        // summary.
        getData("1");
        getOrderMsg();
        return view;
    }

    private void init(View view) {
        tv_empty = view.findViewById(R.id.tv_empty);
        tv_money_total = view.findViewById(R.id.tv_money_total);
        tv_order_total = view.findViewById(R.id.tv_order_total);
        srl = view.findViewById(R.id.srl);
        setSmartRefreshLayout(srl, "1");

        rl = view.findViewById(R.id.rl);
        rl.setFocusable(false);
        rl.setNestedScrollingEnabled(false);
        srl.setEnableOverScrollDrag(true);
        tv_empty.setText("暂无数据");
        // Created here so initData can pass it to the adapter; flush changes it in place.
        data = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rl.setLayoutManager(manager);
    }

    private void initData() {

        // The adapter gets this fragment as its ItemClick listener, which routes row actions to
        // onItemClickListener.
        adapter = new MyRlOrderExamineMonthAdapter(getActivity(), this, data);
        adapter.bindToRecyclerView(rl);
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 1;
                getData("1");
                // Refresh also reloads the summary; load-more fetches only the next list page,
                // because the totals do not depend on paging.
                getOrderMsg();
            }
        });
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNum++;
                getData("1");
            }
        });
    }

    /**
     * Appending type to the tag means flush must match "OrderList" plus that type; only
     * "OrderList1" is handled, which matches the "1" used by every caller.
     */
    private void getData(String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("type", type);// 审核中-1
        map.put("pageSize", "10");
        map.put("pageNumber", String.valueOf(pageNum));
        String jsonObject = new JSONObject(map).toString();
        HttpUtil.loadOk(getActivity(), "http://www.shop.example/api/order/getOrderList", jsonObject, this, "OrderList" + type, false);
    }

    private void getOrderMsg() {
        // 汇总
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("type", "1");// 审核中-1
        String jsonObject = new JSONObject(map).toString();
        // The summary request sends only userId and type, without paging, and its reply arrives as
        // "OrderMsg".
        HttpUtil.loadOk(getActivity(), "http://www.shop.example/api/order/getOrderListNum", jsonObject, this, "OrderMsg", false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void flush(String json, String tag) {
        super.flush(json, tag);
        switch (tag) {
            case "OrderList1":
                // A page-1 reply replaces the existing rows; later pages append to them.
                if (pageNum == 1)
                    data.clear();

                OrderListRoot orderListRoot = JSON.parseObject(json, OrderListRoot.class);
                // Load-more is enabled only while the reply reports another page.
                srl.setEnableLoadMore(orderListRoot.getData().isHasNextPage());
                // Each element is a DataListBean, and its nested ListBean entries are what the
                // adapter passes to onItemClickListener.
                data.addAll(orderListRoot.getData().getDataList());
                adapter.notifyDataSetChanged();
                tv_empty.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
                break;
            case "OrderMsg":// 订单-待审核汇总
                MiddleOutTotalRoot totalRoot = JSON.parseObject(json, MiddleOutTotalRoot.class);
                // Server values are joined directly to the labels, so the text shows them exactly
                // as parsed.
                tv_money_total.setText("总金额:" + totalRoot.getData().getAllPrice());
                tv_order_total.setText("总订单数:" + totalRoot.getData().getNumber());
                break;
        }
    }

    @Override
    public void onItemClickListener(int position, OrderListRoot.DataBean.DataListBean.ListBean bean, String type) {
        // The adapter's action string picks the target: "goodMsg" opens the order detail and
        // "btn3" opens sharing; other strings do nothing.
        switch (type) {
            case "goodMsg":// 订单详情
                // The detail and share screens both receive the order id together with its table
                // name.
                SkipUtils.toOrderDetailActivity(getActivity(), bean.getId(),bean.getTableName());
                break;

            case "btn3":// 分享
                SkipUtils.toOrderShareActivity(getActivity(), bean.getId(), bean.getTableName());
                break;
        }
    }
}
