/*
 * Lists the current user's team members for one chosen month with the team's head count and total,
 * ten rows per page. init sets the month to the current one, builds a month picker, and wires
 * refresh, load-more and the per-row detail button; onCreate then sends the first request. The
 * picker, refresh and load-more each change PageNum or historyMonth and call getData, whose reply
 * returns to flush under the flag "GetTeamList". The detail button passes the tapped row and
 * historyMonth to the detail screen through SkipUtils.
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
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MineAchieveTeamHistoryActivity extends BaseActivity {

    private TimePickerView pickerView;
    private TextView tvTeamMoney, tvTeamNum, tvDate, tvNull;
    private RecyclerView rl;
    private MyAchieveTeamAdapter adapter;
    private SmartRefreshLayout srl;
    /**
     * Shared with the adapter; flush clears or extends it in place, and the detail click indexes
     * it by row position.
     */
    private ArrayList<AchieveTeamListRoot.DataBean.ListBean> data;
    /**
     * PageNum is one-based and 1 means the next reply replaces the rows; type stays 4 and is sent
     * with every request.
     */
    private int PageNum = 1, type = 4;
    /**
     * Selected month as text from Tools.getDateMonth; sent as historyMonth and handed on to the
     * detail screen.
     */
    private String historyMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_achieve_team_history);
        init();
        getData();
    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("历史业绩");
        tvTeamMoney = findViewById(R.id.tv_team_money);
        tvTeamNum = findViewById(R.id.tv_team_num);
        rl = findViewById(R.id.rl);
        srl = findViewById(R.id.srl);
        tvNull = findViewById(R.id.tv_empty);
        tvDate = findViewById(R.id.tv_date);
        // Starts on the current month.
        historyMonth = Tools.getDateMonth(new Date());
        tvDate.setText("点击选择月份:" + historyMonth);
        setSmartRefreshLayout(srl, "1");
        tvDate.setOnClickListener(this);
        data = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl.setLayoutManager(linearLayoutManager);
        adapter = new MyAchieveTeamAdapter(mContext, data);
        adapter.bindToRecyclerView(rl);

        Calendar startDate = Calendar.getInstance();
        // The earliest pickable month comes from Tools.addDayOfMonth(new Date(), -7), formatted
        // and split into year and month text.
        List<String> minDate = Arrays.asList(Tools.getDateMonth(Tools.addDayOfMonth(new Date(), -7)).split("-"));
        Log.e("startDate", "startDate---------" + Tools.getDateMonth(Tools.addDayOfMonth(new Date(), -7)) + "----size-------" + minDate.size() + "----" + minDate.get(0) + "-----" + minDate.get(1));
        // Calendar.set counts months from 0, so the one-based month text moves the bound one month
        // later than written; the day is fixed at 1.
        startDate.set(Integer.valueOf(minDate.get(0)), Integer.valueOf(minDate.get(1)), 1);

        Calendar endDate = Calendar.getInstance();
        List<String> time = Arrays.asList(Tools.getDateMonth(Tools.addDayOfMonth(new Date(), -1)).split("-"));
        Log.e("startDate", "endDate---------" + Tools.getDateMonth(new Date()));
        // Same conversion for the latest bound, taken from Tools.addDayOfMonth(new Date(), -1).
        endDate.set(Integer.valueOf(time.get(0)), Integer.valueOf(time.get(1)), 1);
        Log.e("startDate", "endDate----year-----" + time.get(0) + "----month-----" + time.get(1));
        //时间选择器
        pickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //选中事件回调
                historyMonth = Tools.getDateMonth(date);
                tvDate.setText("点击选择月份:" + historyMonth);
                // A new month restarts paging from 1 so the reply replaces the list.
                PageNum = 1;
                getData();
            }
        })
                .setType(new boolean[]{true, true, false, false, false, false})
                .setLabel("", "", "", "", "", "")
                .setRangDate(startDate, endDate)
                .build();

        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads the first page of the same month.
                PageNum = 1;
                getData();
            }
        });
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more requests the next page, which flush appends.
                PageNum++;
                getData();
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_detail:
                        // position indexes data directly, which lines up with the adapter because
                        // both hold the same list.
                        SkipUtils.toMineAchieveTeamDetailActivity(MineAchieveTeamHistoryActivity.this, data.get(position), historyMonth);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Tools.closeJp(MineAchieveTeamHistoryActivity.this);
        switch (v.getId()) {
            case R.id.tv_date:
                pickerView.show();
                break;
        }
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("pageNumber", String.valueOf(PageNum));
        // Ten rows per page, half of the detail screen's page size.
        map.put("pageSize", "10");
        map.put("historyMonth", historyMonth);
        map.put("type", String.valueOf(type));
        JSONObject js = new JSONObject(map);
        HttpUtil.loadOk(MineAchieveTeamHistoryActivity.this, "http://api.shopmall.example/api/member/achieve/list", js.toString(), MineAchieveTeamHistoryActivity.this, "GetTeamList", true);
    }

    @Override
    public void flush(String message, String flag) {
        super.flush(message, flag);
        switch (flag) {
            case "GetTeamList":
                AchieveTeamListRoot root = JSON.parseObject(message, AchieveTeamListRoot.class);
                tvTeamNum.setText("人数:" + root.getData().getTotal());
                tvTeamMoney.setText("总额:" + root.getPrice());
                // Both finish calls run on every reply, so whichever of refresh or load-more
                // started the request stops its indicator.
                srl.finishRefresh(true);
                srl.finishLoadMore(true);
                // Load-more stays on only while the server reports another page.
                srl.setEnableLoadMore(root.getData().isHasNextPage());
                // Page 1 replaces the rows; later pages append.
                if (PageNum == 1)
                    data.clear();
                data.addAll(root.getData().getList());
                // The empty label shows only when the merged list has no rows.
                tvNull.setVisibility(data.size() > 0 ? View.GONE : View.VISIBLE);
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
