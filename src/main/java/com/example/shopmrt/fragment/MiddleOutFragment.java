/*
 * Shows a paged, pull-to-refresh list of the current user's orders, filtered by the "ss" argument,
 * with money and order totals. Loading is lazy: onCreateView marks the view prepared and calls
 * lazyLoad, which fetches page 1 only once. Refresh resets the page to 1, and load-more advances
 * it, both through initData. Replies return through flush, keyed by flag, which replaces or
 * appends rows in the list shared with the adapter. Row clicks and the adapter's ItemClick
 * callback navigate via SkipUtils.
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.shopmrt.R;
import com.example.shopmrt.adapter.MyMiddleOutAdapter;
import com.example.shopmrt.adapter.MyMiddleOutOrderAdapter;
import com.example.shopmrt.base.BaseLazyFragment;
import com.example.shopmrt.root.MiddleCollectListRoot;
import com.example.shopmrt.root.MiddleOutMsgRoot;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.example.shopmrt.utils.SkipUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 交单
 */
public class MiddleOutFragment extends BaseLazyFragment implements MyMiddleOutOrderAdapter.ItemClick {

    private View view;

    private SmartRefreshLayout srlList;
    private RecyclerView rlList;
    private TextView tvListNull;
    private TextView tvMoneyTotal;
    private TextView tvOrderTotal;

    /**
     * One-based page index; flush clears the list only when it is 1.
     */
    private int pageNumber = 1;
    /**
     * isPrepared is set once the view exists; mHasLoadedOnce stops lazyLoad from fetching again.
     */
    private boolean isPrepared, mHasLoadedOnce;
    private MyMiddleOutAdapter adapter;
    /**
     * The same list instance is given to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private ArrayList<MiddleCollectListRoot.DataBean.ListBean> data;

    private MiddleCollectListRoot listRoot;
    private String ss;
    private int curPosition;


    public static MiddleOutFragment newInstance(String s) {
        Bundle args = new Bundle();
        // Stored in arguments so onCreateView can read it back as ss.
        args.putString("ss", s);
        MiddleOutFragment fragment = new MiddleOutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_middle_out, container, false);
            init(view);
            // Read only on first creation, alongside the one-time init.
            ss = getArguments().getString("ss");
        }
        // onCreateView can run again with the cached view, and EventBus throws if the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        isPrepared = true;
        lazyLoad();
        return view;
    }

    private void init(View view) {
        srlList = view.findViewById(R.id.srl_collect_list);
        rlList = view.findViewById(R.id.rl_collect_list);
        tvListNull = view.findViewById(R.id.tv_collect_list_null);
        tvMoneyTotal = view.findViewById(R.id.tv_money_total);
        tvOrderTotal = view.findViewById(R.id.tv_order_total);

        srlList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Page 1 makes flush replace the list instead of appending.
                pageNumber = 1;
                initData();
            }
        });
        srlList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request; after page 1, load-more asks for page 2 and
                // flush appends it.
                pageNumber = pageNumber + 1;
                initData();
            }
        });

        data = new ArrayList<>();
        rlList.setLayoutManager(new LinearLayoutManager(mContext));
        // The fragment itself is the adapter's ItemClick callback.
        adapter = new MyMiddleOutAdapter(mContext, MiddleOutFragment.this, data);
        adapter.bindToRecyclerView(rlList);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    //用户信息或条目点击，跳转用户交单列表
                    case R.id.ll_user_msg:
                    case R.id.rl_show: {
                        // position indexes data directly; passes that row's member user id and
                        // to_user, plus ss and three empty strings.
                        SkipUtils.toMineCollectOutOrderActivity(getActivity(), data.get(position).getMemberUserId(), data.get(position).getTo_user(), ss, "", "", "");
                        break;
                    }
                }
            }
        });
    }

    private void initData() {
        Map m = new HashMap();
        m.put("userId", SharedPreferencesUtils.getUserId(mContext));//用户id
        m.put("pageNumber", String.valueOf(pageNumber));//第几页
        m.put("pageSize", "10");//一页条目数
        m.put("ss", ss);
        // The search fields are sent empty, so this list is not narrowed by order number or time
        // range.
        m.put("orderSn", "");//订单号码（搜索）
        m.put("startTime", "");//起始时间(搜索)
        m.put("endTime", "");//结束时间(搜索)
        String json = new JSONObject(m).toString();
        // The reply arrives in flush under the flag "GetMiddleCollect".
        HttpUtil.loadOk(getActivity(), "https://shop.example/api/order/getSOrderList", json, this, "GetMiddleCollect", true);
    }

    private void initTotal() {
        Map m = new HashMap();
        m.put("userId", SharedPreferencesUtils.getUserId(mContext));//用户id
        m.put("ss", ss);
        String json = new JSONObject(m).toString();
        HttpUtil.loadOk(getActivity(), "https://shop.example/api/order/getSOrderListSum", json, this, "GetMiddleOutTotal", true);
    }

    @Override
    public void flush(String response, String flag) {
        super.flush(response, flag);

        switch (flag) {
            //订单列表
            case "GetMiddleCollect": {
                // Both are called because the reply may end either a refresh or a load-more.
                srlList.finishLoadMore(true);
                srlList.finishRefresh(true);

                listRoot = JSON.parseObject(response, MiddleCollectListRoot.class);
                // Load-more is turned off once the server reports no next page.
                srlList.setEnableLoadMore(listRoot.getData().isHasNextPage());

                // Totals are refreshed from every page's reply, not only page 1.
                tvMoneyTotal.setText("总金额:" + listRoot.getAllPrice());
                tvOrderTotal.setText("总订单数:" + listRoot.getNumber());

                // For example, a pull-to-refresh after reaching page 3 sets pageNumber to 1, so
                // the old rows are dropped before adding.
                if (pageNumber == 1) {
                    data.clear();
                }
                data.addAll(listRoot.getData().getList());
                adapter.notifyDataSetChanged();
                // The empty-state text is shown only when no rows remain after the merge.
                tvListNull.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
                break;
            }
            //合计显示
            case "GetMiddleOutTotal": {
                MiddleOutMsgRoot model = JSON.parseObject(response, MiddleOutMsgRoot.class);
                tvMoneyTotal.setText("总金额:" + model.getData());
                tvOrderTotal.setText("总订单数:" + model.getNumber());
                break;
            }
        }
    }


    @Override
    protected void lazyLoad() {
        // Fetches only when the view is prepared, the inherited isVisible flag is true, and
        // nothing has been loaded yet.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        initData();
        // Set as soon as the request starts, not when it succeeds.
        mHasLoadedOnce = true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }


    @Subscribe
    public void event(String msg) {
        switch (msg) {
            //采集单操作成功
            case "collectOperate": {

                break;
            }
        }
    }

    @Override
    public void onItemClickListener(int position, MiddleCollectListRoot.DataBean.ListBean.OrderListBean bean, String type) {
        switch (type) {
            //查看详情
            case "detail": {
                // "detail" opens the detail screen using the clicked order's id and table name.
                SkipUtils.toMiddleDetailActivity(getActivity(), bean.getId(), bean.getTableName());
                break;
            }
        }
    }
}
