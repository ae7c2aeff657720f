/*
 * Shows the user's withdrawal records ("提现记录") filtered by date range. On create it requests a
 * header summary. flush parses that summary into dateRoot, fills the range label and the
 * today/week/month totals, then asks for page 1 of the list with an empty date. A filter tap goes
 * through selectTime, which restyles the tabs, takes a start date from dateRoot, resets to page 1
 * and requests again. Load-more raises pageNumber and requests with the same searchTime. Each
 * response returns through flush under the request name given to HttpUtil.loadOk.
 */
package com.example.shopmrt.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.shopmrt.R;
import com.example.shopmrt.adapter.MyIncomeAccountNoteAdapter;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.root.NoteDateRoot;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MineIncomeAccountNoteCopyActivity extends BaseActivity {

    private SmartRefreshLayout srl;
    private RecyclerView rl;
    private TextView tvEmpty;
    private TextView tvRight;
    private TextView tvTime;
    private TextView tvSearchAll;
    private TextView tvSearchToday;
    private TextView tvSearchWeek;
    private TextView tvSearchMonth;

    /**
     * One-based page index sent to the list request; selectTime resets it to 1 and load-more
     * raises it by one.
     */
    private int pageNumber=1;
    private boolean isClear=true;
    private MyIncomeAccountNoteAdapter adapter;

    /**
     * Stays null until the header response is parsed, and selectTime returns early while it is
     * null, so filter taps made before then have no effect.
     */
    private NoteDateRoot dateRoot;
    /**
     * Start date sent as "date" in the list request; the empty string selects all records, and the
     * day2, day3 and day4 fields of dateRoot supply the today, week and month starts.
     */
    private String searchTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_income_account_note);

        init();

        // Fetches the next page under the filter currently held in searchTime.
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNumber++;
                getData();
            }
        });

        initDate();
    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("提现记录");
        setSmartRefreshLayout(srl = findViewById(R.id.srl),"GongGao");
        rl = findViewById(R.id.rl);
        tvEmpty = findViewById(R.id.tv_empty);
        tvRight = findViewById(R.id.tv_right_text);
        tvTime = findViewById(R.id.tv_time);
        tvSearchAll = findViewById(R.id.tv_search_all);
        tvSearchToday = findViewById(R.id.tv_search_today);
        tvSearchWeek = findViewById(R.id.tv_search_week);
        tvSearchMonth = findViewById(R.id.tv_search_month);

        srl.setEnableOverScrollDrag(true);
        // Pull-to-refresh is turned off, so a new filter or load-more is the only way the list is
        // requested again.
        srl.setEnableRefresh(false);

        tvRight.setOnClickListener(this);
        tvSearchAll.setOnClickListener(this);
        tvSearchToday.setOnClickListener(this);
        tvSearchWeek.setOnClickListener(this);
        tvSearchMonth.setOnClickListener(this);

        LinearLayoutManager layoutManager=new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl.setLayoutManager(layoutManager);

    }



    private void initDate() {
        Map<String,String> map=new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));

        // The header must arrive first, because its dates feed both the range label and every
        // later filter choice.
        HttpUtil.loadOk(this,"http://www.mall.example/api/orderCom/myRecodeHead", new JSONObject(map).toString(), this,"GetAccountNoteDate",true);

    }

    private void getData() {
        Map<String,String> map=new HashMap<>();
        map.put("pageNumber",String.valueOf(pageNumber));
        // Fixed page size of 20 rows per request.
        map.put("pageSize","20");
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("date",searchTime);

        HttpUtil.loadOk(this,"http://www.mall.example/api/orderCom/myRecodeList", new JSONObject(map).toString(), this,"GetAccountNoteList",true);
    }

    @Override
    public void onClick(View v) {
        // Each label passed here must match a case in selectTime exactly; another label would only
        // reset the tab styling and refetch.
        switch (v.getId()){
            case R.id.tv_search_today :
                selectTime("当天");
                break;
            case R.id.tv_search_week :
                selectTime("一周");
                break;
            case R.id.tv_search_month :
                selectTime("月");
                break;
            case R.id.tv_search_all :
                selectTime("全部");
                break;
        }
    }

    @Override
    public void flush(String result, String requestName) {
        super.flush(result, requestName);
        switch (requestName){
            case "GetAccountNoteDate":
                dateRoot= JSON.parseObject(result,NoteDateRoot.class);

                // The screen starts on the "all" filter, so the first list request carries no date
                // and the label spans from creatAt to day1.
                searchTime="";
                tvTime.setText(dateRoot.getData().getCreatAt()+" 至 "+dateRoot.getData().getDay1());

                tvSearchToday.setText("今天("+dateRoot.getData().getNowMoney()+")");
                tvSearchWeek.setText("本周("+dateRoot.getData().getWeekMoney()+")");
                tvSearchMonth.setText("本月("+dateRoot.getData().getMonthMoney()+")");

                // The list request is sent only after the header is parsed, so page 1 always
                // follows the header.
                getData();

                break;
            case  "GetAccountNoteList":

                break;
        }
    }

    public  void selectTime(String searchKey){
        if (dateRoot == null) return;
        // All four tabs are reset to grey text on white first, so after the switch only the chosen
        // tab shows red with the highlight drawable.
        tvSearchAll.setTextColor(getResources().getColor(R.color.grey_f6));
        tvSearchAll.setBackgroundColor(getResources().getColor(R.color.white));
        tvSearchToday.setTextColor(getResources().getColor(R.color.grey_f6));
        tvSearchToday.setBackgroundColor(getResources().getColor(R.color.white));
        tvSearchWeek.setTextColor(getResources().getColor(R.color.grey_f6));
        tvSearchWeek.setBackgroundColor(getResources().getColor(R.color.white));
        tvSearchMonth.setTextColor(getResources().getColor(R.color.grey_f6));
        tvSearchMonth.setBackgroundColor(getResources().getColor(R.color.white));


        // Each case sets searchTime and the label as "start 至 day1". For example, "一周" sets
        // searchTime to day3 and shows "day3 至 day1".
        switch (searchKey){
            case "当天":
                searchTime=dateRoot.getData().getDay2();
                tvTime.setText(dateRoot.getData().getDay2()+" 至 "+dateRoot.getData().getDay1());

                tvSearchToday.setTextColor(getResources().getColor(R.color.red));
                tvSearchToday.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_style8y));
                break;
            case "一周":
                searchTime=dateRoot.getData().getDay3();
                tvTime.setText(dateRoot.getData().getDay3()+" 至 "+dateRoot.getData().getDay1());

                tvSearchWeek.setTextColor(getResources().getColor(R.color.red));
                tvSearchWeek.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_style8y));
                break;
            case "月":
                searchTime=dateRoot.getData().getDay4();
                tvTime.setText(dateRoot.getData().getDay4()+" 至 "+dateRoot.getData().getDay1());

                tvSearchMonth.setTextColor(getResources().getColor(R.color.red));
                tvSearchMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_style8y));
                break;
            case "全部":
                searchTime="";
                tvTime.setText(dateRoot.getData().getCreatAt()+" 至 "+dateRoot.getData().getDay1());

                tvSearchAll.setTextColor(getResources().getColor(R.color.red));
                tvSearchAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_style8y));
                break;
        }

        // A new filter restarts paging, so the request asks for page 1 rather than continuing from
        // the old filter's page.
        pageNumber=1;
        getData();
    }

}
