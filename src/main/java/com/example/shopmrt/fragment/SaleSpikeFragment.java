/*
 * Shows a paged, pull-to-refresh list of spike-sale goods loaded from a server. onCreateView
 * builds the view, list and adapter only once, registers with EventBus and requests page 1.
 * Refresh resets pageNum to 1 and load-more increments it, and both then call getData. flush
 * handles the reply tagged "GetSaleSpike": it replaces the rows on page 1, appends them on later
 * pages and toggles the empty label. A "spikeEnd" EventBus message removes one row by position,
 * and onDestroyView unregisters from EventBus.
 */
package com.example.shopmrt.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.example.shopmrt.adapter.MySaleSpikeListAdapter;
import com.example.shopmrt.base.BaseFragment;
import com.example.shopmrt.root.SaleSpikeListRoot;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class SaleSpikeFragment extends BaseFragment {

    private SmartRefreshLayout srl;
    private RecyclerView rl;
    /**
     * Page index sent to the server. The value 1 makes flush replace the list instead of appending
     * to it.
     */
    private int pageNum = 1;
    /**
     * Backing list handed to the adapter. It is cleared and refilled in place rather than
     * reassigned, so the adapter keeps working on the same instance.
     */
    private ArrayList<SaleSpikeListRoot.DataBean.ListBean> data;
    private MySaleSpikeListAdapter adapter;
    /**
     * Cached root view, so a recreated view hierarchy reuses the inflated layout, adapter and
     * listeners.
     */
    private View view;
    private TextView tv_empty;

    public static SaleSpikeFragment newInstance() {
        return new SaleSpikeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, view lookup and listener setup run only on the first call. Later calls return
        // the cached view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_home_sale, container, false);
            StatusBarUtil.StatusBarLightMode(getActivity());
            init(view);
            initData();
        }
        // Runs on every onCreateView and is paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        // Each time the view is created, loading restarts from the first page so that flush drops
        // stale rows.
        pageNum = 1;
        getData();

        return view;
    }


    private void init(View view) {
        tv_empty=view.findViewById(R.id.tv_null);
        srl = view.findViewById(R.id.srl);
        setSmartRefreshLayout(srl, "SaleSpike");
        rl = view.findViewById(R.id.rl);
        srl.setEnableOverScrollDrag(true);
        // The list must exist before initData passes it to the adapter, which is why init runs
        // first.
        data = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl.setLayoutManager(linearLayoutManager);
    }

    private void initData() {
        // The adapter gets the list instance and the current time, taken once when the adapter is
        // built.
        adapter = new MySaleSpikeListAdapter(mContext, data, new Date());
        adapter.bindToRecyclerView(rl);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SkipUtils.toGoodDetailActivity(mContext, data.get(position).getId(), data.get(position).getId(), true, "0");
            }
        });
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                getData();
            }
        });

        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the next page. Because pageNum is no longer 1, flush appends the
                // result.
                pageNum++;
                getData();
            }
        });
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("pageNum", String.valueOf(pageNum));
        // Every request asks for 20 rows. All parameters go as strings in the JSON body.
        map.put("pageSize", "20");
        JSONObject json = new JSONObject(map);
        // The reply is handled later in flush, matched by the flag "GetSaleSpike".
        HttpUtil.loadOk(getActivity(), "http://www.shopmall.example/api/goods/getSpike", json.toString(), SaleSpikeFragment.this, "GetSaleSpike", false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }


    @Override
    public void flush(String result, String flag) {
        super.flush(result, flag);
        switch (flag) {
            case "GetSaleSpike":
                // Both indicators are finished whichever gesture started the request.
                srl.finishRefresh(true);
                srl.finishLoadMore(true);
                SaleSpikeListRoot root = JSON.parseObject(result, SaleSpikeListRoot.class);
                // Load-more is turned off once the server reports no further page, so pageNum
                // stops growing.
                srl.setEnableLoadMore(root.getData().isHasNextPage());
                if (pageNum == 1) {
                    data.clear();
                }
                data.addAll(root.getData().getList());
                adapter.notifyDataSetChanged();
                // The empty label is visible only when the merged list has no rows.
                tv_empty.setVisibility(data.isEmpty()?View.VISIBLE:View.GONE);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe
    public void event(EventMsg msg) {
        switch (msg.getFlag()) {
            case "spikeEnd":
                // The message payload is cast to int and used directly as an index into data.
                int positon = (int) msg.getO();
                Log.e("endTime", "Event_spike_end---------positon---" + positon);
                data.remove(positon);
                adapter.notifyDataSetChanged();

                break;


        }
    }
}
