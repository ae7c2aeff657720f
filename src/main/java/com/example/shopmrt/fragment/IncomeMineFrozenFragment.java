/*
 * Shows a paged, filterable list of frozen income records for the signed-in user. The filters are
 * a date value, chosen by the four range tabs through selectTime, and the text in the search box;
 * getData reads both each time it builds a request, and flush receives the reply under the tag
 * GetIncomeFrozenList. Every tab change, search action and refresh resets pageNum to 1, which
 * makes flush replace the rows, while load-more increments it and appends. The inflated view is
 * kept in a field, so setup runs once but the list is reloaded on every onCreateView.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.shopmrt.R;
import com.example.shopmrt.adapter.MyIncomeFrozenMineAdapter;
import com.example.shopmrt.base.BaseFragment;
import com.example.shopmrt.root.IncomeDateRoot;
import com.example.shopmrt.root.IncomeFrozenMineListRoot;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class IncomeMineFrozenFragment extends BaseFragment {
    private RecyclerView rl;
    /**
     * Cached root view; when it is non-null, a later onCreateView skips inflation and listener
     * setup.
     */
    private View view;
    private TextView tv_empty,tvTime;
    private MyIncomeFrozenMineAdapter adapter;
    private int pageNum = 1;
    private ArrayList<IncomeFrozenMineListRoot.DataBean.ListBean> data;
    private TextView tvSearchAll,tvSearchToday,tvSearchWeek,tvSearchMonth;
    private SmartRefreshLayout srl;
    /**
     * Date sent as the date filter; selectTime sets it from bean, and the 全部 tab sets it to an
     * empty string.
     */
    private String searchTime;
    private EditText etSearch;
    /**
     * Holds the date boundaries that selectTime copies into searchTime and tvTime; while it is
     * null the tabs do nothing.
     */
    private IncomeDateRoot.DataBean bean;


    public static IncomeMineFrozenFragment newInstance() {
        Bundle args = new Bundle();
        IncomeMineFrozenFragment fragment = new IncomeMineFrozenFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_income_mine_apply, container, false);
            init(view);
            initData();
        }
        // Runs on every call, so returning to the fragment reloads page 1 with the current filters
        // even when the view is reused.
        pageNum = 1;
        getData();
        return view;
    }

    private void init(final View view) {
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
        // The list takes no focus and has nested scrolling turned off, which leaves scroll
        // handling to the enclosing layout.
        rl.setFocusable(false);
        rl.setNestedScrollingEnabled(false);

        srl.setEnableOverScrollDrag(true);
        tvSearchAll.setOnClickListener(this);
        tvSearchToday.setOnClickListener(this);
        tvSearchWeek.setOnClickListener(this);
        tvSearchMonth.setOnClickListener(this);
        // Starts with the same value the 全部 tab sets, so the first request has no date chosen.
        searchTime = "";


        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action sends a query; typing alone sends nothing.
                // Returning false leaves the action unconsumed, so the default handling still
                // runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    pageNum = 1;
                    getData();
                }
                return false;
            }
        });

        // Created here, before initData, because the adapter is built on this list and flush fills
        // it in place.
        data = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rl.setLayoutManager(manager);
    }

    private void initData() {
        adapter = new MyIncomeFrozenMineAdapter(mContext, data);
        adapter.bindToRecyclerView(rl);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a row's ll_show area expands or collapses that row's nested order list
                // by flipping its current visibility.
                if (view.getId() == R.id.ll_show) {
                    RecyclerView rvMiddleOrder = (RecyclerView) adapter.getViewByPosition(position, R.id.rv_middle_order);
                    ImageView ivShow = (ImageView) adapter.getViewByPosition(position, R.id.iv_show);
                    if (rvMiddleOrder.getVisibility() == View.VISIBLE) {
                        rvMiddleOrder.setVisibility(View.GONE);
                    } else {
                        rvMiddleOrder.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNum = 1;
                getData();
            }
        });
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // pageNum grows by one per load-more; after two load-mores it is 3, and flush
                // appends that page's rows.
                pageNum++;
                getData();
            }
        });
    }

    //冻结列表获取
    private void getData() {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("date", searchTime);
        // The search box text is read on every request, so refresh and load-more keep the typed
        // filter even if search was never pressed.
        map.put("search", etSearch.getText().toString());
        map.put("pageNumber", String.valueOf(pageNum));
        // Ten records per page.
        map.put("pageSize", "10");

        JSONObject object = new JSONObject(map);
        String jsonString = object.toString();
        HttpUtil.loadOk(getActivity(), "http://api.shop.example/api/orderCom/frozenList", jsonString, this, "GetIncomeFrozenList", false);
    }

    @Override
    public void onClick(View v) {
        // Each tab passes a label that selectTime matches in its switch.
        switch (v.getId()) {
            case R.id.tv_search_all:
                selectTime("全部");
                break;
            case R.id.tv_search_today:
                selectTime("当天");
                break;
            case R.id.tv_search_week:
                selectTime("一周");
                break;
            case R.id.tv_search_month:
                selectTime("月");
                break;
        }
    }

    @Override
    public void flush(String data, String requestId) {
        super.flush(data, requestId);
        switch (requestId) {
            case "GetIncomeFrozenList":
                IncomeFrozenMineListRoot root = JSON.parseObject(data, IncomeFrozenMineListRoot.class);
                // Only a page-1 reply clears the list; later pages are appended after the rows
                // already shown.
                if (pageNum == 1) {
                    this.data.clear();
                }
                // Turned off when the reply reports no next page, which stops onLoadMore from
                // asking past the end.
                srl.setEnableLoadMore(root.getData().isHasNextPage());
                this.data.addAll(root.getData().getList());
                adapter.notifyDataSetChanged();
                // Checked after appending, so the empty view appears only when the list holds no
                // records at all, as when page 1 comes back empty.
                tv_empty.setVisibility(this.data.isEmpty() ? View.VISIBLE : View.GONE);
                break;

        }
    }

    public void selectTime(String special) {
        // Returns before any change, so neither the tab colours nor the list change until bean is
        // set.
        if (bean == null) return;
        // All four tabs are first reset to grey on white, and then the chosen one is highlighted
        // red, so only the chosen tab stays highlighted.
        tvSearchAll.setTextColor(getResources().getColor(R.color.grey_f6));
        tvSearchAll.setBackgroundColor(getResources().getColor(R.color.white));
        tvSearchToday.setTextColor(getResources().getColor(R.color.grey_f6));
        tvSearchToday.setBackgroundColor(getResources().getColor(R.color.white));
        tvSearchWeek.setTextColor(getResources().getColor(R.color.grey_f6));
        tvSearchWeek.setBackgroundColor(getResources().getColor(R.color.white));
        tvSearchMonth.setTextColor(getResources().getColor(R.color.grey_f6));
        tvSearchMonth.setBackgroundColor(getResources().getColor(R.color.white));
        switch (special) {
            case "全部":
                searchTime = "";
                // tvTime shows the chosen start up to bean's end; for 全部 the start shown is
                // getCreatAt while searchTime stays empty.
                tvTime.setText(bean.getCreatAt() + " 至 " + bean.getEnd());
                tvSearchAll.setTextColor(getResources().getColor(R.color.red));
                tvSearchAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_style8y));
                break;
            case "当天":
                searchTime = bean.getNow();
                tvTime.setText(bean.getNow() + " 至 " + bean.getEnd());
                tvSearchToday.setTextColor(getResources().getColor(R.color.red));
                tvSearchToday.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_style8y));
                break;
            case "一周":
                searchTime = bean.getWeek();
                tvTime.setText(bean.getWeek() + " 至 " + bean.getEnd());
                tvSearchWeek.setTextColor(getResources().getColor(R.color.red));
                tvSearchWeek.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_style8y));
                break;
            case "月":
                searchTime = bean.getMonth();
                tvTime.setText(bean.getMonth() + " 至 " + bean.getEnd());
                tvSearchMonth.setTextColor(getResources().getColor(R.color.red));
                tvSearchMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_style8y));
                break;

        }
        // Any tab change restarts from page 1, so flush clears the rows of the previous range.
        pageNum = 1;
        getData();
    }


}
