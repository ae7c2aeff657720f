/*
 * Shows the signed-in user's header (avatar, name, level, phone) from the passed bean, the total
 * from the "profit" extra, and a paged profit list that can be filtered by period. On start, init
 * builds views and listeners, then initDate requests the period summary. Its reply fills the date
 * range and per-period totals, stores dateRoot and requests the first list page. PageNum and type
 * are shared state read by initData: load-more raises PageNum, while selectTime sets type and
 * resets PageNum to 1. flush replaces the list on page 1 and appends on later pages.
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
import com.example.shopmrt.adapter.ProfitListAdapter;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.root.MineRoot;
import com.example.shopmrt.root.ProfitListRoot;
import com.example.shopmrt.root.TeamDateRoot;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.ImgUtils;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.example.shopmrt.utils.SkipUtils;
import com.example.shopmrt.utils.Tools;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @ClassName: MineProfitActivity
 * @Description: 个人订单利润页面
 */
public class MineProfitActivity extends BaseActivity {
    /**
     * Read from the "bean" extra and used only to fill the header views in init.
     */
    private MineRoot.DataBean bean;
    private String profit;
    private ImageView ivUserImg;
    private TextView tvUserNick;
    private TextView tvUserLevel;
    private TextView tvUserPhone;
    private TextView tvTotalMoney;
    private TextView tvRightText;
    private TextView tvTime;
    private TextView tvSearchAll;
    private TextView tvSearchToday;
    private TextView tvSearchWeek;
    private TextView tvSearchMonth;
    private RecyclerView rl;
    private SmartRefreshLayout srl;
    private TextView tvNull;
    private ArrayList<ProfitListRoot.DataBean.ListBean> data;
    private ProfitListAdapter adapter;
    /**
     * One-based page index: when it is 1 the next list reply replaces the data, any higher value
     * appends to it.
     */
    private int PageNum = 1;
    /**
     * Stays null until the "GetProfitDate" reply arrives; selectTime returns early while it is
     * null, so period taps do nothing before then.
     */
    private TeamDateRoot dateRoot;
    private int type = 0;//type 0 全部 1 今天 2 近一周 3本月 (default 0)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_profit);
        init();
        // initDate must follow init because its reply writes into views found there and then
        // starts the list load.
        initDate();
    }

    /**
     * 初始化方法
     */
    private void init() {
        setBtnBackEnable();
        setTitleTxt("个人利润");
        setTitleRightTxt("历史利润");
        bean = (MineRoot.DataBean) getIntent().getSerializableExtra("bean");
        profit = getIntent().getStringExtra("profit");
        ivUserImg = findViewById(R.id.iv_user_img);
        tvUserNick = findViewById(R.id.tv_user_nick);
        tvUserLevel = findViewById(R.id.tv_user_level);
        tvUserPhone = findViewById(R.id.tv_user_phone);
        tvTotalMoney = findViewById(R.id.tv_total_money);
        tvRightText = findViewById(R.id.tv_right_text);
        tvTime = findViewById(R.id.tv_time);
        tvSearchAll = findViewById(R.id.tv_search_all);
        tvSearchToday = findViewById(R.id.tv_search_today);
        tvSearchWeek = findViewById(R.id.tv_search_week);
        tvSearchMonth = findViewById(R.id.tv_search_month);
        rl = findViewById(R.id.rl);
        srl = findViewById(R.id.srl);
        tvNull = findViewById(R.id.tv_empty);
        setSmartRefreshLayout(srl, "1");
        // Pull-to-refresh is turned off, so new pages are fetched only through load-more at the
        // bottom.
        srl.setEnableRefresh(false);
        tvSearchAll.setOnClickListener(this);
        tvSearchToday.setOnClickListener(this);
        tvSearchWeek.setOnClickListener(this);
        tvSearchMonth.setOnClickListener(this);
        tvRightText.setOnClickListener(this);
        tvTotalMoney.setText(Tools.format(Double.valueOf(profit)));
        ImgUtils.loaderSquare(mContext, bean.getAvator(), ivUserImg);
        tvUserNick.setText(bean.getName());
        // Levels 0, 1 and 2 map to named ranks; any other value shows "未知".
        tvUserLevel.setText(bean.getLevel() == 0 ? "分销商" :
                (bean.getLevel() == 1 ? "核心" : (bean.getLevel() == 2 ? "联创" : "未知")));
        tvUserPhone.setText(bean.getPhone());
        data = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl.setLayoutManager(layoutManager);
        adapter = new ProfitListAdapter(mContext, data);
        // The adapter is built on the same data list that flush fills, so flush only mutates data
        // and calls notifyDataSetChanged.
        adapter.bindToRecyclerView(rl);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_detail:
                        // position indexes into data, the list the adapter displays, so the tapped
                        // row's record is passed to the detail screen.
                        SkipUtils.toMineProfitDetailActivity(MineProfitActivity.this, data.get(position));
                        break;
                }
            }
        });
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // PageNum is raised before the request because initData reads it when it builds
                // the body.
                PageNum++;
                initData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        Tools.closeJp(this);
        switch (v.getId()) {
            case R.id.tv_search_all:
                // The labels passed here must match the case strings in selectTime exactly;
                // otherwise no tab is highlighted.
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
                //历史利润
                SkipUtils.toMineProfitHistoryActivity(MineProfitActivity.this);
                break;
        }
    }

    /**
     * 个人利润对应时间段接口
     */
    private void initDate() {
        String url = "https://www.store.example/api/orderProfit/userTop";
        Map<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        JSONObject json = new JSONObject(map);
        HttpUtil.loadOk(MineProfitActivity.this, url, json.toString(), this, "GetProfitDate", true);
    }

    /**
     * 个人利润接口
     */
    private void initData() {
        String url = "https://www.store.example/api/orderProfit/userList";
        Map<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("pageNumber", String.valueOf(PageNum));
        map.put("pageSize", "20");
        // type is sent as a string, 0 to 3, as last set by selectTime; it starts at 0 for all
        // records.
        map.put("type", type + "");
        JSONObject json = new JSONObject(map);
        HttpUtil.loadOk(MineProfitActivity.this, url, json.toString(), this, "GetProfitList", true);
    }

    @Override
    public void flush(String json, String tag) {
        super.flush(json, tag);
        switch (tag) {
            case "GetProfitList":
                ProfitListRoot listRoot = JSON.parseObject(json, ProfitListRoot.class);
                // Both finishers are called so whichever indicator is running stops.
                srl.finishRefresh(true);
                srl.finishLoadMore(true);
                // Load-more stays enabled only while the server reports another page, so scrolling
                // never asks past the last one.
                srl.setEnableLoadMore(listRoot.getData().isHasNextPage());
                // Example: after two loads of 20 the list holds 40; choosing a period resets
                // PageNum to 1, so the next reply clears the list before adding the new first
                // page.
                if (PageNum == 1) {
                    data.clear();
                }
                data.addAll(listRoot.getData().getList());
                // The empty view shows only when, after merging, the list has no records.
                tvNull.setVisibility(data.size() > 0 ? View.GONE : View.VISIBLE);
                adapter.notifyDataSetChanged();
                break;
            case "GetProfitDate":
                dateRoot = JSON.parseObject(json, TeamDateRoot.class);
                // This header matches what selectTime("全部") shows, since both use the register and
                // tomorrow dates.
                tvTime.setText(dateRoot.getData().getRegister() + " 至 " + dateRoot.getData().getTomorrow());
                tvSearchToday.setText("今天(" + dateRoot.getData().getTodayMoney() + ")");
                tvSearchWeek.setText("近一周(" + dateRoot.getData().getWeekMoney() + ")");
                tvSearchMonth.setText("本月(" + dateRoot.getData().getMonthMoney() + ")");
                // The first list page is requested only from here, so the list loads only after
                // the summary reply is handled.
                initData();
                break;
        }
    }

    /**
     * 选择时间段
     */
    public void selectTime(String label) {
        if (dateRoot == null) return;
        // All four tabs are reset to the unselected colours first, then the matching one is
        // highlighted below.
        tvSearchAll.setTextColor(getResources().getColor(R.color.grey_f6));
        tvSearchAll.setBackgroundColor(getResources().getColor(R.color.white));
        tvSearchToday.setTextColor(getResources().getColor(R.color.grey_f6));
        tvSearchToday.setBackgroundColor(getResources().getColor(R.color.white));
        tvSearchWeek.setTextColor(getResources().getColor(R.color.grey_f6));
        tvSearchWeek.setBackgroundColor(getResources().getColor(R.color.white));
        tvSearchMonth.setTextColor(getResources().getColor(R.color.grey_f6));
        tvSearchMonth.setBackgroundColor(getResources().getColor(R.color.white));
        // An unmatched label leaves type unchanged and no tab highlighted, yet the list is still
        // reloaded below.
        switch (label) {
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
        // Resetting to page 1 makes flush replace the list with the first page for the new period.
        PageNum = 1;
        initData();
    }
}
