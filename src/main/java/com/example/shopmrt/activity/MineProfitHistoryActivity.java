/*
 * Lists the current user's profit entries for one chosen month, one page of 20 at a time, with the
 * month's total shown above the list. The month defaults to the current one and can be changed
 * with a year-and-month picker. Changing the month or pulling to refresh resets to page 1, and
 * load-more asks for the next page. Each reply replaces or extends the shared list. Tapping an
 * entry's detail control opens the per-member detail screen for that entry and month.
 */
package com.example.shopmrt.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.shopmrt.R;
import com.example.shopmrt.adapter.ProfitListAdapter;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.root.ProfitListRoot;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.example.shopmrt.utils.SkipUtils;
import com.example.shopmrt.utils.Tools;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 历史利润页面
 */
public class MineProfitHistoryActivity extends BaseActivity {

    private TextView tvDate, tvTotal, tvNull;
    private RecyclerView rl;
    private SmartRefreshLayout srl;
    private ProfitListAdapter adapter;
    private TimePickerView pickerView;
    /**
     * One-based page number; page 1 replies clear the list before appending.
     */
    private int PageNum = 1;
    private ArrayList<ProfitListRoot.DataBean.ListBean> data;
    /**
     * Fixed filter code sent with every list request; nothing on this screen changes it.
     */
    private int type = 4;
    /**
     * Month sent as "historyMonth"; it is also handed to the detail screen so both screens show
     * the same month.
     */
    private String historyMonth;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_achieve_person_history);
        init();
        initData();
    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("历史利润");
        rl = findViewById(R.id.rl);
        srl = findViewById(R.id.srl);
        tvNull = findViewById(R.id.tv_empty);
        tvDate = findViewById(R.id.tv_date);
        tvTotal = findViewById(R.id.tv_total);
        historyMonth = Tools.getDateMonth(new Date());
        tvDate.setText("点击选择月份:" + historyMonth);
        setSmartRefreshLayout(srl, "1");

        tvDate.setOnClickListener(this);
        data = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rl.setLayoutManager(manager);
        adapter = new ProfitListAdapter(mContext,data);
        // The adapter shares `data`, so flush mutates that list and notifies instead of replacing
        // it.
        adapter.bindToRecyclerView(rl);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.tv_detail:
                        // Passes the tapped row and the selected month to the detail screen.
                        SkipUtils.toMineProfitDetailActivity(
                                MineProfitHistoryActivity.this,
                                data.get(position),historyMonth);
                        break;
                    default:
                        break;
                }
            }
        });

        // 时间选择器
        Calendar startDate = Calendar.getInstance();
        List<String> start = Arrays.asList(Tools.getDateMonth(Tools.addDayOfMonth(new Date(), -7)).split("-"));
        Log.e("startDate", "startDate---------" + Tools.getDateMonth(Tools.addDayOfMonth(new Date(), -7)) + "----size-------" + start.size() + "----" + start.get(0) + "-----" + start.get(1));
        // The picker's lower bound is built from the year and month of Tools.addDayOfMonth(new
        // Date(), -7), with the day set to 1. The upper bound below uses an offset of -1 in the
        // same way.
        startDate.set(Integer.valueOf(start.get(0)), Integer.valueOf(start.get(1)), 1);
        Calendar endDate = Calendar.getInstance();
        List<String> end = Arrays.asList(Tools.getDateMonth(Tools.addDayOfMonth(new Date(), -1)).split("-"));
        Log.e("startDate", "endDate---------" + Tools.getDateMonth(new Date()));
        endDate.set(Integer.valueOf(end.get(0)), Integer.valueOf(end.get(1)), 1);

        Log.e("startDate", "endDate----year-----" + end.get(0) + "----month-----" + end.get(1));
        pickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Only year and month are shown in the picker, so the stored value is a month
                // string and the list restarts at page 1.
                historyMonth= Tools.getDateMonth(date);
                tvDate.setText("点击选择月份:" + historyMonth);
                PageNum = 1;
                initData();
            }
        })
                .setType(new boolean[]{true, true, false, false, false, false})
                .setLabel("", "", "", "", "", "")
                .setRangDate(startDate, endDate)
                .build();

        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                PageNum = 1;
                initData();
            }
        });

        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                PageNum++;
                initData();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Tools.closeJp runs on every click before the view id is checked.
        Tools.closeJp(this);
        switch (view.getId()) {
            case R.id.tv_date:
                pickerView.show();
                break;
            default:
                break;
        }
    }

    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("pageNumber", String.valueOf(PageNum));
        map.put("pageSize", "20");
        map.put("historyMonth", historyMonth);
        map.put("type", String.valueOf(type));
        // Reply arrives in flush under "GetProfitList".
        HttpUtil.loadOk(this, "https://www.shop-api.example/api/orderProfit/userList", new JSONObject(map).toString(), this, "GetProfitList", true);
    }

    @Override
    public void flush(String json, String tag) {
        super.flush(json, tag);
        switch (tag) {
            case "GetProfitList":
                ProfitListRoot root = JSON.parseObject(json, ProfitListRoot.class);
                tvTotal.setText("总利润:" + root.getPrice());
                // Both indicators are ended on every reply, since this one handler serves refresh,
                // load-more and month changes alike.
                srl.finishRefresh(true);
                srl.finishLoadMore(true);
                // Load-more stays enabled only while the server reports another page.
                srl.setEnableLoadMore(root.getData().isHasNextPage());
                if (PageNum == 1) {
                    data.clear();
                }
                data.addAll(root.getData().getList());
                tvNull.setVisibility(data.size() > 0 ? View.GONE : View.VISIBLE);
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
