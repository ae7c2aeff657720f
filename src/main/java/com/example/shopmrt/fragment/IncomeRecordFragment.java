/*
 * Shows the current user's income records as a paged list, filtered by a date chosen from four
 * tabs and by free text typed in the search box. The fragment is built through newInstance with a
 * serializable bean that supplies the date bounds and the per-period amounts shown on the tabs.
 * Every request goes through getData, which sends pageNum, searchTime and the search text. The
 * reply comes back to flush under the tag "GetIncomeRecordList", which replaces the list on page 1
 * and appends to it on later pages. The tabs, the search action and the "incomeOperate" EventBus
 * message each reset pageNum to 1 before they reload.
 */
package com.example.shopmrt.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.shopmrt.R;
import com.example.shopmrt.adapter.MyIncomeRecordAdapter;
import com.example.shopmrt.base.BaseFragment;
import com.example.shopmrt.root.IncomeDateRoot;
import com.example.shopmrt.root.IncomeRecordListRoot;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.example.shopmrt.utils.SkipUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 进账收款
 */
public class IncomeRecordFragment extends BaseFragment {

    /**
     * Cached across onCreateView calls, so the layout is inflated and wired only once for the life
     * of the fragment.
     */
    private View view;
    private RecyclerView rl;
    private SmartRefreshLayout srl;
    private EditText etSearch;
    private TextView tvSearchAll, tvSearchToday, tvSearchWeek, tvSearchMonth, tvTime, tv_empty;
    /**
     * Sent as the "date" parameter and also handed to the detail screen; it is empty for the "全部"
     * tab.
     */
    private String searchTime;
    private MyIncomeRecordAdapter adapter;
    /**
     * Backing list shared with the adapter; flush clears or extends it, and item clicks index into
     * it by position.
     */
    private ArrayList<IncomeRecordListRoot.DataBean.ListBean> data;
    private IncomeDateRoot.DataBean bean;

    /**
     * onCreateView reads the bean back under the "bean" key, so the fragment must be created
     * through this factory; otherwise getArguments() returns null and view creation fails.
     */
    public static IncomeRecordFragment newInstance(IncomeDateRoot.DataBean bean) {
        IncomeRecordFragment fragment = new IncomeRecordFragment();
        Bundle args = new Bundle();
        args.putSerializable("bean", bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_income_apply, container, false);
            bean = (IncomeDateRoot.DataBean) getArguments().getSerializable("bean");
            init(view);
            initData();
        }
        // onCreateView can run more than once, and EventBus throws if the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Each time the view is created the list is reloaded from the first page, so it reflects
        // the latest server state.
        pageNum = 1;
        getData();
        return view;
    }

    private void init(View view) {
        tv_empty = view.findViewById(R.id.tv_null);
        tvTime = view.findViewById(R.id.tv_time);
        tvSearchAll = view.findViewById(R.id.tv_search_all);
        tvSearchToday = view.findViewById(R.id.tv_search_today);
        tvSearchWeek = view.findViewById(R.id.tv_search_week);
        tvSearchMonth = view.findViewById(R.id.tv_search_month);
        etSearch = view.findViewById(R.id.et_search);
        srl = view.findViewById(R.id.srl);
        setSmartRefreshLayout(srl, "1");
        rl = view.findViewById(R.id.rl);
        rl.setFocusable(false);
        // With nested scrolling off, the list lets the enclosing refresh layout handle its scroll
        // and load-more gestures.
        rl.setNestedScrollingEnabled(false);
        srl.setEnableOverScrollDrag(true);          //是否启用越界拖动（仿苹果效果）
        // Pull-to-refresh is disabled; reloads come only from the tabs, the search action or the
        // EventBus message.
        srl.setEnableRefresh(false);

        tvSearchAll.setOnClickListener(this);
        tvSearchToday.setOnClickListener(this);
        tvSearchWeek.setOnClickListener(this);
        tvSearchMonth.setOnClickListener(this);

        // Starts unfiltered, matching the "全部" range label set just below.
        searchTime = "";
        //设置开始日期和当前日期
        tvTime.setText(bean.getCreatAt() + " 至 " + bean.getEnd());
        tvSearchToday.setText("今天(" + bean.getNowMoney3() + ")");
        tvSearchWeek.setText("本周(" + bean.getWeekMoney3() + ")");
        tvSearchMonth.setText("本月(" + bean.getMonthMoney3() + ")");

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a reload. Returning false leaves the
                // event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //点击搜索要做的事情
                    pageNum = 1;
                    getData();
                }
                return false;
            }
        });

        // The list must exist before initData, because the adapter is built around this same
        // instance.
        data = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rl.setLayoutManager(manager);
    }

    private void initData() {
        adapter = new MyIncomeRecordAdapter(mContext, data);
        adapter.bindToRecyclerView(rl);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the current searchTime so the detail screen uses the same date filter as
                // this list.
                SkipUtils.toMineIncomeRecordActivity(getActivity(), searchTime, data.get(position).getTo_user(), data.get(position));
            }
        });

        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageNum is raised before the request, so flush sees a value other than 1 and
                // appends instead of clearing.
                pageNum++;
                getData();
            }
        });

    }

    /**
     * One-based page index, read by both getData and flush.
     */
    private int pageNum = 1;

    private void getData() {
        Map<String, String> params = new HashMap<>();
        // Example: page 2 of the week tab sends date=bean.getWeek(), search=the box text,
        // pageNumber="2", pageSize="10".
        params.put("userId", SharedPreferencesUtils.getUserId(mContext));
        params.put("date", searchTime);
        params.put("search", etSearch.getText().toString());
        params.put("pageNumber", String.valueOf(pageNum));
        params.put("pageSize", "10");

        JSONObject jsonObject = new JSONObject(params);
        String jsonStr = jsonObject.toString();
        // The reply arrives asynchronously in flush under this tag.
        HttpUtil.loadOk(getActivity(), "https://www.shop.example/api/orderCom/recodeUserList", jsonStr, this, "GetIncomeRecordList", false);
    }

    @Override
    public void onClick(View v) {
        // Maps each tab to the key that selectTime switches on.
        switch (v.getId()) {
            case R.id.tv_search_all:
                selectTime("全部");
                break;
            case R.id.tv_search_month:
                selectTime("月");
                break;
            case R.id.tv_search_today:
                selectTime("当天");
                break;
            case R.id.tv_search_week:
                selectTime("一周");
                break;
        }
    }

    @Override
    public void flush(String response, String tag) {
        super.flush(response, tag);
        switch (tag) {
            case "GetIncomeRecordList":
                IncomeRecordListRoot root = JSON.parseObject(response, IncomeRecordListRoot.class);
                // flush reads pageNum when the reply arrives, so page 1 replaces the list and
                // later pages append to it.
                if (pageNum == 1) data.clear();
                // Load-more stays enabled only while the server reports a further page.
                srl.setEnableLoadMore(root.getData().isHasNextPage());
                data.addAll(root.getData().getList());
                adapter.notifyDataSetChanged();
                // The empty notice depends on the whole accumulated list, not on the last page
                // alone.
                tv_empty.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
                break;
        }
    }

    /**
     * Resets all four tabs to grey on white, highlights the chosen one, sets searchTime and the
     * range label, then reloads page 1. An unknown key leaves every tab grey and searchTime
     * unchanged, but it still reloads.
     */
    public void selectTime(String time) {          //选择时间
        tvSearchAll.setTextColor(getResources().getColor(R.color.grey_f6));
        tvSearchAll.setBackgroundColor(getResources().getColor(R.color.white));
        tvSearchToday.setTextColor(getResources().getColor(R.color.grey_f6));
        tvSearchToday.setBackgroundColor(getResources().getColor(R.color.white));
        tvSearchWeek.setTextColor(getResources().getColor(R.color.grey_f6));
        tvSearchWeek.setBackgroundColor(getResources().getColor(R.color.white));
        tvSearchMonth.setTextColor(getResources().getColor(R.color.grey_f6));
        tvSearchMonth.setBackgroundColor(getResources().getColor(R.color.white));

        switch (time) {
            case "全部":
                // Sends an empty date, the same state init starts in.
                searchTime = "";
                tvTime.setText(bean.getCreatAt() + " 至 " + bean.getEnd());
                tvSearchAll.setTextColor(getResources().getColor(R.color.red));
                tvSearchAll.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.login_style8y));
                break;
            case "当天":
                searchTime = bean.getNow();
                tvTime.setText(bean.getNow() + " 至 " + bean.getEnd());
                tvSearchToday.setTextColor(getResources().getColor(R.color.red));
                tvSearchToday.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.login_style8y));
                break;
            case "一周":
                searchTime = bean.getWeek();
                tvTime.setText(bean.getWeek() + " 至 " + bean.getEnd());
                tvSearchWeek.setTextColor(getResources().getColor(R.color.red));
                tvSearchWeek.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.login_style8y));
                break;
            case "月":
                searchTime = bean.getMonth();
                tvTime.setText(bean.getMonth() + " 至 " + bean.getEnd());
                tvSearchMonth.setTextColor(getResources().getColor(R.color.red));
                tvSearchMonth.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.login_style8y));
                break;
        }
        pageNum = 1;
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here rather than when the view goes matches the cached view, which
        // outlives single view creations.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every String posted on the default bus; only "incomeOperate" has an effect.
     */
    @Subscribe
    public void event(String message) {
        switch (message) {
            case "incomeOperate":   //刷新当前界面
                pageNum = 1;
                getData();
                break;
        }
    }

}
