/*
 * Shows one user's personal performance: a header built from the MineRoot.DataBean and float
 * passed in the launching Intent, and a paged list loaded from the server into a RecyclerView.
 * Loading runs as a fixed chain. onCreate calls init to bind views and fill the header, then
 * initDate posts the first request. Its reply reaches flush under the tag "GetPersonDate", is kept
 * in dateRoot, and starts initData, whose reply comes back under "GetPersonList". The period
 * buttons and the load-more gesture share the type and PageNum fields, which every list request
 * sends.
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

import org.json.JSONObject;

/**
 * 个人业绩
 */
public class MineAchievePersonActivity extends BaseActivity {


    /**
     * 基本信息控件
     */
    private ImageView ivUserImg;
    private TextView tvUserNick;
    private TextView tvUserLevel;
    private TextView tvUserPhone;
    private TextView tvTotalMoney;
    private TextView tvOutTeam;

    /**
     * hpv进度条控件
     */
    private HorizontalProgressView hpvPerson;

    /**
     * 参数设置
     */
    private MineRoot.DataBean bean;
    /**
     * Progress fraction read from the Intent, 0 when the extra is missing; init multiplies it by
     * 100 for the progress bar.
     */
    private float person;
    /**
     * One-based page index sent as "pageNumber". selectTime resets it to 1 and load-more
     * increments it; flush clears the list only when it is 1.
     */
    private int PageNum = 1;
    /**
     * Period code sent as "type". selectTime sets 0, 1, 2 or 3 for 全部, 当天, 一周 and 月; the starting
     * value 0 matches 全部.
     */
    private int type = 0;


    /**
     * 后台数据获取
     */
    private TeamDateRoot dateRoot;

    /**
     * 更新界面控件
     */
    private TextView tvTime;
    private TextView tvSearchAll;
    private TextView tvSearchToday;
    private TextView tvSearchWeek;
    private TextView tvSearchMonth;
    private RecyclerView rl;
    private SmartRefreshLayout srl;

    /**
     * 其它
     */
    //未查询到数据控件
    private TextView tvNull;
    //历史业绩
    private TextView tvRightText;
    /**
     * The adapter is built around the data list below, so that list must be changed in place and
     * never reassigned, or the adapter would keep showing the old one.
     */
    private MyAchieveTeamAdapter adapter;
    private ArrayList<AchieveTeamListRoot.DataBean.ListBean> data;


    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_achieve_person);
        init();
        initDate();

    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("个人业绩");
        setTitleRightTxt("历史业绩");

        // The Intent must carry a serializable "bean" extra, because every header line below
        // dereferences it without a check.
        bean = (MineRoot.DataBean) getIntent().getSerializableExtra("bean");
        person = getIntent().getFloatExtra("person", 0);

        //基本信息控件
        ivUserImg = findViewById(R.id.iv_user_img);
        tvUserNick = findViewById(R.id.tv_user_nick);
        tvUserLevel = findViewById(R.id.tv_user_level);
        tvUserPhone = findViewById(R.id.tv_user_phone);
        tvTotalMoney = findViewById(R.id.tv_total_money);
        tvRightText = findViewById(R.id.tv_right_text);

        //绑定hpv进度条控件
        hpvPerson = findViewById(R.id.hpv_person2);

        //绑定更新数据控件
        tvTime = findViewById(R.id.tv_time);
        tvSearchAll = findViewById(R.id.tv_search_all);
        tvSearchToday = findViewById(R.id.tv_search_today);
        tvSearchWeek = findViewById(R.id.tv_search_week);
        tvSearchMonth = findViewById(R.id.tv_search_month);
        tvOutTeam = findViewById(R.id.tv_out_team);

        //展示数据
        rl = findViewById(R.id.rl);
        srl = findViewById(R.id.srl);
        //未查询到数据控件
        tvNull = findViewById(R.id.tv_empty);

        setSmartRefreshLayout(srl, "1");
        // Pull-to-refresh is turned off, so the only list gesture left is load-more paging.
        srl.setEnableRefresh(false);
        //点击事件
        tvSearchAll.setOnClickListener(this);
        tvSearchToday.setOnClickListener(this);
        tvSearchWeek.setOnClickListener(this);
        tvSearchMonth.setOnClickListener(this);
        tvRightText.setOnClickListener(this);



        //进度条设置
        hpvPerson.setStartProgress(0);
        // The fraction is scaled to a percentage, for example 0.35 becomes an end progress of 35,
        // animated from 0.
        hpvPerson.setEndProgress(person * 100);
        hpvPerson.startProgressAnimation();

        //基本信息设置
        ImgUtils.loaderSquare(mContext, bean.getAvator(), ivUserImg);
        tvUserNick.setText(bean.getName());
        // Level 0 shows 分销商, 1 shows 核心, 2 shows 联创, and any other value shows 未知.
        tvUserLevel.setText(bean.getLevel() == 0 ? "分销商" : bean.getLevel() == 1 ? "核心" : bean.getLevel() == 2 ? "联创" : "未知");
        tvUserPhone.setText(bean.getPhone());
        // Level 0 is compared against upgrade entry 0 and every other level against entry 1, so
        // the upgrade list needs two entries for non-zero levels. Both amounts are rounded half-up
        // to two places, for example 12.345 and 100 give "12.35/100.00".
        if (bean.getLevel() == 0) {
            tvOutTeam.setText(bean.getMyAchieve().setScale(2,
                    BigDecimal.ROUND_HALF_UP) + "/" + bean.getUpgrade().get(0).getPerMoney().setScale(2,
                    BigDecimal.ROUND_HALF_UP));
        }
        else {
            tvOutTeam.setText(bean.getMyAchieve().setScale(2,
                    BigDecimal.ROUND_HALF_UP) + "/" + bean.getUpgrade().get(1).getPerMoney().setScale(2,
                    BigDecimal.ROUND_HALF_UP));
        }

        tvTotalMoney.setText(bean.getMyAchieve().setScale(2,
                BigDecimal.ROUND_HALF_UP).toString());

        //初始化列表
        data = new ArrayList<>();
        LinearLayoutManager mlinearLayoutManager = new LinearLayoutManager(mContext);
        mlinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl.setLayoutManager(mlinearLayoutManager);
        // The adapter receives the same list that flush fills, so a notifyDataSetChanged call is
        // enough to show new rows.
        adapter = new MyAchieveTeamAdapter(mContext, data);
        adapter.bindToRecyclerView(rl);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    //查看详情
                    case R.id.tv_detail:
                        // The position indexes data directly. This stays correct because flush
                        // calls notifyDataSetChanged after every change to the list.
                        SkipUtils.toMineAchievePersonDetailActivity(MineAchievePersonActivity.this, data.get(position));
                        break;
                }
            }
        });

        //加载更多
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request, so its reply has PageNum above 1 and is
                // appended rather than replacing the list.
                PageNum++;
                initData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        Tools.closeJp(this);
        switch (v.getId()) {
            //历史业绩
            case R.id.tv_right_text:
                SkipUtils.toMineAchievePersonHistoryActivity(this);
                break;
            //全部
            case R.id.tv_search_all:
                selectTime("全部");
                break;
            //当天
            case R.id.tv_search_today:
                selectTime("当天");
                break;
            //一周
            case R.id.tv_search_week:
                selectTime("一周");
                break;
            //月
            case R.id.tv_search_month:
                selectTime("月");
                break;
        }

    }

    /**
     * 请求后台数据
     */
    private void initDate() {
        // Header request: only the userId is sent, and the reply is routed to flush under
        // "GetPersonDate".
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("userId", SharedPreferencesUtils.getUserId(mContext));
        HttpUtil.loadOk(this, "https://www.shop.example/api/member/personal/infoTop", new JSONObject(requestMap).toString(), this, "GetPersonDate", true);
    }

    private void initData() {
        // Sends the current page and period with a fixed page size of 20. For example, after two
        // load-mores with the week period the request carries pageNumber 3 and type 2.
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("userId", SharedPreferencesUtils.getUserId(mContext));
        requestMap.put("pageNumber", String.valueOf(PageNum));
        requestMap.put("pageSize", "20");
        requestMap.put("type", String.valueOf(type));
        HttpUtil.loadOk(this, "https://www.shop.example/api/member/personal/infoByUser", new JSONObject(requestMap).toString(), this, "GetPersonList", true);
    }


    @Override
    public void flush(String json, String method) {
        super.flush(json, method);
        switch (method) {
            //获取头部信息
            case "GetPersonDate": {
               // Until this reply arrives dateRoot stays null, and selectTime ignores taps.
               dateRoot = JSON.parseObject(json, TeamDateRoot.class);
               // Starts with the full range, from registration to tomorrow, which is the same text
               // selectTime shows for 全部.
               tvTime.setText(dateRoot.getData().getRegister() + " 至 " + dateRoot.getData().getTomorrow());
               tvSearchToday.setText("今天(" + dateRoot.getData().getTodayMoney() + ")");
               tvSearchWeek.setText("近一周(" + dateRoot.getData().getWeekMoney() + ")");
               tvSearchMonth.setText("本月(" + dateRoot.getData().getMonthMoney() + ")");
               // The first list load is chained here so it starts only after dateRoot is set,
               // using type 0 and page 1.
               initData();
            }
            break;

            //获取列表信息
            case "GetPersonList": {
                AchieveTeamListRoot root = JSON.parseObject(json, AchieveTeamListRoot.class);
                // Both finish calls run on every reply, so whichever gesture started the request
                // is ended.
                srl.finishRefresh(true);
                srl.finishLoadMore(true);
                // Load-more stays enabled only while the server reports a next page; a later
                // page-1 reply can turn it back on.
                srl.setEnableLoadMore(root.getData().isHasNextPage());
                // Page 1 replaces the rows and later pages append them. For example, 20 rows
                // followed by a second page of 20 gives 40.
                if (PageNum==1) {
                    data.clear();
                }
                data.addAll(root.getData().getList());
                // The empty view depends on the whole list, not on the page just received.
                tvNull.setVisibility(data.size() > 0 ? View.GONE : View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
            break;
        }


    }


    /**
     * 选择时间
     * @param time 时间范围
     */
    public void selectTime(String time) {
        // Taps before the header reply arrives do nothing; type and the highlights stay as they
        // were.
        if (dateRoot == null) return;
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

        // A string outside these four cases leaves every button grey and type unchanged, but the
        // list is still reloaded from page 1.
        switch (time) {
            case "全部":
                type = 0;
                tvTime.setText(dateRoot.getData().getRegister() + " 至 " + dateRoot.getData().getTomorrow());
                tvSearchAll.setTextColor(getResources().getColor(R.color.red));
                tvSearchAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_style8y));
                break;
            case "当天":
                type = 1;
                tvTime.setText(dateRoot.getData().getToday() + " 至 " + dateRoot.getData().getTomorrow());
                tvSearchToday.setTextColor(getResources().getColor(R.color.red));
                tvSearchToday.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_style8y));
                break;
            case "一周":
                type = 2;
                tvTime.setText(dateRoot.getData().getWeek() + " 至 " + dateRoot.getData().getTomorrow());
                tvSearchWeek.setTextColor(getResources().getColor(R.color.red));
                tvSearchWeek.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_style8y));
                break;
            case "月":
                type = 3;
                tvTime.setText(dateRoot.getData().getMonth() + " 至 " + dateRoot.getData().getTomorrow());
                tvSearchMonth.setTextColor(getResources().getColor(R.color.red));
                tvSearchMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_style8y));
                break;
        }

        // The page is reset so that flush clears the previous period's rows instead of appending
        // to them.
        PageNum = 1;
        initData();

    }


}
