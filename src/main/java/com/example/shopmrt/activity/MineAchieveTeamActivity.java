/*
 * Shows a member's team sales screen. The header, level and totals come from a profile bean passed
 * in the launching intent, and a progress bar is driven by the "team" float extra. onCreate sends
 * two requests, and their responses come back through flush, routed by tag. "GetTeamDate" stores
 * the date summary and fills the range labels; "GetTeamList" fills or extends the paged member
 * list that the adapter shows. Choosing a range tab sets type, resets the page to 1 and reloads
 * the list, and load-more asks for the next page with the same type.
 */
package com.example.shopmrt.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.shopmrt.R;
import com.example.shopmrt.adapter.MyAchieveTeamAdapter;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.root.AchieveTeamListRoot;
import com.example.shopmrt.root.MineRoot;
import com.example.shopmrt.root.TeamDateRoot;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.ImgUtils;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.example.shopmrt.utils.SkipUtils;
import com.example.shopmrt.utils.Tools;
import com.moos.library.HorizontalProgressView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MineAchieveTeamActivity extends BaseActivity {
    private ImageView ivUserImg;
    private TextView tvUserNick,tvUserLevel,tvUserPhone,tvTotalMoney,tvOutTeam,tvTeamMoney,tvTeamNum,tvTotalPerson,tvTime,tvSearchAll,tvSearchToday,tvSearchWeek,tvSearchMonth,tvRightText,tvNull;
    private HorizontalProgressView hpvPerson;
    private RecyclerView rl;
    private SmartRefreshLayout srl;
    /**
     * One-based page index sent as pageNumber; when it is 1, the list response replaces the rows
     * instead of appending to them.
     */
    private int PageNum=1;
    private MineRoot.DataBean bean;
    /**
     * Fraction read from the intent, 0 when absent; the progress bar ends at team*100, so 0.35
     * draws to 35.
     */
    private float team;
    /**
     * Stays null until the "GetTeamDate" response arrives, and selectTime does nothing until then.
     */
    private TeamDateRoot dateRoot;
    private String searchTime;
    private int type=0;//0全部1今天2一周3一月
    private MyAchieveTeamAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so it is only changed in place and then the
     * adapter is notified.
     */
    private ArrayList<AchieveTeamListRoot.DataBean.ListBean> data ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_achieve_team);
        // init must run before the requests, because flush writes into the views and the list that
        // init sets up.
        init();
        initData();
        getData();
    }
    private void init() {
        setBtnBackEnable();
        setTitleTxt("团队业绩");
        setTitleRightTxt("历史业绩");
        // The header code below reads this bean without checks, so the activity needs a "bean"
        // extra to start.
        bean = (MineRoot.DataBean) getIntent().getSerializableExtra("bean");
        team = getIntent().getFloatExtra("team",0);
        ivUserImg=findViewById(R.id.iv_user_img);
        tvUserNick=findViewById(R.id.tv_user_nick);
        tvUserLevel=findViewById(R.id.tv_user_level);
        tvUserPhone=findViewById(R.id.tv_user_phone);
        tvTotalMoney=findViewById(R.id.tv_total_money);
        tvOutTeam=findViewById(R.id.tv_out_team);
        tvTeamMoney=findViewById(R.id.tv_team_money);
        tvTeamNum=findViewById(R.id.tv_team_num);
        hpvPerson=findViewById(R.id.hpv_person2);
        tvTime=findViewById(R.id.tv_time);
        tvSearchAll=findViewById(R.id.tv_search_all);
        tvSearchToday=findViewById(R.id.tv_search_today);
        tvSearchWeek=findViewById(R.id.tv_search_week);
        tvSearchMonth=findViewById(R.id.tv_search_month);
        tvTotalPerson=findViewById(R.id.tv_total_money_person);
        tvRightText=findViewById(R.id.tv_right_text);
        rl= findViewById(R.id.rl);
        srl= findViewById(R.id.srl);
        tvNull = findViewById(R.id.tv_empty);

        setSmartRefreshLayout(srl,"1");
        // Pull-to-refresh is off; the list is only extended through load-more, and a range change
        // reloads it.
        srl.setEnableRefresh(false);
        tvSearchAll.setOnClickListener(this);
        tvSearchToday.setOnClickListener(this);
        tvSearchWeek.setOnClickListener(this);
        tvSearchMonth.setOnClickListener(this);
        tvRightText.setOnClickListener(this);

        hpvPerson.setStartProgress(0);
        hpvPerson.setEndProgress(team*100);
        hpvPerson.startProgressAnimation();

        // 等级 0:分销商，1:核心，2:联创
        ImgUtils.loaderSquare(mContext,bean.getAvator(),ivUserImg);
        tvUserNick.setText(bean.getName());
        // Levels 0, 1 and 2 map to their labels; any other value shows the unknown label.
        tvUserLevel.setText(bean.getLevel() == 0?"分销商":(bean.getLevel() == 1?"核心":(bean.getLevel() == 2? "联创":"未知")));
        tvUserPhone.setText(bean.getPhone());
        // Shows current team sales over the threshold for the next step: level 0 uses the first
        // upgrade entry and every other level uses the second, so upgrade needs two entries for
        // those levels. Amounts are rounded half-up to two places, so 12.345 shows as 12.35.
        if(bean.getLevel() == 0){
            tvOutTeam.setText(bean.getTeamAchieve().setScale(2, BigDecimal.ROUND_HALF_UP)+"/"+bean.getUpgrade().get(0).getTimMoney().setScale(2, BigDecimal.ROUND_HALF_UP));
        }else {
            tvOutTeam.setText(bean.getTeamAchieve().setScale(2, BigDecimal.ROUND_HALF_UP)+"/"+bean.getUpgrade().get(1).getTimMoney().setScale(2, BigDecimal.ROUND_HALF_UP));
        }
        tvTotalMoney.setText(bean.getTeamAchieve().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        tvTotalPerson.setText("个人业绩:"+ bean.getMyAchieve().setScale(2, BigDecimal.ROUND_HALF_UP));
        tvTeamMoney.setText("总额:"+bean.getTeamAchieve().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        data = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rl.setLayoutManager(manager);
        adapter  = new MyAchieveTeamAdapter(mContext,data);
        // Binding gives the adapter its RecyclerView, so later notifyDataSetChanged calls redraw
        // this list.
        adapter.bindToRecyclerView(rl);

        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is raised before the request, and it is not lowered again if the
                // request fails.
                PageNum++;
                getData();
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(view.getId() == R.id.tv_detail){
                    // position indexes data directly, and this holds because the adapter shows
                    // exactly this list.
                    SkipUtils.toMineAchieveTeamDetailActivity(MineAchieveTeamActivity.this,data.get(position));
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        Tools.closeJp(this);
        // Each tab passes a fixed label; selectTime matches on these exact strings, so the two
        // sides must stay the same.
        switch (v.getId()){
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
            case R.id.tv_right_text:
                SkipUtils.toMineAchieveTeamHistoryActivity(this);
                break;
            default:
                break;
        }
    }

    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        // Fetches the range summary (start dates, end date and per-range totals) once; the tag
        // routes the reply to flush.
        HttpUtil.loadOk(this, "https://www.shop-api.example/api/member/team/achieve", new JSONObject(map).toString(), this, "GetTeamDate",true);
    }
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        // Asks for pages of 10 rows, using the current page and range type; the tag routes the
        // reply to flush.
        map.put("pageNumber",String.valueOf(PageNum));
        map.put("pageSize","10");
        map.put("type",String.valueOf(type));
        HttpUtil.loadOk(this, "https://www.shop-api.example/api/member/achieve/list", new JSONObject(map).toString(), this, "GetTeamList",true);
    }

    @Override
    public void flush(String json, String tag) {
        super.flush(json, tag);
        // Replies are told apart only by the tag string given when the request was made.
        switch (tag){
            case "GetTeamDate":
                dateRoot = JSON.parseObject(json, TeamDateRoot.class);
                // Resets the range start to empty, matching the "全部" tab that is shown at first.
                searchTime = "";
                // The whole span runs from the register date to the tomorrow value that the server
                // returns.
                tvTime.setText(dateRoot.getData().getRegister()+" 至 "+dateRoot.getData().getTomorrow());
                tvSearchToday.setText("今天"+"("+dateRoot.getData().getTodayMoney()+")");
                tvSearchWeek.setText("近一周"+"("+dateRoot.getData().getWeekMoney()+")");
                tvSearchMonth.setText("本月"+"("+dateRoot.getData().getMonthMoney()+")");
                break;
            case "GetTeamList":
                AchieveTeamListRoot root = JSON.parseObject(json, AchieveTeamListRoot.class);
                // Shows the total count reported by the server, not the number of rows loaded so
                // far.
                tvTeamNum.setText("人数:"+root.getData().getTotal());
                // Both finish calls are made so the indicator stops whichever gesture started the
                // request; load-more stays enabled only while the server reports another page.
                srl.finishRefresh(true);
                srl.finishLoadMore(true);
                srl.setEnableLoadMore(root.getData().isHasNextPage());
                if (PageNum == 1) {
                    // Page 1 means a first load or a new range, so old rows are dropped before the
                    // new ones are added.
                    data.clear();
                }
                data.addAll(root.getData().getList());
                // The empty label shows only when no rows are left after merging.
                tvNull.setVisibility(data.size() > 0 ? View.GONE : View.VISIBLE);
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
    public void selectTime(String str){
        if (dateRoot == null) return;
        // Every tab is first reset to grey on white, and then only the chosen one is marked red
        // below.
        tvSearchAll.setTextColor(getResources().getColor(R.color.grey_f6));
        tvSearchAll.setBackgroundColor(getResources().getColor(R.color.white));
        tvSearchToday.setTextColor(getResources().getColor(R.color.grey_f6));
        tvSearchToday.setBackgroundColor(getResources().getColor(R.color.white));
        tvSearchWeek.setTextColor(getResources().getColor(R.color.grey_f6));
        tvSearchWeek.setBackgroundColor(getResources().getColor(R.color.white));
        tvSearchMonth.setTextColor(getResources().getColor(R.color.grey_f6));
        tvSearchMonth.setBackgroundColor(getResources().getColor(R.color.white));
        switch (str){
            case "全部":
                searchTime = "";
                type=0;
                // "全部" takes its total from the profile bean, while the other ranges use the
                // totals in dateRoot.
                tvTeamMoney.setText("总额:"+bean.getTeamAchieve().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                tvTime.setText(dateRoot.getData().getRegister()+" 至 "+dateRoot.getData().getTomorrow());
                tvSearchAll.setTextColor(getResources().getColor(R.color.red));
                tvSearchAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_style8y));
                break;
            case "当天":
                type=1;
                searchTime = dateRoot.getData().getToday();
                tvTeamMoney.setText("总额:"+dateRoot.getData().getTodayMoney());
                tvTime.setText(dateRoot.getData().getToday()+" 至 "+dateRoot.getData().getTomorrow());
                tvSearchToday.setTextColor(getResources().getColor(R.color.red));
                tvSearchToday.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_style8y));
                break;
            case "一周":
                type=2;
                searchTime = dateRoot.getData().getWeek();
                tvTeamMoney.setText("总额:"+dateRoot.getData().getWeekMoney());
                tvTime.setText(dateRoot.getData().getWeek()+" 至 "+dateRoot.getData().getTomorrow());
                tvSearchWeek.setTextColor(getResources().getColor(R.color.red));
                tvSearchWeek.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_style8y));
                break;
            case "月":
                type=3;
                searchTime = dateRoot.getData().getMonth();
                tvTeamMoney.setText("总额:"+dateRoot.getData().getMonthMoney());
                tvTime.setText(dateRoot.getData().getMonth()+" 至 "+dateRoot.getData().getTomorrow());
                tvSearchMonth.setTextColor(getResources().getColor(R.color.red));
                tvSearchMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_style8y));
                break;
        }
        // Any range change starts again from page 1, and flush then replaces the list with the new
        // range's rows.
        PageNum = 1;
        getData();
    }
}
