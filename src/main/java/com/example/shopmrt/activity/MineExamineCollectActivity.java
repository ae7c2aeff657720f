/*
 * Tabbed screen for collection orders, with one MiddleCollectFragment per status: pending,
 * collected and rejected. tabTxts and tabSs are parallel arrays, so the tab at index i shows
 * tabTxts[i] and its fragment is built with tabSs[i]. The title-bar search action opens a search
 * for whichever tab is current.
 */
package com.example.shopmrt.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.example.shopmrt.R;
import com.example.shopmrt.adapter.MyTitleFragmentAdapter;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.fragment.MiddleCollectFragment;
import com.example.shopmrt.utils.SkipUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 收单（待收单 0 / 已收单 1 / 已驳回 2）
 */
public class MineExamineCollectActivity extends BaseActivity {
    private String[] tabTxts = {"待收单", "已收单", "已驳回"};
    /**
     * Status codes for the three tabs, in the same order as tabTxts.
     */
    private String[] tabSs = {"0", "1", "2"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_examine);
        setBtnBackEnable();
        setTitleTxt("收单");
        TabLayout tabLayout = findViewById(R.id.tab);
        ViewPager vp = findViewById(R.id.vp);
        ArrayList<String> titles = new ArrayList<>(Arrays.asList(tabTxts));
        ArrayList<Fragment> list = new ArrayList<>();
        for (String ss : tabSs) {
            list.add(MiddleCollectFragment.newInstance(ss));
        }
        tabLayout.setupWithViewPager(vp);
        vp.setAdapter(new MyTitleFragmentAdapter(getSupportFragmentManager(), list, titles));
        // With three pages, a limit of 2 keeps every fragment alive while the user switches tabs.
        vp.setOffscreenPageLimit(2);
        //搜索当前标签的订单
        setTitleRightTxt("搜索");
        // Example: with the second tab selected, getCurrentItem returns 1 and the search receives
        // "1".
        findViewById(R.id.tv_right_text).setOnClickListener(v -> SkipUtils.toMiddleCollectSearchActivity(this, tabSs[vp.getCurrentItem()]));
    }
}
