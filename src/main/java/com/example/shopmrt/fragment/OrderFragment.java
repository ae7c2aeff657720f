/*
 * Shows the user's orders as a paged list, optionally under a header with money and order totals,
 * and runs confirm and delete actions on them. onCreateView inflates once, reads the "ss"
 * argument, registers for EventBus string events and calls lazyLoad, which fetches the first page
 * and the totals only once. Each request goes out through HttpUtil.loadOk with a tag, and flush
 * branches on that tag to fill the totals, replace or append list pages, or reload after an
 * action. Item clicks store the order id and table name in fields. The event handler later reads
 * those fields for "orderDelete" and "orderConfirm", so a click must set them before such an event
 * arrives.
 */
package com.example.shopmrt.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.shopmrt.R;
import com.example.shopmrt.adapter.MyRlOrderAllAdapter;
import com.example.shopmrt.adapter.MyRlOrderAllMonthAdapter;
import com.example.shopmrt.base.BaseLazyFragment;
import com.example.shopmrt.popup.PopupConfirmOrder;
import com.example.shopmrt.popup.PopupDeleteOrder;
import com.example.shopmrt.root.MiddleCollectListRoot;
import com.example.shopmrt.root.MiddleOutTotalRoot;
import com.example.shopmrt.root.OrderListRoot;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.example.shopmrt.utils.SkipUtils;
import com.example.shopmrt.utils.ToastUtils;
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

public class OrderFragment extends BaseLazyFragment implements MyRlOrderAllAdapter.ItemClick {

    private View view;
    private SmartRefreshLayout srlList;
    private RecyclerView rlList;
    private MyRlOrderAllMonthAdapter adapter;
    /**
     * One-based page index sent to the server. Refresh and refreshAllOrder reset it to 1 and
     * load-more increments it; flush checks for 1 to decide between replacing and appending.
     */
    private int pageNumber = 1;
    /**
     * Backing list shared with the adapter and changed in place, so the adapter only shows the
     * changes after notifyDataSetChanged.
     */
    private ArrayList<OrderListRoot.DataBean.DataListBean> data;
    private MiddleCollectListRoot listRoot;
    private TextView tvListNull, tvMoneyTotal, tvOrderTotal;
    private LinearLayout llOrderMsg;
    /**
     * deleteId, confirmId and tableName hold values from the most recent item click, for requests
     * that run later from EventBus events.
     */
    private String deleteId, confirmId,cancelId, ss, tableName;
    /**
     * isPrepared and mHasLoadedOnce gate lazyLoad, so the first fetch waits until the view exists
     * and never runs twice.
     */
    private boolean isPrepared;
    private boolean mHasLoadedOnce;

    /**
     * The value is read back with getString in onCreateView, which calls equals on it, so callers
     * must pass a non-null string.
     */
    public static OrderFragment newInstance(String ss) {
        OrderFragment frag = new OrderFragment();
        Bundle args = new Bundle();
        args.putString("ss", ss);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and bound only the first time; later calls reuse it, so the list
        // and header survive the view being re-attached.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_order, container, false);
            init(view);
            ss = getArguments().getString("ss");
            // The totals header is shown only when the argument is exactly "1".
            llOrderMsg.setVisibility(ss.equals("1") ? View.VISIBLE : View.GONE);
        }
        // The guard prevents a second registration when onCreateView runs again for the retained
        // view; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        isPrepared = true;
        // lazyLoad also checks isVisible, so this call loads nothing while the fragment is hidden.
        lazyLoad();
        return view;
    }

    private void init(View view) {
        srlList = view.findViewById(R.id.srl_collect_list);
        rlList = view.findViewById(R.id.rl_collect_list);
        tvListNull = view.findViewById(R.id.tv_collect_list_null);
        tvMoneyTotal = view.findViewById(R.id.tv_money_total);
        tvOrderTotal = view.findViewById(R.id.tv_order_total);
        llOrderMsg = view.findViewById(R.id.ll_order_msg);
        //下拉刷新
        srlList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-down refresh reloads the totals and restarts the list at page 1, so flush
                // clears the old rows.
                getOrderMsg();
                pageNumber = 1;
                getData();
            }
        });
        //加载更多
        srlList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is incremented before the request, so flush sees a value other than 1
                // and appends the new rows.
                pageNumber++;
                getData();

            }
        });
        data = new ArrayList<>();
        rlList.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter receives this fragment as its ItemClick callback, together with the same
        // list that flush fills.
        adapter = new MyRlOrderAllMonthAdapter(mContext, this, data);
        adapter.bindToRecyclerView(rlList);
    }

    private void getData() {
        Map<String, String> map = new HashMap<String, String>();
        String userId = SharedPreferencesUtils.getUserId(mContext);
        map.put("userId", userId);
        map.put("type", ss);
        // Each page request asks for two entries.
        map.put("pageSize", "2");//每页多少条数据
        map.put("pageNumber", String.valueOf(pageNumber));
        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(getActivity(), "http://www.store.example/api/order/getOrderList", json, this, "OrderList", true);
    }

    private void getOrderMsg() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        // Totals are always requested with type "1", whatever the fragment's own argument is.
        map.put("type", "1");
        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(getActivity(), "http://www.store.example/api/order/getOrderListNum", json, this, "OrderMsg", true);
    }

    /**
     * 订单操作(取消、确认收货)
     */
    private void orderOperate(String id, String state, String tableName) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("id", id);
        map.put("tableName", tableName);
        String json = new JSONObject(map).toString();
        // The state only changes the response tag; "0" gives "OrderOperate0", which flush answers
        // by reloading the list.
        HttpUtil.loadOk(getActivity(), "http://www.store.example/api/order/ReceivGood", json, this, "OrderOperate" + state, true);
    }
    /**
     * 删除订单
     */
    private void orderRemove( String tableName) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("id", deleteId);
        map.put("tableName", tableName);
        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(getActivity(), "http://www.store.example/api/order/removeOrder", json, this, "OrderRemove", true);
    }

    @Override
    public void flush(String data, String tag) {
        super.flush(data, tag);
        switch (tag) {
            case "OrderMsg": {
                MiddleOutTotalRoot middleOutTotalRoot = JSON.parseObject(data, MiddleOutTotalRoot.class);
                tvMoneyTotal.setText("总金额:" + middleOutTotalRoot.getData().getAllPrice());
                tvOrderTotal.setText("总订单数:" + middleOutTotalRoot.getData().getNumber());
                break;
            }
            case "OrderList": {
                // Both indicators are stopped, because this response can answer either a refresh
                // or a load-more.
                srlList.finishLoadMore(true);
                srlList.finishRefresh(true);
                OrderListRoot listRoot = JSON.parseObject(data, OrderListRoot.class);
                // Load-more stays enabled only while the server reports a further page.
                srlList.setEnableLoadMore(listRoot.getData().isHasNextPage());
                // Example: after pages 1 to 3 are loaded, a refresh resets pageNumber to 1, so the
                // list is cleared and holds only the new first page.
                if (pageNumber == 1) {
                    this.data.clear();
                }
                this.data.addAll(listRoot.getData().getDataList());
                adapter.notifyDataSetChanged();
                tvListNull.setVisibility(this.data.isEmpty() ? View.VISIBLE : View.GONE);
                break;
            }
            // After a confirm or a delete, refreshAllOrder reloads page 1 and the totals so the
            // list and header match the server.
            case "OrderOperate0":
                //确认收货
                refreshAllOrder();
                ToastUtils.showToast(mContext, "确认成功");
                break;
            case "OrderRemove":
                refreshAllOrder();
                ToastUtils.showToast(mContext, "删除成功");
                break;
        }
    }

    @Override
    protected void lazyLoad() {
        // All three conditions must pass: the view exists, the fragment is visible, and nothing
        // has loaded yet.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        getData();
        getOrderMsg();
        mHasLoadedOnce = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Resets paging before fetching, so the response replaces the list instead of being appended
     * to it.
     */
    public void refreshAllOrder() {
        pageNumber = 1;
        getData();
        getOrderMsg();
    }

    @Subscribe
    public void event(String eventName) {
        switch (eventName) {
            case "goodRefund":
                Log.e("event", "Event_good_comment---全部订单----申请成功");
                refreshAllOrder();
                break;
            case "orderDelete":
                orderRemove( tableName);
                break;
            case "orderCancel":
                orderOperate(cancelId, "6", tableName);
                break;
            case "orderConfirm":
                Log.e("event", "Event_good_comment---全部订单----订单确认成功");
                orderOperate(confirmId, "0", tableName);
                break;
            case "orderPayOk":
                Log.e("event", "支付成功--------------");
                refreshAllOrder();
                break;
            case "orderRefresh":
                refreshAllOrder();
                break;
        }
    }

    @Override
    public void onItemClickListener(int p, OrderListRoot.DataBean.DataListBean.ListBean bean, String tag) {
        // Status 7 selects the logistics and confirm actions, status 8 the delete action, and
        // statuses 3, 4 and 5 the delete action as well.
        boolean btnLog = bean.getStatus() == 7;
        boolean btnRemove = bean.getStatus() == 8;
        boolean btnDetail = bean.getStatus() == 3 || bean.getStatus() == 4 || bean.getStatus() == 5;
        // Set on every click, so later delete and confirm requests use the table of the item
        // clicked last.
        tableName=bean.getTableName();
        switch (tag) {
            case "goodMsg"://订单详情
                SkipUtils.toOrderDetailActivity(getActivity(), bean.getId(), tableName);
                break;
            case "btn1"://查看物流或删除
                // For status 7, btn1 opens logistics; for status 8 or 3–5 it stores the id and
                // shows the delete popup; for any other status it does nothing.
                if (btnLog) SkipUtils.toLogisticsListActivity(getActivity(), bean.getId());
                else if (btnRemove || btnDetail) {
                    deleteId = bean.getId();
                    new PopupDeleteOrder(getActivity(), R.layout.fragment_order).onStart();
                }
                break;
            case "btn2"://确定订单
                // btn2 does something only for status-7 items.
                if (btnLog) {
                    confirmId = bean.getId();
                    new PopupConfirmOrder(getActivity(), R.layout.fragment_order).onStart();
                }
                break;
            case "btn3"://晒单
                SkipUtils.toOrderShareActivity(getActivity(), bean.getId(), tableName);
                break;
        }
    }
}
