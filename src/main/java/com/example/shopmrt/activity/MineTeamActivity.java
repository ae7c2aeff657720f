/*
 * Shows the signed-in user's team summary and two tab pages, all members and direct members, in a
 * ViewPager tied to a TabLayout. The header is filled from the MineRoot.DataBean passed as the
 * "bean" extra. The tab titles and fragments start empty and are added only when the team-count
 * reply arrives. flush appends matching entries to titles and list in the same order, then
 * notifies MyTitleFragmentAdapter, which was built with both lists.
 */
package com.example.shopmrt.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.shopmrt.R;
import com.example.shopmrt.adapter.MyMineTeamAdapter;
import com.example.shopmrt.adapter.MyTitleFragmentAdapter;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.fragment.MineTeamAllFragment;
import com.example.shopmrt.fragment.MineTeamDirectlyFragment;
import com.example.shopmrt.root.MineRoot;
import com.example.shopmrt.root.MineTeamNumRoot;
import com.example.shopmrt.root.MineTeamRoot;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.ImgUtils;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.example.shopmrt.utils.Tools;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MineTeamActivity extends BaseActivity {

    private ImageView ivUserImg;
    private TextView tvUserNick, tvUserLevel, tvUserPhone, tvTotalMoney, tvTotalNum, tvNull;
    private RecyclerView rl;
    private SmartRefreshLayout srl;

    /**
     * This is read from the "bean" extra and used directly to fill the header views.
     */
    private MineRoot.DataBean bean;

    private MineTeamNumRoot teamRoot;
    private MyMineTeamAdapter adapter;
    private ArrayList<MineTeamRoot.DataBean.ListBean> data;

    //tablayout 加vp
    private TabLayout tabLayout;
    private ViewPager vp;
    //适配器
    private MyTitleFragmentAdapter titleAdapter;
    private ArrayList<Fragment> list;
    private ArrayList<String> titles;
    private String[] homeTabTxts = {"全部", "直属团队"};

    private int pageNumber = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_team);
        init();
        getAllNum();
    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("我的团队");
        // Every header line below reads this cast value, so the extra must be present.
        bean = (MineRoot.DataBean) getIntent().getSerializableExtra("bean");
        ivUserImg = findViewById(R.id.iv_user_img);
        tvUserNick = findViewById(R.id.tv_user_nick);
        tvUserLevel = findViewById(R.id.tv_user_level);
        tvUserPhone = findViewById(R.id.tv_user_phone);
        tvTotalMoney = findViewById(R.id.tv_total_money);
        tabLayout = findViewById(R.id.tab);
        vp = findViewById(R.id.vp);

        ImgUtils.loaderSquare(mContext, bean.getAvator(), ivUserImg);
        tvUserNick.setText(bean.getName());
        // Level codes 0, 1 and 2 map to three labels, and any other value shows the fallback
        // label.
        tvUserLevel.setText(bean.getLevel() == 0 ? "分销商" :
                (bean.getLevel() == 1 ? "核心" :
                        (bean.getLevel() == 2 ? "联创" : "未知")));
        tvUserPhone.setText(bean.getPhone());
        // The team total is rounded to two decimals, half up, so 12.345 shows as 12.35 and 12.3 as
        // 12.30.
        tvTotalMoney.setText(bean.getTeamAchieve().setScale(2,BigDecimal.ROUND_HALF_UP).toString());


        titles = new ArrayList<>();
        list = new ArrayList<>();

        //添加tabLayout的tab
        titleAdapter = new MyTitleFragmentAdapter(getSupportFragmentManager(), list, titles);
        // Both lists are still empty here; flush fills them and then calls notifyDataSetChanged on
        // this adapter.
        vp.setAdapter(titleAdapter);
        // Page swipes update the selected tab and tab taps move the pager; setupWithViewPager then
        // links the pair as well.
        vp.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(vp));
        tabLayout.setupWithViewPager(vp);
        // This extra listener scrolls, with animation, to the page of the tapped tab.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vp.setCurrentItem(tab.getPosition(), true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        vp.setCurrentItem(0);
        // A limit of 2 keeps pages on either side loaded, so both tab fragments stay alive once
        // added.
        vp.setOffscreenPageLimit(2);

    }

    @Override
    public void onClick(View v) {
        Tools.closeJp(MineTeamActivity.this);
        switch (v.getId()) {
        }
    }


    private void getAllNum() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        JSONObject jsonObject = new JSONObject(map);
        HttpUtil.loadOk(this, "https://www.shop.example/api/member/team/num",
                jsonObject.toString(), this, "GetMineTeamNum", true);
    }

    @Override
    public void flush(String json, String method) {
        super.flush(json, method);
        switch (method) {
            case "GetMineTeamNum":
                teamRoot = JSON.parseObject(json, MineTeamNumRoot.class);
                // The label carries the count, so a total of 15 gives 全部(15). Titles and fragments
                // are added in pairs, so index i of each list refers to the same tab.
                titles.add("全部(" + teamRoot.getData().getQuanbu() + ")");
                list.add(MineTeamAllFragment.newInstance());
                titles.add("直属团队(" + teamRoot.getData().getZhishu() + ")");
                list.add(MineTeamDirectlyFragment.newInstance());
                // Until this call the pager has no pages to show.
                titleAdapter.notifyDataSetChanged();
                break;
        }
    }


    /**
     * Applies a text appearance and a background to a tab view's tab_item_textview, and sets its
     * text from titles at the given position; a null view is ignored.
     */
    private void setTabTextStyle(int position, View v, int textAppearance, int tabItemTextSelected) {
        if (v != null) {
            TextView tvTab = v.findViewById(R.id.tab_item_textview);
            // API 23 added the one-argument setTextAppearance, so older versions use the overload
            // that takes a context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                tvTab.setTextAppearance(textAppearance);
            } else {
                tvTab.setTextAppearance(getApplicationContext(), textAppearance);
            }
            tvTab.setBackgroundResource(tabItemTextSelected);
            tvTab.setText(titles.get(position));
        }
    }
}
