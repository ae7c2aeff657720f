/*
 * Single-list version of the team screen: the same header filled from the "bean" extra, plus a
 * paged RecyclerView of direct team members. initData posts pageNumber with a page size of 10
 * under the tag "GetDirectly". flush shows the total count, enables load-more only when another
 * page exists, and appends the page to data, clearing it first on page 1. Refresh is turned off,
 * so the list only grows through load-more while the screen is open.
 */
package com.example.shopmrt.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.shopmrt.R;
import com.example.shopmrt.adapter.MyMineTeamDirectlyAdapter;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.root.MineRoot;
import com.example.shopmrt.root.MineTeamDirectlyRoot;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.ImgUtils;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.example.shopmrt.utils.Tools;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MineTeamActivityCopy extends BaseActivity {

    private ImageView ivUserImg;
    private TextView tvUserNick, tvUserLevel, tvUserPhone, tvTotalMoney, tvTotalNum,tvNull;
    private RecyclerView rl;
    private SmartRefreshLayout srl;

    private MineRoot.DataBean bean;

    private MineTeamDirectlyRoot teamRoot;
    private MyMineTeamDirectlyAdapter adapter;
    private ArrayList<MineTeamDirectlyRoot.DataBean.ListBean> data;

    /**
     * This 1-based cursor is shared by the load-more listener and initData.
     */
    private int pageNumber = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_team_copy);
        // init runs first so that the views and adapter that flush uses exist before the first
        // request.
        init();
        //初始化
        initData();
    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("我的团队");
        bean = (MineRoot.DataBean) getIntent().getSerializableExtra("bean");
        ivUserImg = findViewById(R.id.iv_user_img);
        tvUserNick = findViewById(R.id.tv_user_nick);
        tvUserLevel = findViewById(R.id.tv_user_level);
        tvUserPhone = findViewById(R.id.tv_user_phone);
        tvTotalMoney = findViewById(R.id.tv_total_money);
        tvTotalNum = findViewById(R.id.tv_total_num);
        rl = findViewById(R.id.rl);
        srl = findViewById(R.id.srl);
        tvNull = findViewById(R.id.tv_empty);

        setSmartRefreshLayout(srl, "1");
        // Only load-more is used, so pageNumber never returns to 1 after the first load.
        srl.setEnableRefresh(false);

        ImgUtils.loaderSquare(mContext, bean.getAvator(), ivUserImg);
        tvUserNick.setText(bean.getName());
        // Same level mapping as the header: 0, 1 and 2 map to labels, and anything else shows the
        // fallback.
        tvUserLevel.setText(bean.getLevel() == 0 ? "分销商" :
                (bean.getLevel() == 1 ? "核心" :
                        (bean.getLevel() == 2 ? "联创" : "未知")));

        tvUserPhone.setText(bean.getPhone());

        // Rounded half up to two decimals, so 7.005 shows as 7.01.
        tvTotalMoney.setText(bean.getTeamAchieve().setScale(2,BigDecimal.ROUND_HALF_UP).toString());

        //数据部分
        data = new ArrayList<>();
        // This list starts empty and goes to the adapter; flush changes this same list and then
        // notifies the adapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rl.setLayoutManager(layoutManager);
        adapter = new MyMineTeamDirectlyAdapter(mContext, data);
        adapter.bindToRecyclerView(rl);
        //加载更多
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page number is raised before the request, so the reply is appended as the
                // next page.
                pageNumber++;
                //直接请求
                initData();

            }
        });
    }

    @Override
    public void onClick(View v) {
        Tools.closeJp(MineTeamActivityCopy.this);
        switch (v.getId()) {
        }
    }

    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("pageNumber", String.valueOf(pageNumber));
        // The map holds only strings, so the page size is sent as the text "10".
        map.put("pageSize", "10");
        JSONObject jsonObject = new JSONObject(map);
        HttpUtil.loadOk(this, "https://www.shop.example/api/member/team/under",
                jsonObject.toString(), this, "GetDirectly", true);
    }

    @Override
    public void flush(String json, String method) {
        super.flush(json, method);
        switch (method) {
            case "GetDirectly":
                teamRoot = JSON.parseObject(json, MineTeamDirectlyRoot.class);
                // The total is read from every reply, so it updates on load-more too.
                tvTotalNum.setText("我的人数：" + teamRoot.getData().getTotal());
                // Turning load-more off here is what stops further page requests once the last
                // page is in.
                srl.setEnableLoadMore(teamRoot.getData().isHasNextPage());
                if (pageNumber == 1) {
                    data.clear();
                }
                data.addAll(teamRoot.getData().getList());
                adapter.notifyDataSetChanged();
                // This is checked after appending, so the empty text shows only when every loaded
                // page was empty.
                tvNull.setVisibility(data.isEmpty()?View.VISIBLE:View.GONE);
                break;
        }
    }
}
