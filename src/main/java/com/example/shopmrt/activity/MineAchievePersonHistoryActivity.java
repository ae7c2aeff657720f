/*
 * Lists the user's per-member performance for one chosen month, fetched in pages of 20 with a
 * fixed type of 4 and the selected historyMonth. The month picker, pull-to-refresh and load-more
 * all change the shared PageNum and call initData. flush clears the list on page 1 and appends on
 * later pages. Tapping an item's detail view opens MineAchievePersonDetailActivity with that row
 * and the current month.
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
import com.example.shopmrt.adapter.MyAchieveTeamAdapter;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.root.AchieveTeamListRoot;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.example.shopmrt.utils.SkipUtils;
import com.example.shopmrt.utils.Tools;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 个人历史业绩
 */
public class MineAchievePersonHistoryActivity extends BaseActivity {

    private SmartRefreshLayout srl;
    private RecyclerView rl;
    /**
     * PageNum is 1-based. type stays 4 for every request from this screen.
     */
    private int PageNum = 1, type = 4;
    private ArrayList<AchieveTeamListRoot.DataBean.ListBean> data;
    private MyAchieveTeamAdapter adapter;
    private TextView tvNull, tvDate, tvTotal;

    private TimePickerView pickerView;
    /**
     * Starts as Tools.getDateMonth of now. It is sent as historyMonth and is also handed to the
     * detail screen.
     */
    private String historyMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_achieve_person_history);
        init();
        initData();
    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("历史业绩");
        rl = findViewById(R.id.rl);
        srl = findViewById(R.id.srl);
        tvNull = findViewById(R.id.tv_empty);
        tvDate = findViewById(R.id.tv_date);
        tvTotal = findViewById(R.id.tv_total);
        historyMonth = Tools.getDateMonth(new Date());
        tvDate.setText("点击选择月份:" + historyMonth);
        // Both refresh and load-more are wired below, unlike the detail screen, which has refresh
        // turned off.
        setSmartRefreshLayout(srl, "1");
        tvDate.setOnClickListener(this);
        data = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rl.setLayoutManager(manager);
        adapter = new MyAchieveTeamAdapter(mContext, data);
        adapter.bindToRecyclerView(rl);
        // position indexes data, the same list the adapter displays, so the row passed on is the
        // one tapped.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_detail:
                        SkipUtils.toMineAchievePersonDetailActivity(
                                MineAchievePersonHistoryActivity.this,
                                data.get(position),
                                historyMonth
                        );
                        break;
                }
            }
        });
        // The picker bounds come from Tools.getDateMonth strings split on "-" into year and month,
        // with the day fixed at 1. The Log calls only print those parts.
        Calendar selectedDate = Calendar.getInstance();
        String[] startDates = Tools.getDateMonth(Tools.addDayOfMonth(new Date(), -7)).split("-");
        Log.e("startDate", "startDate" + "---------" + Tools.getDateMonth(Tools.addDayOfMonth(new Date(), -7)) + "----size-------"+startDates.length+"----"+startDates[0]+"-----"+startDates[1]);
        selectedDate.set(Integer.valueOf(startDates[0]), Integer.valueOf(startDates[1]),1);
        Calendar endDate = Calendar.getInstance();
        String[] endDates = Tools.getDateMonth(Tools.addDayOfMonth(new Date(), -1)).split("-");
        Log.e("startDate", "endDate" + "---------" + Tools.getDateMonth(new Date()));
        endDate.set(Integer.valueOf(endDates[0]), Integer.valueOf(endDates[1]),1);
        Log.e("startDate", "endDate" + "----year-----" + endDates[0] + "----month-----" + endDates[1]);
        // The setType flags limit the picker to year and month. Choosing a value reformats it
        // through Tools.getDateMonth and reloads from page 1.
        pickerView = new TimePickerView.Builder(
                MineAchievePersonHistoryActivity.this,
                new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        historyMonth = Tools.getDateMonth(date);
                        tvDate.setText("点击选择月份:" + historyMonth);
                        PageNum = 1;
                        initData();
                    }
                }
        ).setType(new boolean[]{true, true, false, false, false, false})
                .setLabel("", "", "", "", "", "")
                .setRangDate(selectedDate, endDate)
                .build();

        // Pull-to-refresh restarts at page 1, so the response replaces the list.
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                PageNum = 1;
                initData();
            }
        });
        // Load-more asks for the next page, and the response appends its rows.
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                PageNum++;
                initData();
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Runs for any click, before the view id is checked.
        Tools.closeJp(MineAchievePersonHistoryActivity.this);
        switch (view.getId()) {
            case R.id.tv_date:
                pickerView.show();
                break;
        }
    }

    /**
     * 获取列表数据
     */
    private void initData() {
        // The body carries the logged-in user's id, page, fixed size 20, the month and the type,
        // all as strings except the id.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("pageNumber", String.valueOf(PageNum));
        map.put("pageSize", "20");
        map.put("historyMonth", historyMonth);
        map.put("type", String.valueOf(type));
        HttpUtil.loadOk(MineAchievePersonHistoryActivity.this, "https://www.shop-api.example/api/member/personal/infoByUser", new JSONObject(map).toString(),
                MineAchievePersonHistoryActivity.this, "GetPersonList", true);
    }


    @Override
    public void flush(String data, String tag) {
        super.flush(data, tag);
        switch (tag) {
            /*列表数据*/
            case "GetPersonList":
                AchieveTeamListRoot listRoot = JSON.parseObject(data, AchieveTeamListRoot.class);
                tvTotal.setText("总业绩:" + listRoot.getPrice());
                // Both indicators are finished whatever started the request, so neither one keeps
                // spinning after a reply.
                srl.finishRefresh(true);
                srl.finishLoadMore(true);
                // Load-more stays enabled only while the server reports another page.
                srl.setEnableLoadMore(listRoot.getData().isHasNextPage());
                // Page 1 clears the previous rows, and any later page is appended after them.
                if (PageNum == 1)
                    this.data.clear();
                this.data.addAll(listRoot.getData().getList());
                tvNull.setVisibility(this.data.size() > 0 ? View.GONE : View.VISIBLE);
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
