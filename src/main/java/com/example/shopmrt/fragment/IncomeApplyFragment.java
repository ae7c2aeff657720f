/*
 * Shows a paged, searchable list of income applications for the stored user id, and lets the user
 * approve or reject a single commission entry or every entry under a row. The date tabs and the
 * search box set searchTime and the search text, and getData posts them with the current page.
 * flush handles the reply tagged 'GetIncomeApplyList': page 1 replaces the rows and later pages
 * append. Approve and reject first copy the chosen order-commission ids into agree or refuse and
 * open a PopupIncomeApply. A later EventBus string event sends that list through operate, and a
 * successful reply reloads page 1 and posts 'incomeOperate'.
 */
package com.example.shopmrt.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.example.shopmrt.adapter.MyIncomeApplyAdapter;
import com.example.shopmrt.adapter.MyIncomeApplyOrderAdapter;
import com.example.shopmrt.base.BaseFragment;
import com.example.shopmrt.popup.PopupIncomeApply;
import com.example.shopmrt.root.IncomeApplyListRoot;
import com.example.shopmrt.root.IncomeDateRoot;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.example.shopmrt.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Implements MyIncomeApplyOrderAdapter.ItemClick, and the adapter receives this in initData, so a
 * tap on a single entry comes back through onItemClickListener.
 */
public class IncomeApplyFragment extends BaseFragment implements MyIncomeApplyOrderAdapter.ItemClick {

    /**
     * Cached root view, so the layout is inflated and wired only the first time onCreateView runs
     * for this instance.
     */
    private View view;
    private TextView tvTime, tv_empty;
    private EditText etSearch;
    private TextView tvSearchAll, tvSearchToday, tvSearchWeek, tvSearchMonth;
    private RecyclerView rl;
    private MyIncomeApplyAdapter adapter;
    private ArrayList<IncomeApplyListRoot.DataBean.ListBean> data;
    private SmartRefreshLayout srl;
    /**
     * One-based page index sent as pageNumber. Every filter change sets it back to 1 before
     * fetching, and flush clears the rows only when it is 1.
     */
    private int pageNum = 1;



    /**
     * Date bounds and per-range amounts read from the arguments in onCreateView; they feed the tab
     * labels, tvTime and searchTime.
     */
    private IncomeDateRoot.DataBean bean;
    /**
     * Sent as the date field: empty for the all tab, otherwise bean's now, week or month value.
     */
    private String searchTime;


    /**
     * Ids chosen for approval. They are held in a field because the request is sent later, when
     * the confirm event arrives, not at tap time.
     */
    private List<String> agree;
    /**
     * Ids chosen for rejection, kept the same way as agree.
     */
    private List<String> refuse;

    /**
     * Puts bean in the arguments Bundle under the key 'bean', which onCreateView reads back.
     */
    public static IncomeApplyFragment newInstance(IncomeDateRoot.DataBean bean) {
        Bundle args = new Bundle();
        args.putSerializable("bean", bean);
        IncomeApplyFragment fragment = new IncomeApplyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments, view binding and the adapter are set up only once; a later call reuses the
        // cached view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_income_apply, container, false);
            bean = (IncomeDateRoot.DataBean) getArguments().getSerializable("bean");
            init(view);
            initData();
        }
        // Guarded because onCreateView can run more than once for the same instance, and EventBus
        // refuses a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Each time the view is handed out, the list is fetched again from the first page.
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
        rl.setNestedScrollingEnabled(false);
        srl.setEnableOverScrollDrag(true);
        // Pull-down refresh is off. Only load-more is used, and flush turns it on or off after
        // each reply.
        srl.setEnableRefresh(false);
        tvSearchAll.setOnClickListener(this);
        tvSearchToday.setOnClickListener(this);
        tvSearchWeek.setOnClickListener(this);
        tvSearchMonth.setOnClickListener(this);
        // Both lists must exist before any click handler runs, because every approve or reject
        // path calls clear() on them.
        agree = new ArrayList<>();
        refuse = new ArrayList<>();
        // Starts on the all-dates filter, which matches the full creatAt to end range shown in
        // tvTime.
        searchTime = "";
        tvTime.setText(bean.getCreatAt() + " 至 " + bean.getEnd());
        tvSearchToday.setText("今天(" + bean.getNowMoney1() + ")");
        tvSearchWeek.setText("本周(" + bean.getWeekMoney1() + ")");
        tvSearchMonth.setText("本月(" + bean.getMonthMoney1() + ")");
        // The keyboard search key restarts from page 1 with the current text. Returning false lets
        // the editor's default handling still run.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    pageNum = 1;
                    getData();
                }
                return false;
            }
        });
        // data is created here and handed to the adapter in initData, so init must run first.
        data = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rl.setLayoutManager(manager);
    }

    /**
     * 控件赋值
     */
    private void initData() {
        // The adapter holds the same data list, so flush changes data in place and then calls
        // notifyDataSetChanged.
        adapter = new MyIncomeApplyAdapter(mContext, this, data);
        adapter.bindToRecyclerView(rl);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_show:
                        // Looks up the nested order list in this row's own view and toggles it
                        // between visible and gone.
                        RecyclerView recyclerView = (RecyclerView) adapter.getViewByPosition(position, R.id.rv_middle_order);
                        ImageView imageView = (ImageView) adapter.getViewByPosition(position, R.id.iv_show);
                        if (recyclerView.getVisibility() == View.VISIBLE) {
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                        break;
                    case R.id.tv_agree:
                        // Approve all: this replaces any earlier selection with the id of every
                        // entry in the row. For example, a row with 3 entries leaves agree holding
                        // 3 ids. The popup is then opened with '2'.
                        agree.clear();
                        for (int i = 0; i < data.get(position).getUserComList().size(); i++) {
                            agree.add(data.get(position).getUserComList().get(i).getOrderComId());
                        }
                        new PopupIncomeApply(getActivity(), R.layout.fragment_income_apply, "2").onStart();
                        break;
                    case R.id.tv_refuse:
                        // Reject all works the same way, but fills refuse and opens the popup with
                        // '0'.
                        refuse.clear();
                        for (int i = 0; i < data.get(position).getUserComList().size(); i++) {
                            refuse.add(data.get(position).getUserComList().get(i).getOrderComId());
                        }
                        new PopupIncomeApply(getActivity(), R.layout.fragment_income_apply, "0").onStart();
                        break;
                }
            }
        });
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page number is raised before fetching, so flush sees a value above 1 and
                // appends instead of replacing.
                pageNum++;
                getData();
            }
        });
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Builds the query from the current state: the stored user id, searchTime, the search box
        // text, pageNum as a string and a fixed page size of 10. The tag 'GetIncomeApplyList' is
        // the one flush matches.
        Map<String, Object> jsonParam = new HashMap<>();
        jsonParam.put("userId", SharedPreferencesUtils.getUserId(mContext));
        jsonParam.put("date", searchTime);
        jsonParam.put("search", etSearch.getText().toString());
        jsonParam.put("pageNumber", String.valueOf(pageNum));
        jsonParam.put("pageSize", "10");
        JSONObject jsonObject = new JSONObject(jsonParam);
        String jsonString = jsonObject.toString();
        HttpUtil.loadOk(getActivity(), "https://www.shop.example/api/orderCom/profitList", jsonString, this, "GetIncomeApplyList", false);

    }



    /**
     * status is the type code: '2' for approve and '0' for reject, as event passes it. JSONObject
     * turns the id list into a JSON array under comList.
     */
    private void operate(String status,List<String> ordersId) {
        Map<String, Object> jsonParam = new HashMap<>();
        jsonParam.put("userId", SharedPreferencesUtils.getUserId(mContext));
        jsonParam.put("type", status);
        jsonParam.put("comList", ordersId);
        JSONObject jsonObject = new JSONObject(jsonParam);
        String jsonString = jsonObject.toString();
        HttpUtil.loadOk(getActivity(), "https://www.shop.example/api/orderCom/profitConfirm", jsonString, this, "GetIncomeApplyOperate", false);

    }


    @Override
    public void onClick(View v) {
        // Maps each date tab to the key that selectTime switches on. Other ids are ignored.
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
    public void flush(String json, String method) {
        super.flush(json, method);
        // flush dispatches on the tag that was passed to loadOk by getData or operate. Other tags
        // do nothing here.
        switch (method) {
            case "GetIncomeApplyList":
                IncomeApplyListRoot listBean = JSON.parseObject(json, IncomeApplyListRoot.class);
                // With a page size of 10, a first load shows up to 10 rows and one load-more adds
                // up to 10 more, up to 20. A new search or tab resets to page 1 and starts over.
                if (pageNum == 1) {
                    data.clear();//清空数据
                }
                // Load-more stays available only while the reply reports another page.
                srl.setEnableLoadMore(listBean.getData().isHasNextPage());
                data.addAll(listBean.getData().getList());
                adapter.notifyDataSetChanged();
                tv_empty.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
                break;
            case "GetIncomeApplyOperate":
                // After a successful approve or reject, the list is reloaded from page 1, and
                // 'incomeOperate' is broadcast so other subscribers can react.
                pageNum = 1;
                getData();
                ToastUtils.showToast(mContext, "操作成功");
                EventBus.getDefault().post("incomeOperate");
                break;
        }
    }

    /**
     * 切换全部，今天，本周，本月
     *
     * @param s time
     */
    public void selectTime(String s) {
        // All four tabs are reset to the unselected look first, then only the matched one is
        // highlighted. A key that matches no case leaves every tab unselected and searchTime
        // unchanged, but the list is still fetched again.
        tvSearchAll.setTextColor(getResources().getColor(R.color.grey_f6));
        tvSearchAll.setBackgroundColor(getResources().getColor(R.color.white));
        tvSearchToday.setTextColor(getResources().getColor(R.color.grey_f6));
        tvSearchToday.setBackgroundColor(getResources().getColor(R.color.white));
        tvSearchWeek.setTextColor(getResources().getColor(R.color.grey_f6));
        tvSearchWeek.setBackgroundColor(getResources().getColor(R.color.white));
        tvSearchMonth.setTextColor(getResources().getColor(R.color.grey_f6));
        tvSearchMonth.setBackgroundColor(getResources().getColor(R.color.white));
        switch (s) {
            case "全部":
                searchTime = "";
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
        // Any filter change starts over at the first page.
        pageNum = 1;
        getData();
    }


    /**
     * 同意|拒绝
     */
    @Override
    public void onItemClickListener(int position, IncomeApplyListRoot.DataBean.ListBean.UserComListBean bean, String status) {
        // For a single entry, the selection becomes just this entry's id, replacing any earlier
        // one. Values other than 'agree' and 'refuse' do nothing.
        switch (status) {
            case "agree":
                agree.clear();
                agree.add(bean.getOrderComId());
                new PopupIncomeApply(getActivity(), R.layout.fragment_income_apply, "2").onStart();
                break;
            case "refuse":
                refuse.clear();
                refuse.add(bean.getOrderComId());
                new PopupIncomeApply(getActivity(), R.layout.fragment_income_apply, "0").onStart();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the EventBus subscription only when the fragment itself is destroyed, so it
        // outlives the cached view.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void event(String action) {
        // The event carries only a string, so the ids come from whichever list was filled before
        // the popup opened. Other strings fall through, including the 'incomeOperate' that flush
        // posts.
        switch (action) {
            case "incomeOperateDialogAgree":
                operate("2",agree);
                break;
            case "incomeOperateDialogRefuse":
                operate("0",refuse);
                break;

        }
    }
}
