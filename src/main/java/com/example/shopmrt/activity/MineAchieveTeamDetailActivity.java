/*
 * Shows one team member's performance: a header with the member's avatar, name, level and
 * per-period totals, above a paged list of detail records. onCreate sets up views and pickers,
 * then getDate requests the period totals. Only when that reply reaches flush does getData request
 * the first list page, so dateRoot is filled before any list appears. The period buttons, the two
 * date pickers and load-more each rewrite the shared query state (pageNumber, type, startTime,
 * endTime) and call getData again. Both replies come back through flush, told apart by their flag
 * string.
 */
package com.example.shopmrt.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.TimePickerView;
import com.example.shopmrt.R;
import com.example.shopmrt.adapter.MyAchieveTeamDetailAdapter;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.root.AchieveTeamListRoot;
import com.example.shopmrt.root.AcieveTeamDetailListRoot;
import com.example.shopmrt.root.TeamDateRoot;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.ImgUtils;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.example.shopmrt.utils.Tools;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MineAchieveTeamDetailActivity extends BaseActivity {

    private TextView tvRight, tvSearchAll, tvSearchToday, tvSearchWeek, tvSearchMonth, tvUserNick, tvUserLevel, tvTotalMoney,
            tvTime, tvDateStart, tvDateEnd, tvEmpty;
    private LinearLayout llDateStart, llDateEnd;
    /**
     * Member passed in the "bean" intent extra; init reads it, and every request sends its id as
     * fromUserId.
     */
    private AchieveTeamListRoot.DataBean.ListBean bean;
    private ImageView ivUserImg;
    private SmartRefreshLayout srl;
    private RecyclerView rl;
    /**
     * pageNumber is one-based, and 1 means the next list reply replaces the rows instead of
     * appending; type is the period code set in selectTime, starting at 0 (all).
     */
    private int pageNumber = 1, type = 0;
    private MyAchieveTeamDetailAdapter adapter;
    /**
     * Same list instance the adapter holds, so flush edits it in place and then notifies the
     * adapter.
     */
    private ArrayList<AcieveTeamDetailListRoot.DataBean.ListBean> data;
    /**
     * Date strings sent as startAt and endAt; set in init and replaced when a date is picked.
     */
    private String startTime, endTime;
    /**
     * Period totals from the first request; null until that reply arrives, which selectTime checks
     * before use.
     */
    private TeamDateRoot dateRoot;
    private TimePickerView pickerViewStart, pickerViewEnd;
    /**
     * Parsed from the historyDate extra; stays null when that extra is empty.
     */
    private Date start;
    private boolean isClear = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_achieve_team_detail);
        // init must run first: it finds rl and srl and reads bean, which the lines below and
        // getDate depend on.
        init();
        data = new ArrayList<>();
        adapter = new MyAchieveTeamDetailAdapter(mContext, data);
        adapter.bindToRecyclerView(rl);
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances to the next page; because pageNumber is no longer 1, flush appends the
                // reply.
                pageNumber++;
                getData();
            }
        });
        // Only the totals are requested here; the list request follows from flush.
        getDate();
    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("团队业绩");
        bean = (AchieveTeamListRoot.DataBean.ListBean) getIntent().getSerializableExtra("bean");
        srl = findViewById(R.id.srl);
        setSmartRefreshLayout(srl, "GongGao");
        rl = findViewById(R.id.rl);
        tvEmpty = findViewById(R.id.tv_empty);
        tvRight = findViewById(R.id.tv_right_text);
        tvTime = findViewById(R.id.tv_time);
        tvSearchAll = findViewById(R.id.tv_search_all);
        tvSearchToday = findViewById(R.id.tv_search_today);
        tvSearchWeek = findViewById(R.id.tv_search_week);
        tvSearchMonth = findViewById(R.id.tv_search_month);
        tvUserNick = findViewById(R.id.tv_user_nick);
        tvUserLevel = findViewById(R.id.tv_user_level);
        tvTotalMoney = findViewById(R.id.tv_total_money);
        tvDateStart = findViewById(R.id.tv_date_start);
        tvDateEnd = findViewById(R.id.tv_date_end);
        llDateStart = findViewById(R.id.ll_date_start);
        llDateEnd = findViewById(R.id.ll_date_end);
        ivUserImg = findViewById(R.id.iv_user_img);
        ImgUtils.loaderSquare(mContext, bean.getAvator(), ivUserImg);
        tvUserNick.setText(bean.getName());
        // Levels 0, 1 and 2 each map to a fixed label; any other value shows the fallback label.
        tvUserLevel.setText("(" + (bean.getLevel() == 0 ? "分销商" : bean.getLevel() == 1 ? "核心" : bean.getLevel() == 2 ? "联创" : "未知") + ")");
        srl.setEnableOverScrollDrag(true);
        // Pull-to-refresh is off, so only load-more can page; flush turns load-more on or off from
        // hasNextPage.
        srl.setEnableRefresh(false);
        tvRight.setOnClickListener(this);
        tvSearchAll.setOnClickListener(this);
        tvSearchToday.setOnClickListener(this);
        tvSearchWeek.setOnClickListener(this);
        tvSearchMonth.setOnClickListener(this);
        llDateStart.setOnClickListener(this);
        llDateEnd.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl.setLayoutManager(linearLayoutManager);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("historyDate"))) {
            try {
                // historyDate holds year and month text; appending "-01" lets the yyyy-MM-dd
                // pattern parse it as the first day of that month.
                start = new SimpleDateFormat("yyyy-MM-dd").parse(getIntent().getStringExtra("historyDate") + "-01");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Without historyDate the range runs from Tools.getNowMonth() to tomorrow's date; with it,
        // both ends are derived from the parsed month through the Tools helpers.
        startTime = TextUtils.isEmpty(getIntent().getStringExtra("historyDate")) ? Tools.getNowMonth() : Tools.getMonthFirst(start);
        endTime = TextUtils.isEmpty(getIntent().getStringExtra("historyDate")) ? Tools.getDateDay(Tools.addDayOfDate(new Date(), 1)) : Tools.getDateDay(Tools.addDayOfMonth(start, 1));
        tvDateStart.setText(startTime);
        tvDateEnd.setText(endTime);

        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so month 0 is January; this is the earliest date either
        // picker allows.
        startDate.set(2019, 0, 1);

        Calendar endDate = Calendar.getInstance();
        List<String> time = Arrays.asList(Tools.getDateDay(Tools.addMonthDayOfDate(new Date(), -1, 1)).split("-"));
        // The split yields year, month and day text, and the month text goes straight into
        // Calendar.set, which counts months from 0, so a month text of 5 selects the sixth month.
        endDate.set(Integer.valueOf(time.get(0)), Integer.valueOf(time.get(1)), Integer.valueOf(time.get(2)));
        Log.e("startDate", "endDate----year-----" + time.get(0) + "----month-----" + time.get(1));
        //时间选择器
        pickerViewStart = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //选中事件回调
                startTime = Tools.getDateDay(date);
                tvDateStart.setText(startTime);
                pageNumber = 1;
                getData();
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .setRangDate(startDate, endDate)
                .build();

        pickerViewEnd = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Same as the start picker: the new end date is stored, shown, and the list
                // reloads from page 1.
                endTime = Tools.getDateDay(date);
                tvDateEnd.setText(endTime);
                pageNumber = 1;
                getData();
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .setRangDate(startDate, endDate)
                .build();
    }

    private void getDate() {
        Map<String, String> map = new HashMap<>();
        // userId comes from stored preferences; fromUserId selects the member shown.
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("fromUserId", bean.getId());
        JSONObject js = new JSONObject(map);
        // The flag "GetTeamDetailDate" routes the reply to the matching case in flush.
        HttpUtil.loadOk(MineAchieveTeamDetailActivity.this, "http://api.shopmall.example/api/member/achieve/infoTop", js.toString(), MineAchieveTeamDetailActivity.this, "GetTeamDetailDate", true);
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("fromUserId", bean.getId());
        map.put("pageNumber", String.valueOf(pageNumber));
        map.put("pageSize", "20");
        map.put("startAt", startTime);
        map.put("endAt", endTime);
        // type is sent together with startAt and endAt, so a period filter and the picked range
        // travel in the same request.
        map.put("type", String.valueOf(type));
        JSONObject js = new JSONObject(map);
        HttpUtil.loadOk(MineAchieveTeamDetailActivity.this, "http://api.shopmall.example/api/member/achieve/info", js.toString(), MineAchieveTeamDetailActivity.this, "GetTeamDetailList", true);
    }

    @Override
    public void onClick(View v) {
        // Each period button passes its label to selectTime, which maps it to a type code.
        switch (v.getId()) {
            case R.id.ll_date_start:
                pickerViewStart.show();
                break;
            case R.id.ll_date_end:
                pickerViewEnd.show();
                break;
            case R.id.tv_search_all:
                selectTime("全部");
                break;
            case R.id.tv_search_today:
                selectTime("当天");
                break;
            case R.id.tv_search_month:
                selectTime("月");
                break;
            case R.id.tv_search_week:
                selectTime("一周");
                break;
        }
    }

    @Override
    public void flush(String message, String flag) {
        super.flush(message, flag);
        switch (flag) {
            case "GetTeamDetailDate":
                // Kept in dateRoot so selectTime can switch totals and ranges later without
                // another request.
                dateRoot = JSON.parseObject(message, TeamDateRoot.class);
                // The first header matches the "all" filter: register date to tomorrow, with the
                // all-time total.
                tvTime.setText(dateRoot.getData().getRegister() + " 至 " + dateRoot.getData().getTomorrow());
                tvTotalMoney.setText("总额:" + dateRoot.getData().getAllMoney());
                tvSearchToday.setText("今天(" + dateRoot.getData().getTodayMoney() + ")");
                tvSearchWeek.setText("近一周(" + dateRoot.getData().getWeekMoney() + ")");
                tvSearchMonth.setText("本月(" + dateRoot.getData().getMonthMoney() + ")");
                // The first list page is requested only now, once the totals exist.
                getData();
                break;
            case "GetTeamDetailList":
                AcieveTeamDetailListRoot root = JSON.parseObject(message, AcieveTeamDetailListRoot.class);
                // The list reply's price replaces the total set from dateRoot, so the header shows
                // the server's total for the current query.
                tvTotalMoney.setText("总额:" + root.getPrice());
                // Load-more stays enabled only while the server reports another page.
                srl.setEnableLoadMore(root.getData().isHasNextPage());
                // Page 1 means a new query (first load, filter or date change), so old rows are
                // dropped before adding.
                if (pageNumber == 1)
                    data.clear();
                data.addAll(root.getData().getList());
                // The empty label shows only when no rows remain after the merge.
                tvEmpty.setVisibility(data.size() > 0 ? View.GONE : View.VISIBLE);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * type is a button label matched against the cases; an unmatched label still resets the
     * buttons and reloads with the previous type code.
     */
    public void selectTime(String type) {
        // the period totals are not loaded yet
        if (dateRoot == null) {
            return;
        }
        // All four buttons are reset to the unselected look first, so only the chosen one ends up
        // highlighted.
        tvSearchAll.setTextColor(getResources().getColor(R.color.grey_f6));
        tvSearchAll.setBackgroundColor(getResources().getColor(R.color.white));
        tvSearchToday.setTextColor(getResources().getColor(R.color.grey_f6));
        tvSearchToday.setBackgroundColor(getResources().getColor(R.color.white));
        tvSearchWeek.setTextColor(getResources().getColor(R.color.grey_f6));
        tvSearchWeek.setBackgroundColor(getResources().getColor(R.color.white));
        tvSearchMonth.setTextColor(getResources().getColor(R.color.grey_f6));
        tvSearchMonth.setBackgroundColor(getResources().getColor(R.color.white));
        switch (type) {
            case "全部":
                // Codes 0 to 3 go with all, today, week and month; each shown range ends at the
                // server's tomorrow date.
                this.type = 0;
                tvTotalMoney.setText("总额:" + dateRoot.getData().getAllMoney());
                tvTime.setText(dateRoot.getData().getRegister() + " 至 " + dateRoot.getData().getTomorrow());
                tvSearchAll.setTextColor(getResources().getColor(R.color.red));
                tvSearchAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_style8y));
                break;
            case "当天":
                this.type = 1;
                tvTotalMoney.setText("总额:" + dateRoot.getData().getTodayMoney());
                tvTime.setText(dateRoot.getData().getToday() + " 至 " + dateRoot.getData().getTomorrow());
                tvSearchToday.setTextColor(getResources().getColor(R.color.red));
                tvSearchToday.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_style8y));
                break;
            case "一周":
                this.type = 2;
                tvTotalMoney.setText("总额:" + dateRoot.getData().getWeekMoney());
                tvTime.setText(dateRoot.getData().getWeek() + " 至 " + dateRoot.getData().getTomorrow());
                tvSearchWeek.setTextColor(getResources().getColor(R.color.red));
                tvSearchWeek.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_style8y));
                break;
            case "月":
                this.type = 3;
                tvTotalMoney.setText("总额:" + dateRoot.getData().getMonthMoney());
                tvTime.setText(dateRoot.getData().getMonth() + " 至 " + dateRoot.getData().getTomorrow());
                tvSearchMonth.setTextColor(getResources().getColor(R.color.red));
                tvSearchMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_style8y));
                break;
        }
        // Any filter change restarts paging so the reply replaces the list.
        pageNumber = 1;
        getData();
    }
}
