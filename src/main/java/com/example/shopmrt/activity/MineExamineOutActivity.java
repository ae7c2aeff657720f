/*
 * Tabbed screen for handover orders, with one MiddleOutFragment per status: pending handover,
 * handed over and rejected by superior. tabTxts and tabSs are parallel arrays, so the tab at index
 * i shows tabTxts[i] and its fragment is built with tabSs[i]. The title-bar search action opens a
 * search for whichever tab is current.
 */
package com.example.shopmrt.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.example.shopmrt.R;
import com.example.shopmrt.adapter.MyTitleFragmentAdapter;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.fragment.MiddleOutFragment;
import com.example.shopmrt.utils.SkipUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 交单（待交单 3 / 已交单 4 / 上级驳回 5）
 */
public class MineExamineOutActivity extends BaseActivity {
    private String[] tabTxts = {"待交单", "已交单", "上级驳回"};
    /**
     * Status codes for the three tabs, in the same order as tabTxts.
     */
    private String[] tabSs = {"3", "4", "5"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_examine);
        setBtnBackEnable();
        setTitleTxt("交单");
        TabLayout tabLayout = findViewById(R.id.tab);
        ViewPager vp = findViewById(R.id.vp);
        ArrayList<String> titles = new ArrayList<>(Arrays.asList(tabTxts));
        ArrayList<Fragment> list = new ArrayList<>();
        for (String ss : tabSs) {
            list.add(MiddleOutFragment.newInstance(ss));
        }
        tabLayout.setupWithViewPager(vp);
        vp.setAdapter(new MyTitleFragmentAdapter(getSupportFragmentManager(), list, titles));
        // With three pages, a limit of 2 keeps every fragment alive while the user switches tabs.
        vp.setOffscreenPageLimit(2);
        //搜索当前标签的订单
        setTitleRightTxt("搜索");
        // Example: with the third tab selected, getCurrentItem returns 2 and the search receives
        // "5".
        findViewById(R.id.tv_right_text).setOnClickListener(v -> SkipUtils.toMiddleOutSearchActivity(this, tabSs[vp.getCurrentItem()]));
    }
}
