/*
 * Searches orders that have the status code `ss` from the launching intent, filtered by a typed
 * order number and a start/end date range, and shows the paged results in a list. The search
 * button or the keyboard search action resets `pageNumber` to 1 and calls `getData`, which posts
 * the query. The reply comes back through `flush` under the tag "GetMiddleSearch" and either
 * replaces or extends the shared `data` list; pull-up load-more asks for the next page. Editing
 * the text or picking a date only clears the list, so a new search must be started by hand. Agree
 * or refuse operations arrive as EventBus strings, which is why the activity registers in
 * `onCreate` and unregisters in `onDestroy`.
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
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class MiddleSearchOutActivity extends BaseActivity implements MyMiddleCollectOrderAdapter.ItemClick {

    private RecyclerView rl;
    private MyMiddleSearchAdapter adapter;
    /**
     * One-based page index; `flush` replaces the list when it is 1 and appends otherwise, so every
     * fresh search must reset it to 1 before calling `getData`.
     */
    private int pageNumber = 1;
    private boolean isClear = true;
    /**
     * Shared with the adapter and mutated in place, so it must not be reassigned after the adapter
     * is built or the list would stop reflecting new rows.
     */
    private ArrayList<MiddleCollectListRoot.DataBean.ListBean> data;
    private String orderSn;
    /**
     * Status code from the intent; it picks the title, is sent with every query and is passed to
     * the adapter and to the next screen.
     */
    private String ss;
    /**
     * Order ids sent by `operate` with type 0 when the agree event arrives; `refuse` is sent with
     * type 1.
     */
    private List<String> agree;
    private List<String> refuse;

    private PopupCollectAgree agreePop;

    private PopupCollectRefuse refusePop;
    private SmartRefreshLayout srl;
    private TextView tvEmpty;
    private EditText etSearch;
    private TextView tvSearch;

    private TextView tvDateStart;
    private TextView tvDateEnd;
    private LinearLayout llDateStart;
    private LinearLayout llDateEnd;
    private TimePickerView pickerViewStart;
    private TimePickerView pickerViewEnd;
    /**
     * Snapshots of `startTime` and `endTime` taken when a request is built, while `startTime` and
     * `endTime` follow the pickers.
     */
    private String startTimeSearch;
    private String endTimeSearch;
    private String startTime;
    private String endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_middle_search);
        EventBus.getDefault().register(this);
        init();
    }

    private void getData() {
        // Reads the trimmed search box on each call, so load-more pages reuse whatever text is in
        // the box at that moment.
        orderSn = etSearch.getText().toString().trim();
        startTimeSearch = startTime;
        endTimeSearch = endTime;

        Map<String, Object> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("pageNumber", String.valueOf(pageNumber));
        // Fixed page size of 10, so page 3 covers rows 21 to 30 of the server's list.
        map.put("pageSize", "10");
        map.put("ss", ss);
        map.put("orderSn", orderSn);
        map.put("startTime", startTimeSearch);
        map.put("endTime", endTimeSearch);
        // The response is delivered to `flush` with tag "GetMiddleSearch".
        HttpUtil.loadOk(this, "https://shop-server.example/api/order/getSOrderList", new JSONObject(map).toString(), this, "GetMiddleSearch", true);
    }


    /**
     * Posts the chosen order ids with the operation type; `flush` handles the reply under
     * "GetMiddleCollectOperate".
     */
    private void operate(int type, List<String> orderIds) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("type", String.valueOf(type));
        map.put("orderList", orderIds);
        HttpUtil.loadOk(this, "https://shop-server.example/api/order/confirmShou", new JSONObject(map).toString(), this, "GetMiddleCollectOperate", true);
    }

    private void init() {
        ss = getIntent().getStringExtra("ss");
        setBtnBackEnable();
        // Title chosen from the five known `ss` codes, with a fallback title for any other value.
        setTitleTxt(ss.equals("1") ? "已收单" :
                ss.equals("2") ? "已驳回" :
                        ss.equals("3") ? "待交单" :
                                ss.equals("4") ? "已交单" :
                                        ss.equals("5") ? "上级驳回" :
                                                "审单");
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
        // Pull-down refresh is off; only load-more paging is used.
        srl.setEnableRefresh(false);

        tvSearch.setOnClickListener(this);
        llDateStart.setOnClickListener(this);
        llDateEnd.setOnClickListener(this);

        // Default range runs from today to tomorrow, and both labels show it at once.
        startTime = Tools.getDateDay(new Date());
        endTime = Tools.getDateDay(Tools.addDayOfDate(new Date(), 1));
        tvDateStart.setText(startTime);
        tvDateEnd.setText(endTime);

        Calendar startDate = Calendar.getInstance();
        // The picker's lower bound: the date from `addDayOfMonth` with -7 is formatted, then split
        // on "-" into year, month and day parts.
        List<String> startList = Arrays.asList(Tools.getDateDay(Tools.addDayOfMonth(new Date(), -7)).split("-"));
        Log.e("startDate", "startDate---------" + Tools.getDateDay(Tools.addDayOfMonth(new Date(), -7))
                + "----size-------" + startList.size() + "----" + startList.get(0) + "-----" + startList.get(1));
        // Calendar months are zero-based, so a month part of "03" becomes 2.
        startDate.set(Integer.valueOf(startList.get(0)),
                Integer.valueOf(startList.get(1)) - 1,
                Integer.valueOf(startList.get(2)));

        // The picker's upper bound is tomorrow, the same day as the default end date.
        Calendar endDate = Calendar.getInstance();
        List<String> endList = Arrays.asList(Tools.getDateDay(Tools.addDayOfDate(new Date(), 1)).split("-"));
        endDate.set(Integer.valueOf(endList.get(0)),
                Integer.valueOf(endList.get(1)) - 1,
                Integer.valueOf(endList.get(2)));
        Log.e("startDate", "endDate----year-----" + endList.get(0) + "----month-----" + endList.get(1));


        // Built before `data` and `adapter` exist, which is fine because the callback only runs
        // after `init` has finished.
        pickerViewStart = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Picking a start date clears the results and resets paging without fetching; the
                // next search sends the new date.
                startTime = Tools.getDateDay(date);

                tvDateStart.setText(startTime);
                pageNumber = 1;
                data.clear();
                adapter.notifyDataSetChanged();
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .setRangDate(startDate, endDate)
                .build();

        pickerViewEnd = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                endTime = Tools.getDateDay(date);

                tvDateEnd.setText(endTime);
                pageNumber = 1;
                data.clear();
                adapter.notifyDataSetChanged();
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .setRangDate(startDate, endDate)

                .build();


        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl.setLayoutManager(layoutManager);
        data = new ArrayList<>();
        agree = new ArrayList<>();
        refuse = new ArrayList<>();
        adapter = new MyMiddleSearchAdapter(mContext, this, data, ss);
        adapter.bindToRecyclerView(rl);

        // Keyboard search action: an empty box shows a toast; otherwise a fresh first-page search
        // starts. Returning true consumes the action either way.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(etSearch.getText().toString())) {
                        ToastUtils.showToast(mContext, "请输入搜索内容");
                    } else {
                        pageNumber = 1;
                        getData();
                    }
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

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit empties the list so that the rows shown never belong to a query other
                // than the one in the box.
                pageNumber = 1;
                data.clear();
                adapter.notifyDataSetChanged();
            }
        });

        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Paging also requires text in the box. For example, if page 1 reported a next
                // page, pulling up sets `pageNumber` to 2 and `flush` appends those rows.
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
            public void onItemChildClick(BaseQuickAdapter adapter,
                                         View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_user_msg:
                    case R.id.rl_show:
                        // Opens the detail list for the tapped row's member and target user,
                        // passing the status, search text and current dates so that screen can run
                        // the same filter.
                        SkipUtils.toMineCollectOutOrderActivity(MiddleSearchOutActivity.this,
                                data.get(position).getMemberUserId(),
                                data.get(position).getTo_user(),
                                ss, etSearch.getText().toString().trim(),
                                startTime, endTime);
                        break;
                    default:
                        break;
                }
            }

        });
    }

    @Override
    public void onClick(View view) {
        // Handles the search button and the two date rows that `init` registered.
        switch (view.getId()) {
            case R.id.tv_search:
                if (TextUtils.isEmpty(etSearch.getText().toString())) {
                    ToastUtils.showToast(mContext, "请输入搜索内容");
                    return;
                }
                pageNumber = 1;
                getData();
                break;
            case R.id.ll_date_start:
                // Shows the start-date picker, limited to the range set in `init`.
                pickerViewStart.show();
                break;
            case R.id.ll_date_end:
                pickerViewEnd.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void flush(String result, String tag) {
        super.flush(result, tag);
        switch (tag) {
            case "GetMiddleCollectOperate":
                // After a successful operation, other screens are told through the
                // "collectOperate" event, and the list is reloaded from page 1.
                ToastUtils.showToast(mContext, "操作成功");
                EventBus.getDefault().post("collectOperate");
                pageNumber = 1;
                getData();
                break;
            case "GetMiddleSearch":
                // Stops any refresh or load-more animation before the list is updated.
                srl.finishRefresh(true);
                srl.finishLoadMore(true);
                MiddleCollectListRoot root = JSON.parseObject(result, MiddleCollectListRoot.class);
                // Load-more stays enabled only while the server reports another page.
                srl.setEnableLoadMore(root.getData().isHasNextPage());
                if (pageNumber == 1) {
                    this.data.clear();
                }
                this.data.addAll(root.getData().getList());
                // The empty-state text is shown only when no rows remain after the merge.
                tvEmpty.setVisibility(this.data.size() > 0 ? View.GONE : View.VISIBLE);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void goBack(View v) {
        // Leaves the search screen through the base class's back button.
        finish();
    }


    @Override
    public void onItemClickListener(int position, MiddleCollectListRoot.DataBean.ListBean.OrderListBean order, String type) {
        switch (type) {
            case "detail":
                SkipUtils.toMiddleDetailActivity(this, order.getId(), order.getTableName());
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must match the registration in `onCreate`; without it the bus would keep delivering
        // events to this finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void event(String code) {
        // String codes from EventBus choose the operation: the agree code sends type 0 with
        // `agree`, and the refuse code sends type 1 with `refuse`. Other codes, including
        // "collectOperate", are ignored.
        switch (code) {
            case "collectAgreeSearch":
                operate(0, agree);
                break;
            case "collectRefuseSearch":
                operate(1, refuse);
                break;
            default:
                break;
        }

    }

}
