/*
 * Shows the current user's withdrawal records, filtered by a start and end date and paged 20 at a
 * time. On creation only the summary head is requested; its response fills the date label and the
 * today, week and month totals, and then triggers the first list request. The four tabs set
 * startTime and endTime from dates in that head, and the two pickers set one bound each. Every
 * range change resets pageNumber to 1 before getData, so flush rebuilds the list from scratch.
 * Load-more raises pageNumber, and flush appends those rows to the shared list.
 */
package com.example.shopmrt.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.TimePickerView;
import com.example.shopmrt.R;
import com.example.shopmrt.adapter.MyIncomeAccountNoteAdapter;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.root.AccountNoteListRoot;
import com.example.shopmrt.root.NoteDateRoot;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.SharedPreferencesUtils;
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

import org.json.JSONObject;

public class MineIncomeAccountNoteActivity extends BaseActivity {

    private SmartRefreshLayout srl;
    private RecyclerView rl;
    private MyIncomeAccountNoteAdapter adapter;
    private TextView tvEmpty,tvRight,tvTime,tvSearchAll,tvSearchToday,tvSearchWeek,tvSearchMonth,tvTotalMoney;
    /**
     * Stays null until the head response is parsed; selectTime depends on it and does nothing
     * before then.
     */
    private NoteDateRoot dateRoot;
    /**
     * Start bound picked by the last tab. It is empty for "全部", and that empty value is then sent
     * as startDate.
     */
    private String searchTime;
    private TimePickerView pickerViewStart,pickerViewEnd;
    private ArrayList<AccountNoteListRoot.DataBean.PageBean.ListBean> data;
    private int pageNumber = 1;
    private boolean isClear = true;
    private LinearLayout llDateStart,llDateEnd;
    private TextView tvDateStart,tvDateEnd;
    /**
     * Current query bounds sent by getData. They are changed by init defaults, by the tabs and by
     * either picker.
     */
    private String startTime,endTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_income_account_note);
        init();
        data = new ArrayList<>();
        adapter = new MyIncomeAccountNoteAdapter(mContext,data);
        adapter.bindToRecyclerView(rl);
        // Only the head is requested here. The first list request is issued from flush after the
        // head arrives, so the list never loads without dateRoot.
        initDate();
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                pageNumber++;
                getData();
            }
        });
    }

    private void init(){
        setBtnBackEnable();
        setTitleTxt("提现记录");
        srl = this.findViewById(R.id.srl);
        setSmartRefreshLayout(srl,"GongGao");
        rl = this.findViewById(R.id.rl);
        tvEmpty = this.findViewById(R.id.tv_empty);
        tvRight = this.findViewById(R.id.tv_right_text);
        tvTime = this.findViewById(R.id.tv_time);
        tvSearchAll = this.findViewById(R.id.tv_search_all);
        tvSearchToday = this.findViewById(R.id.tv_search_today);
        tvSearchWeek = this.findViewById(R.id.tv_search_week);
        tvTotalMoney = this.findViewById(R.id.tv_total_money);
        tvSearchMonth = this.findViewById(R.id.tv_search_month);
        tvDateStart = this.findViewById(R.id.tv_date_start);
        tvDateEnd = this.findViewById(R.id.tv_date_end);
        llDateStart = this.findViewById(R.id.ll_date_start);
        llDateEnd = this.findViewById(R.id.ll_date_end);
        srl.setEnableOverScrollDrag(true);
        srl.setEnableRefresh(false);
        tvRight.setOnClickListener(this);
        tvSearchAll.setOnClickListener(this);
        tvSearchToday.setOnClickListener(this);
        tvSearchWeek.setOnClickListener(this);
        tvSearchMonth.setOnClickListener(this);
        llDateStart.setOnClickListener(this);
        llDateEnd.setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.VERTICAL);
        rl.setLayoutManager(manager);
        // Default range runs from today to the day after, shown in the two date labels until a tab
        // or picker changes it.
        startTime = Tools.getDateDay(new Date());
        endTime = Tools.getDateDay(Tools.addDayOfDate(new Date(),1));
        tvDateStart.setText(startTime);
        tvDateEnd.setText(endTime);

        Calendar startDate = Calendar.getInstance();
        // The date string is split on '-' and its first three parts go to Calendar.set as year,
        // month and day. The string therefore needs at least three numeric parts, or get(2) or
        // Integer.valueOf throws.
        List<String> startParts = Arrays.asList(Tools.getDateDay(Tools.addDayOfMonth(new Date(),-7)).split("-"));
        Log.e("startDate","startDate---------"+Tools.getDateDay(Tools.addDayOfMonth(new Date(),-7))+"----size-------"+startParts.size()+"----"+String.valueOf(startParts.get(0))+"-----"+String.valueOf(startParts.get(1)));
        startDate.set(Integer.valueOf(startParts.get(0)), Integer.valueOf(startParts.get(1)), Integer.valueOf(startParts.get(2)));
        Calendar endDate = Calendar.getInstance();
        List<String> endParts = Arrays.asList(Tools.getDateDay(Tools.addMonthDayOfDate(new Date(),-1,1)).split("-"));
        endDate.set(Integer.valueOf(endParts.get(0)), Integer.valueOf(endParts.get(1)), Integer.valueOf(endParts.get(2)));
        Log.e("startDate","endDate----year-----"+String.valueOf(endParts.get(0))+"----month-----"+String.valueOf(endParts.get(1)));
        // Each picker shows year, month and day columns only, and both share the same selectable
        // range. Picking a start date keeps endTime and reloads from page 1.
        pickerViewStart=new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                    startTime = Tools.getDateDay(date);
                    tvDateStart.setText(startTime);
                    pageNumber = 1;
                    getData();
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("","","","","","")
                .setRangDate(startDate,endDate)
                .build();

        pickerViewEnd=new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Mirror of the start picker: only endTime changes before the list is re-queried.
                endTime = Tools.getDateDay(date);
                tvDateEnd.setText(endTime);
                pageNumber = 1;
                getData();
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("","","","","","")//默认设置空
                .setRangDate(startDate,endDate)
                .build();
    }

    private void initDate(){
        HashMap map = new HashMap();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        // The head request sends only userId; its response carries the boundary dates day1 to day4
        // and the period totals used by the tabs.
        HttpUtil.loadOk(this, "https://www.shop.example/api/orderCom/myRecodeHead",
                new JSONObject(map).toString(),this,"GetAccountNoteDate",true);
    }

    private void getData(){
        HashMap map = new HashMap();
        map.put("pageNumber",String.valueOf(pageNumber));
        map.put("pageSize","20");
        map.put("userId",SharedPreferencesUtils.getUserId(mContext));
        // Both bounds are sent as formatted strings; after "全部" the startDate value is an empty
        // string.
        map.put("startDate",startTime);
        map.put("endDate",endTime);
        HttpUtil.loadOk(this, "https://www.shop.example/api/orderCom/myRecodeList",
                new JSONObject(map).toString(),this,"GetAccountNoteList",true);
    }

    @Override
    public void onClick(View v) {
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
            case R.id.ll_date_start:
                // Pickers are built once in init and only shown here, so the range fixed there
                // applies for the activity's lifetime.
                pickerViewStart.show();
                break;
            case R.id.ll_date_end:
                pickerViewEnd.show();
                break;
        }
    }

    @Override
    public void flush(String returnJson, String pullMethod) {
        super.flush(returnJson, pullMethod);
        switch (pullMethod) {
            case "GetAccountNoteDate":
                dateRoot = JSON.parseObject(returnJson, NoteDateRoot.class);
                // The head response resets to the "all" view: searchTime is cleared and the label
                // spans creatAt to day1. The list query itself still uses the init defaults until
                // a tab is chosen.
                searchTime = "";
                tvTime.setText(dateRoot.getData().getCreatAt() + " 至 " + dateRoot.getData().getDay1());
                tvSearchToday.setText("今天("+dateRoot.getData().getNowMoney()+")");
                tvSearchWeek.setText("本周("+dateRoot.getData().getWeekMoney()+")");
                tvSearchMonth.setText("本月("+dateRoot.getData().getMonthMoney()+")");
                // First list request, chained after the head so dateRoot is set before any tab can
                // be used.
                getData();
                break;
            case "GetAccountNoteList":
                AccountNoteListRoot listRoot = JSON.parseObject(returnJson, AccountNoteListRoot.class);
                // Load-more follows the server's hasNextPage flag, so the footer stops once the
                // last page is in.
                srl.setEnableLoadMore(listRoot.getData().getPage().isHasNextPage());
                // Page 1 replaces the rows and later pages append. For example, a tab change after
                // loading 40 rows clears them before the new first 20 are added.
                if (pageNumber == 1){
                    data.clear();
                }
                tvTotalMoney.setText("总额:"+listRoot.getData().getAllMoney());
                data.addAll(listRoot.getData().getPage().getList());
                // The empty label reflects the whole accumulated list.
                tvEmpty.setVisibility(data.size()>0?View.GONE:View.VISIBLE);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    public void selectTime(String str){
        // Taps before the head response arrives are ignored, because every case below reads
        // dateRoot.
        if (dateRoot == null) return;
        tvSearchAll.setTextColor(getResources().getColor(R.color.grey_f6));
        tvSearchAll.setBackgroundColor(getResources().getColor(R.color.white));
        tvSearchToday.setTextColor(getResources().getColor(R.color.grey_f6));
        tvSearchToday.setBackgroundColor(getResources().getColor(R.color.white));
        tvSearchWeek.setTextColor(getResources().getColor(R.color.grey_f6));
        tvSearchWeek.setBackgroundColor(getResources().getColor(R.color.white));
        tvSearchMonth.setTextColor(getResources().getColor(R.color.grey_f6));
        tvSearchMonth.setBackgroundColor(getResources().getColor(R.color.white));
        // Each tab chooses its own start date (all: empty, today: day2, week: day3, month: day4),
        // while the end date is always day1.
        switch (str) {
            case "全部":
                searchTime = "";
                tvTime.setText(dateRoot.getData().getCreatAt() + " 至 " + dateRoot.getData().getDay1());
                tvSearchAll.setTextColor(getResources().getColor(R.color.red));
                tvSearchAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_style8y));
                break;
            case "当天":
                searchTime = dateRoot.getData().getDay2();
                tvTime.setText(dateRoot.getData().getDay2() + " 至 " + dateRoot.getData().getDay1());
                tvSearchToday.setTextColor(getResources().getColor(R.color.red));
                tvSearchToday.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_style8y));
                break;
            case "一周":
                searchTime = dateRoot.getData().getDay3();
                tvTime.setText(dateRoot.getData().getDay3() + " 至 " + dateRoot.getData().getDay1());
                tvSearchWeek.setTextColor(getResources().getColor(R.color.red));
                tvSearchWeek.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_style8y));
                break;
            case "月":
                searchTime = dateRoot.getData().getDay4();
                tvTime.setText(dateRoot.getData().getDay4() + " 至 " + dateRoot.getData().getDay1());
                tvSearchMonth.setTextColor(getResources().getColor(R.color.red));
                tvSearchMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_style8y));
                break;
        }
        // The tab's start date becomes the query start and day1 the query end, and both pickers'
        // labels are updated. For example, tapping "一周" sends startDate day3 and endDate day1 from
        // page 1.
        startTime = searchTime;
        endTime = dateRoot.getData().getDay1();
        tvDateStart.setText(startTime);
        tvDateEnd.setText(endTime);
        pageNumber = 1;
        getData();
    }


}
