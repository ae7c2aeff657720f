/*
 * Shows a paged list of goods, twenty per request, in a vertical RecyclerView bound to
 * MySaleGroupListAdapter, with an empty-state label. onCreateView builds the view once, registers
 * for EventBus events and fetches the current page. The refresh and load-more listeners adjust
 * pageNum before fetching. flush parses the response into the shared data list, replacing it on
 * page 1 and appending otherwise. A "groupEnd" EventMsg removes one item by position, and an item
 * click opens the detail screen for that position's id.
 */
package com.example.shopmrt.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.shopmrt.R;
import com.example.shopmrt.adapter.MySaleGroupListAdapter;
import com.example.shopmrt.base.BaseFragment;
import com.example.shopmrt.root.SaleGroupListRoot;
import com.example.shopmrt.utils.EventMsg;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.example.shopmrt.utils.SkipUtils;
import com.example.shopmrt.utils.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class SaleGroupFragment extends BaseFragment {

    private View view;
    private RecyclerView rl;
    private SmartRefreshLayout srl;
    /**
     * One-based page counter; page 1 replaces the list in flush and higher pages append to it.
     */
    private int pageNum = 1;
    /**
     * Shared between the adapter, the click handler and the "groupEnd" removal, so all three must
     * see the same positions.
     */
    private ArrayList<SaleGroupListRoot.DataBean.ListBean> data;
    private MySaleGroupListAdapter adapter;
    private TextView tv_empty;

    public static SaleGroupFragment newInstance() {
        return new SaleGroupFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout, status bar, views and adapter are set up only once; getData still runs on every
        // onCreateView.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_home_sale, container, false);
            StatusBarUtil.StatusBarLightMode(getActivity());
            init(view);
            initData();
        }
        // Registered on every onCreateView and unregistered in onDestroyView, so the two calls
        // stay paired.
        EventBus.getDefault().register(this);

        getData();
        return view;
    }

    private void init(View view) {
        tv_empty = view.findViewById(R.id.tv_null);
        srl = view.findViewById(R.id.srl);
        setSmartRefreshLayout(srl, "SaleGroup");
        rl = view.findViewById(R.id.rl);
        srl.setEnableOverScrollDrag(true);
        data = new ArrayList<>();

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rl.setLayoutManager(manager);
    }


    private void initData() {
        adapter = new MySaleGroupListAdapter(mContext, data, new Date());
        adapter.bindToRecyclerView(rl);
        //item点击
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int p) {
                // Position p indexes directly into data, which relies on the adapter displaying
                // this same list.
                SkipUtils.toGoodDetailActivity(mContext, data.get(p).getId(),true,"3");
            }
        });
        //下拉刷新
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes flush clear the old rows before adding the new page.
                pageNum = 1;
                getData();
            }
        });
        //加载更多
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before fetching, so flush appends this page.
                pageNum++;
                getData();
            }
        });
    }

    private void getData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("pageNum", String.valueOf(pageNum));
        // Twenty items per request.
        map.put("pageSize", "20");
        String ss = new JSONObject(map).toString();
        HttpUtil.loadOk(getActivity(), "http://www.store.example/api/goods/getGroupGoods", ss, this, "GetSaleGroup", false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void flush(String data, String tag) {
        super.flush(data, tag);
        switch (tag) {
            case "GetSaleGroup":
                // Both indicators are finished because either action may have triggered this
                // response.
                srl.finishRefresh(true);
                srl.finishLoadMore(true);
                SaleGroupListRoot listRoot = JSON.parseObject(data, SaleGroupListRoot.class);
                // Load-more is enabled only while the server reports another page.
                srl.setEnableLoadMore(listRoot.getData().isHasNextPage());
                // Page 1 replaces the list. For example, after a refresh from page 3 the list
                // holds only the first twenty items again.
                if (pageNum == 1) this.data.clear();
                this.data.addAll(listRoot.getData().getList());
                adapter.notifyDataSetChanged();
                // The empty label follows the list after every response.
                tv_empty.setVisibility(this.data.isEmpty() ? View.VISIBLE : View.GONE);
                break;

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void event(EventMsg eventMsg) {
        switch (eventMsg.getFlag()) {
            case "groupEnd":
                // The payload must be an Integer within the list's range, or the cast or the
                // remove fails. Example: with five items, position 2 removes the third item and
                // the last two move up one place.
                int positon = (Integer) eventMsg.getO();
                Log.e("endTime", "Event_spike_end---------positon---" + positon);
                data.remove(positon);
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
