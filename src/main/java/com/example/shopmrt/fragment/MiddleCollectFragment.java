/*
 * Shows a lazily loaded, paged list of collection rows filtered by the ss argument, with
 * pull-to-refresh, load-more and totals. Rows can be agreed or refused through popups. The list
 * loads the first time lazyLoad finds the fragment both prepared and visible; replies return
 * through flush, which sorts them by tag. For the whole-row actions, the clicked position is saved
 * in curPos, and when "collectAgreeUser" or "collectRefuseUser" arrives on EventBus, operate sends
 * a confirmation for that row. A successful operation posts "collectOperate", which reloads page 1
 * in every registered instance.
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
import com.example.shopmrt.adapter.MyMiddleCollectAdapter;
import com.example.shopmrt.adapter.MyMiddleCollectOrderAdapter;
import com.example.shopmrt.base.BaseLazyFragment;
import com.example.shopmrt.popup.PopupCollectAgree;
import com.example.shopmrt.popup.PopupCollectRefuse;
import com.example.shopmrt.root.MiddleCollectListRoot;
import com.example.shopmrt.root.MiddleOutMsgRoot;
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
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 中介收款
 */
public class MiddleCollectFragment extends BaseLazyFragment implements MyMiddleCollectOrderAdapter.ItemClick {

    private View view;
    private TextView tvListNull, tv_money_total, tv_order_total;
    private MyMiddleCollectAdapter adapter;
    private ArrayList<MiddleCollectListRoot.DataBean.ListBean> data;
    private SmartRefreshLayout srlList;
    private RecyclerView rlList;
    private MiddleCollectListRoot listRoot;
    /**
     * Filter value sent with every request and passed to the adapter; row operations run only when
     * it equals "0".
     */
    private String ss;

    public static MiddleCollectFragment newInstance(String ss) {
        Bundle args = new Bundle();
        args.putString("ss", ss);
        Log.e("MiddleCollectFragment", "newInstance-----------ss----" + ss);
        MiddleCollectFragment fragment = new MiddleCollectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read on every view creation, unlike init, which runs only for the first inflation.
        ss = getArguments().getString("ss");
        Log.e("MiddleCollectFragment", "onCreateView-----------ss----" + ss);
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_middle_collect, container, false);
            init(view);
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Marks the views as ready; lazyLoad also depends on the inherited isVisible, so the first
        // fetch may wait for a later lazyLoad call.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    private void init(View view) {
        srlList = view.findViewById(R.id.srl_collect_list);
        rlList = view.findViewById(R.id.rl_collect_list);
        tvListNull = view.findViewById(R.id.tv_collect_list_null);
        tv_money_total = view.findViewById(R.id.tv_money_total);
        tv_order_total = view.findViewById(R.id.tv_order_total);
        srlList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Going back to page 1 makes flush replace the list instead of appending.
                pageNumber = 1;
                initData();
            }
        });
        srlList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNumber++;
                initData();
            }
        });

        // All three lists must exist before the adapter below is created with data.
        data = new ArrayList<>();
        agree = new ArrayList<>();
        refuse = new ArrayList<>();

        rlList.setLayoutManager(new LinearLayoutManager(mContext));
        // Passing this registers the fragment as the ItemClick callback that receives
        // onItemClickListener for nested order rows.
        adapter = new MyMiddleCollectAdapter(mContext, this, data, ss);
        adapter.bindToRecyclerView(rlList);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_user_msg:
                    case R.id.rl_show:
                        // Both the user area and the show row open the same screen, with ss and
                        // three empty strings.
                        SkipUtils.toMineCollectOutOrderActivity(getActivity(), data.get(position).getMemberUserId(), data.get(position).getTo_user(), ss, "", "", "");
                        break;
                    case R.id.tv_agree:
                        // Each popup is created once and reused; the isShow check keeps curPos
                        // from changing while a popup is already open.
                        if (agreePop == null) {
                            agreePop = new PopupCollectAgree(getActivity(), R.layout.fragment_middle_collect, "3");
                        }
                        if (!agreePop.isShow()) {
                            // Remembers the row so that operate can read it when the confirmation
                            // event arrives.
                            curPos = position;
                            agreePop.onStart();
                        }
                        break;
                    case R.id.tv_refuse:
                        if (refusePop == null) {
                            refusePop = new PopupCollectRefuse(getActivity(), R.layout.fragment_middle_collect, "3");
                        }
                        if (!refusePop.isShow()) {
                            curPos = position;
                            refusePop.onStart();
                        }
                        break;
                }

            }
        });
    }

    private int pageNumber = 1;

    private void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", SharedPreferencesUtils.getUserId(mContext));
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("pageSize", "10");
        params.put("ss", ss);
        // Empty order number and time range mean no extra filters are sent.
        params.put("orderSn", "");
        params.put("startTime", "");
        params.put("endTime", "");
        JSONObject jsonObject = new JSONObject(params);
        String jsonStr = jsonObject.toString();
        HttpUtil.loadOk(getActivity(), "https://www.shop.example/api/order/getSOrderList", jsonStr, this, "GetMiddleCollect", true);
    }

    /**
     * Its reply fills the same two total labels that the list reply also writes.
     */
    private void initTotal() {       //中介收款总数
        Map<String, String> params = new HashMap<>();
        params.put("userId", SharedPreferencesUtils.getUserId(mContext));
        params.put("ss", ss);
        JSONObject jsonObject = new JSONObject(params);
        String jsonStr = jsonObject.toString();
        HttpUtil.loadOk(getActivity(), "https://www.shop.example/api/order/getSOrderListSum", jsonStr, this, "GetMiddleOutTotal", true);
    }

    /**
     * Builds the request from the row at curPos, so data must still hold that position when the
     * event arrives. type is 0 for agree and 1 for refuse, as the event handler calls it.
     */
    private void operate(int type, List<String> list) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", SharedPreferencesUtils.getUserId(mContext));
        params.put("type", String.valueOf(type));
        params.put("memberUserId", data.get(curPos).getMemberUserId());
        params.put("to_user", data.get(curPos).getTo_user());
        params.put("ss", ss);
        params.put("orderSn", "");
        params.put("startTime", "");
        params.put("endTime", "");
        params.put("time", data.get(curPos).getTime());
        JSONObject jsonObject = new JSONObject(params);
        String jsonStr = jsonObject.toString();
        HttpUtil.loadOk(getActivity(), "https://www.shop.example/api/order/confirmShouByUser", jsonStr, this, "GetMiddleUserOperate", true);
    }

    @Override
    public void flush(String response, String tag) {
        super.flush(response, tag);
        switch (tag) {
            case "GetMiddleOutTotal":
                MiddleOutMsgRoot totalRoot = JSON.parseObject(response, MiddleOutMsgRoot.class);
                tv_money_total.setText("总金额:" + totalRoot.getData());
                tv_order_total.setText("总订单数:" + totalRoot.getNumber());
                break;
            case "GetMiddleCollect":
                // Finishing both indicators stops whichever gesture started this request.
                srlList.finishLoadMore(true);
                srlList.finishRefresh(true);
                listRoot = JSON.parseObject(response, MiddleCollectListRoot.class);
                // Totals come with every list page and overwrite the labels each time.
                srlList.setEnableLoadMore(listRoot.getData().isHasNextPage());
                tv_money_total.setText("总金额:" + listRoot.getAllPrice());
                tv_order_total.setText("总订单数:" + listRoot.getNumber());
                // Page 1 replaces the list; higher pages append to it.
                if (pageNumber == 1) data.clear();
                data.addAll(listRoot.getData().getList());
                adapter.notifyDataSetChanged();
                tvListNull.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
                break;
            case "GetMiddleUserOperate":
                // Makes this and every other registered instance reload from page 1.
                EventBus.getDefault().post("collectOperate");
                ToastUtils.showToast(mContext, "操作成功");
                break;
        }
    }

    private boolean isPrepared;
    private boolean mHasLoadedOnce;

    @Override
    protected void lazyLoad() {
        // Example: if the fragment is created while hidden, isVisible is false and nothing loads;
        // after the first load, mHasLoadedOnce stops any repeat, and later reloads come only from
        // refresh, load-more or events.
        if (isPrepared && isVisible && !mHasLoadedOnce) {
            initData();
            mHasLoadedOnce = true;
        }
    }


    /**
     * Each holds only the id of the last nested order picked for that action.
     */
    private List<String> agree;             //确认收款
    private List<String> refuse;
    private PopupCollectAgree agreePop;             //确认收款弹窗
    private PopupCollectRefuse refusePop;           //拒绝收款弹窗
    private int curPos;

    /**
     * Handles clicks on nested order rows. agree and refuse store the order id and open a new
     * popup with "0". detail opens the order by id and table name.
     */
    @Override
    public void onItemClickListener(int position, MiddleCollectListRoot.DataBean.ListBean.OrderListBean bean, String s) {
        switch (s) {
            case "refuse":
                refuse.clear();
                refuse.add(bean.getId());
                new PopupCollectRefuse(getActivity(), R.layout.fragment_middle_collect, "0").onStart();
                break;
            case "agree":
                agree.clear();
                agree.add(bean.getId());
                new PopupCollectAgree(getActivity(), R.layout.fragment_middle_collect, "0").onStart();
                break;
            case "detail":
                    SkipUtils.toMiddleDetailActivity(getActivity(), bean.getId(), bean.getTableName());
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void event(String message) {
        switch (message) {
            case "collectOperate":
                pageNumber = 1;
                initData();
                break;
            case "collectRefuseUser":
                // Only a resumed instance with ss "0" reacts, so hidden instances and other
                // filters ignore the broadcast.
                if (ss.equals("0") && isResumed()) operate(1, refuse);
                break;
            case "collectAgreeUser":
                if (ss.equals("0") && isResumed()) operate(0, agree);
                break;
        }
    }

}
