/*
 * Searches collection records for one status, taken from the "ss" intent extra, filtered by typed
 * text and a start and end date. The list shows one row per grouped record, and each row can open
 * a per-user order screen or be accepted or rejected as a whole. Orders nested inside a row can
 * also be handled one at a time. curPos tells operate which of the two cases applies. getData
 * copies the filters it sends into snapshot fields, and operate reuses them for whole-row
 * requests. A successful operation posts "collectOperate", which this activity's own event()
 * receives and answers by reloading page 1. Editing the text or picking a date clears the list
 * without searching.
 */
package com.example.shopmrt.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.shopmrt.R;
import com.example.shopmrt.adapter.MyMiddleCollectOrderAdapter;
import com.example.shopmrt.adapter.MyMiddleSearchAdapter;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.popup.PopupCollectAgree;
import com.example.shopmrt.popup.PopupCollectRefuse;
import com.example.shopmrt.root.MiddleCollectListRoot;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.example.shopmrt.utils.SkipUtils;
import com.example.shopmrt.utils.ToastUtils;
import com.example.shopmrt.utils.Tools;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 集团 收单搜索
 */

public class MiddleSearchCollectActivity extends BaseActivity implements MyMiddleCollectOrderAdapter.ItemClick {
    private TextView tvEmpty;
    private TextView tvSearch;
    private TextView tvDateStart;
    private TextView tvDateEnd;

    private RecyclerView rl;
    private List<String> agree;
    private List<String> refuse;
    private SmartRefreshLayout srl;
    private TimePickerView pickerViewStart;
    private TimePickerView pickerViewEnd;
    private EditText etSearch;

    private ArrayList<MiddleCollectListRoot.DataBean.ListBean> data;
    private MyMiddleSearchAdapter adapter;

    /**
     * Holds the status code from the intent. "0", "1" and "2" map to their own titles in init, and
     * any other value gets the fourth title.
     */
    private String ss;
    /**
     * orderSn, startTimeSearch and endTimeSearch hold the filters of the last request sent.
     * startTime and endTime follow the date pickers as they change.
     */
    private String orderSn;
    private String startTime;
    private String endTime;
    private String startTimeSearch;
    private String endTimeSearch;

    /**
     * Both popups are created on first use and then reused. The isShow check stops a second tap
     * from overwriting curPos while one is still open.
     */
    private PopupCollectAgree agreePop;
    private PopupCollectRefuse refusePop;

    /**
     * Holds the row index in data for a whole-row operation, or -1 for a single nested order
     * chosen through onItemClickListener.
     */
    private int curPos;

    private LinearLayout llDateStart;
    private LinearLayout llDateEnd;

    private int pageNumber = 1;
    private boolean isClear = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_middle_search);
        EventBus.getDefault().register(this);

        init();
    }

    /**
     * Sends no empty-text check of its own. onClick, the keyboard action and load-more check
     * first, but the "collectOperate" event calls it directly.
     */
    private void getData() {
        orderSn = etSearch.getText().toString().trim();
        startTimeSearch = startTime;
        endTimeSearch = endTime;

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));//  用户编号
        map.put("pageNumber", String.valueOf(pageNumber));//  页数
        map.put("pageSize", "10");//  每页条数

        map.put("ss", ss);
        map.put("orderSn", orderSn);//  订单编号
        map.put("startTime", startTimeSearch);
        map.put("endTime", endTimeSearch);
        HttpUtil.loadOk(MiddleSearchCollectActivity.this, "http://www.shop-server.example/api/order/getSOrderList", new JSONObject(map).toString(), MiddleSearchCollectActivity.this, "GetMiddleSearch", true);
    }

    /**
     * When curPos is negative, sends the agree or refuse id list chosen by type. Otherwise it
     * sends the row's user fields, its time and the snapshotted filters to a separate endpoint.
     * Both requests use the tag "GetMiddleUserOperate".
     */
    private void operate(int type) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));//  用户编号
        map.put("type", String.valueOf(type));//  0收款 1拒绝
        if (curPos < 0) {//  展开行里的单个订单
            map.put("orderList", type == 0 ? agree : refuse);
            HttpUtil.loadOk(MiddleSearchCollectActivity.this, "https://www.shop-server.example/api/order/confirmShou", new JSONObject(map).toString(), MiddleSearchCollectActivity.this, "GetMiddleUserOperate", true);
            return;
        }
        map.put("memberUserId", data.get(curPos).getMemberUserId());

        map.put("to_user", data.get(curPos).getTo_user());
        map.put("ss", ss);//  0 待收单
        // 1已收单
        // 2被驳回

        map.put("orderSn", orderSn);
        map.put("startTime", startTimeSearch);
        map.put("endTime", endTimeSearch);
        map.put("time", data.get(curPos).getTime());
        HttpUtil.loadOk(MiddleSearchCollectActivity.this, "http://www.shop-server.example/api/order/confirmShouByUser", new JSONObject(map).toString(), MiddleSearchCollectActivity.this, "GetMiddleUserOperate", true);
    }

    private void init() {
        // The "ss" extra is read with no fallback value.
        ss = getIntent().getStringExtra("ss");//0 代收单  1已收单   2 已驳回   3 审单
        setBtnBackEnable();
        String title = (ss.equals("0") ? "待收单" : (ss.equals("1") ? "已收单" : (ss.equals("2") ? "已驳回" : "审单")));
        setTitleTxt(title);

        srl = findViewById(R.id.srl);
        setSmartRefreshLayout(srl, "GongGao");

        rl = findViewById(R.id.rl);
        tvEmpty = findViewById(R.id.tv_empty);
        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_search);
        tvDateStart = findViewById(R.id.tv_date_start);
        tvDateEnd = findViewById(R.id.tv_date_end);
        llDateStart = findViewById(R.id.ll_date_start);
        llDateEnd = findViewById(R.id.ll_date_end);

        srl.setEnableOverScrollDrag(true);
        srl.setEnableRefresh(false);

        tvSearch.setOnClickListener(this);
        llDateStart.setOnClickListener(this);
        llDateEnd.setOnClickListener(this);

        // By default the range runs from today to tomorrow, formatted by Tools.getDateDay and
        // shown on the two date labels.
        startTime = Tools.getDateDay(new Date());
        endTime = Tools.getDateDay(Tools.addDayOfDate(new Date(), 1));
        tvDateStart.setText(startTime);
        tvDateEnd.setText(endTime);
        /**
         * 时间选择控件
         */
        Calendar startDate = Calendar.getInstance();
        //设置起始日期
        List<String> startList = Arrays.asList(Tools.getDateDay(Tools.addDayOfMonth(new Date(), -7)).split("-"));
        Log.e("startDate", "startDate---------" + Tools.getDateDay(Tools.addDayOfMonth(new Date(), -7)) + "----size-------" + startList.size() + "----" + startList.get(0) + "-----" + startList.get(1));
        startDate.set(Integer.valueOf(startList.get(0)), Integer.valueOf(startList.get(1)) - 1, Integer.valueOf(startList.get(2)));

        Calendar endDate = Calendar.getInstance();
        //设置结束日期
        List<String> endList = Arrays.asList(Tools.getDateDay(Tools.addDayOfDate(new Date(), 1)).split("-"));
        // The upper bound is tomorrow, the same date as the default end, so the end picker cannot
        // go past its starting value.
        endDate.set(Integer.valueOf(endList.get(0)), Integer.valueOf(endList.get(1)) - 1, Integer.valueOf(endList.get(2)));

        Log.e("startDate", "endDate----year-----" + endList.get(0) + "----month-----" + endList.get(1));

        //初始化时间选择器
        pickerViewStart = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Picking a date updates the field and label, then resets the page and empties the
                // list without searching. The user must press search to load results for the new
                // range.
                startTime = Tools.getDateDay(date);
                tvDateStart.setText(startTime);
                pageNumber = 1;
                data.clear();
                adapter.notifyDataSetChanged();
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).setLabel("", "", "", "", "", "")//设置空字符串以隐藏单位提示   hide label
                .setRangDate(startDate, endDate).build();
        //初始化时间选择器
        pickerViewEnd = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Works like the start picker callback, but applies to endTime and its label.
                endTime = Tools.getDateDay(date);
                tvDateEnd.setText(endTime);
                pageNumber = 1;
                data.clear();
                adapter.notifyDataSetChanged();
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).setLabel("", "", "", "", "", "")//设置空字符串以隐藏单位提示   hide label
                .setRangDate(startDate, endDate).build();


        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rl.setLayoutManager(manager);

        data = new ArrayList<>();
        agree = new ArrayList<>();
        refuse = new ArrayList<>();
        // The status code is passed on so the adapter can lay out rows for that status.
        adapter = new MyMiddleSearchAdapter(mContext, this, data, ss);
        adapter.bindToRecyclerView(rl);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(etSearch.getText().toString())) {
                        ToastUtils.showToast(mContext, "请输入搜索内容");
                        return true;
                    }
                    pageNumber = 1;
                    getData();
                    return true;
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Any edit resets the page and clears the rows, so no rows stay on screen for text
            // that was never searched.
            @Override
            public void afterTextChanged(Editable s) {
                pageNumber = 1;
                data.clear();
                adapter.notifyDataSetChanged();
            }
        });
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (TextUtils.isEmpty(etSearch.getText().toString())) {
                    ToastUtils.showToast(mContext, "请输入搜索内容");
                    return;
                }
                pageNumber++;
                getData();
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_user_msg:
                    case R.id.rl_show: {
                        // Passes the live text and picker dates, not the snapshots from getData,
                        // so unsearched changes to the filters reach the next screen.
                        SkipUtils.toMineCollectOutOrderActivity(MiddleSearchCollectActivity.this, data.get(position).getMemberUserId(), data.get(position).getTo_user(), ss, etSearch.getText().toString().trim(),startTime,endTime);
                        break;
                    }
                    // Stores the row index in curPos before opening the popup. The later
                    // collectRefuseSearch or collectAgreeSearch event makes operate send the
                    // whole-row request for that index.
                    case R.id.tv_refuse: {
                        if (refusePop == null) {
                            refusePop = new PopupCollectRefuse(MiddleSearchCollectActivity.this, R.layout.activity_middle_search, "1");
                        }
                        if (!refusePop.isShow()) {
                            curPos = position;
                            refusePop.onStart();
                        }
                        break;
                    }
                    case R.id.tv_agree: {
                        if (agreePop == null) {
                            agreePop = new PopupCollectAgree(MiddleSearchCollectActivity.this, R.layout.activity_middle_search, "1");
                        }
                        if (!agreePop.isShow()) {
                            curPos = position;
                            agreePop.onStart();
                        }
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_date_start:
                pickerViewStart.show();
                break;
            case R.id.ll_date_end:
                pickerViewEnd.show();
                break;
            case R.id.tv_search:
                // Both the button and the keyboard action refuse an empty field. Unlike in
                // MiddleSearchActivity, the check sits in the callers rather than in getData.
                if (TextUtils.isEmpty(etSearch.getText().toString())) {
                    ToastUtils.showToast(mContext, "请输入搜索内容");
                    return;
                }
                pageNumber = 1;
                getData();
                break;
        }
    }

    /**
     * Dispatches on the tag given to HttpUtil.loadOk, which is how replies from getData and
     * operate are told apart.
     */
    @Override
    public void flush(String result, String tag) {
        super.flush(result, tag);
        switch (tag) {
            case "GetMiddleUserOperate":
                ToastUtils.showToast(mContext, "操作成功");
                // This activity also subscribes to this string, so the post reaches event() and
                // reloads page 1 here as well as on other subscribers.
                EventBus.getDefault().post("collectOperate");
                break;
            case "GetMiddleSearch":
                srl.finishRefresh(true);
                srl.finishLoadMore(true);

                MiddleCollectListRoot root = JSON.parseObject(result, MiddleCollectListRoot.class);
                srl.setEnableLoadMore(root.getData().isHasNextPage());
                // Page 1 replaces the rows and later pages append. For example, page 1 with 10
                // rows and hasNextPage true enables load-more. Page 2 then adds its rows to those
                // 10.
                if (pageNumber == 1) {
                    data.clear();
                }
                data.addAll(root.getData().getList());
                tvEmpty.setVisibility(data.size() > 0 ? View.GONE : View.VISIBLE);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void goBack(View view) {
        finish();
    }

    /**
     * Handles taps on orders nested inside a row. Setting curPos to -1 makes operate send only the
     * single stored id instead of the whole row.
     */
    @Override
    public void onItemClickListener(int position, MiddleCollectListRoot.DataBean.ListBean.OrderListBean order, String type) {
        switch (type) {
            case "agree":
                agree.clear();
                agree.add(order.getId());
                curPos = -1;
                new PopupCollectAgree(this, R.layout.activity_middle_search, "1").onStart();
                break;
            case "refuse":
                refuse.clear();
                refuse.add(order.getId());
                curPos = -1;
                new PopupCollectRefuse(this, R.layout.activity_middle_search, "1").onStart();
                break;
            case "detail":
                SkipUtils.toMiddleDetailActivity(this, order.getId(), order.getTableName());
                break;
        }
    }

    /**
     * Unregisters the subscriber registered in onCreate, so event() stops receiving posts once the
     * screen is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Accept and reject confirmations call operate with type 0 or 1. "collectOperate", posted from
     * flush, reloads the list from page 1.
     */
    @Subscribe
    public void event(String name) {
        switch (name) {
            case "collectAgreeSearch":
                operate(0);
                break;
            case "collectRefuseSearch":
                operate(1);
                break;
            case "collectOperate":
                pageNumber = 1;
                getData();
                break;
        }
    }
}
