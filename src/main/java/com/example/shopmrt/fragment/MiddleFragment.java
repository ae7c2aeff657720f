/*
 * Shows a two-page ViewPager switched by a TabLayout with custom tab views, plus a search icon.
 * The root view is inflated and wired only once and reused on later onCreateView calls, while
 * every call posts "collectUpdate" on the EventBus. init links pager and tabs both ways, then
 * rebuilds the tabs with custom views styled by setTabTextStyle. A tab listener restyles the
 * selected and unselected tabs, moves the pager, and shows the search icon only on the first tab.
 */
package com.example.shopmrt.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.shopmrt.R;
import com.example.shopmrt.adapter.MyTitleFragmentAdapter;
import com.example.shopmrt.base.BaseFragment;
import com.example.shopmrt.utils.SkipUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 采集单
 */
public class MiddleFragment extends BaseFragment {

    /**
     * Cached root view; once non-null, onCreateView skips inflation and init.
     */
    private View v;
    private ViewPager vp;
    private MyTitleFragmentAdapter titleAdapter;
    /**
     * Tab labels by index; their order must match the fragment order in list, since
     * titles.get(position) labels each tab.
     */
    private String[] homeTabTxts = {"收单","交单"};

    private ArrayList<Fragment> list;
    private ArrayList<String> titles;

    private TabLayout tabLayout;
    private LinearLayout llRootTop;
    private ImageView ivSearch;

    public MiddleFragment() {
    }

    public static MiddleFragment newInstance() {
        return new MiddleFragment();
    }

    //视图只在首次创建时初始化，之后复用
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (v == null) {
            v = View.inflate(getActivity(), R.layout.fragment_middle, null);
            init(v);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Pads the top by getStatusBarHeight() and makes the root fill its parent.
            llRootTop.setPadding(0, getStatusBarHeight(), 0, 0);
            llRootTop.setLayoutParams(params);
        }
        //刷新采集列表
        EventBus.getDefault().post("collectUpdate");
        return v;
    }


    private void init(View view) {
        tabLayout = view.findViewById(R.id.tab);
        vp = view.findViewById(R.id.vp);
        llRootTop = view.findViewById(R.id.ll_root_top);
        ivSearch = view.findViewById(R.id.iv_search);
        ivSearch.setOnClickListener(this);

        titles = new ArrayList<>();
        list = new ArrayList<>();
        // Each page receives a string argument; for MiddleOutFragment it becomes the "ss" request
        // parameter.
        list.add(MiddleCollectFragment.newInstance("0"));
        list.add(MiddleOutFragment.newInstance("3"));
        for (int i = 0; i < homeTabTxts.length; i++) {
            titles.add(homeTabTxts[i]);
        }

        titleAdapter = new MyTitleFragmentAdapter(getActivity().getSupportFragmentManager(), list, titles);
        vp.setAdapter(titleAdapter);
        vp.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(vp));
        // setupWithViewPager fills the tabs from the adapter titles; these default tabs are
        // cleared next.
        tabLayout.setupWithViewPager(vp);

        // 清空tab，避免重影
        tabLayout.removeAllTabs();
        if (tabLayout.getTabCount() == 0) {
            for (int i = 0; i < titles.size(); i++) {
                tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.item_tab));
                // Only tab 0 starts with the selected look; for example i = 1 gets tabStyle2 on a
                // red background.
                setTabTextStyle(i, tabLayout.getTabAt(i).getCustomView(), i == 0 ? R.style.tabStyle1 : R.style.tabStyle2, i == 0 ? R.drawable.bg_examin_tab_sel : R.color.red);
            }
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //搜索与类型有关
                ivSearch.setVisibility(tab.getPosition() == 0 ? View.VISIBLE : View.GONE);
                // tab被选中时，改变tab布局中textview的大小、颜色、背景色
                vp.setCurrentItem(tab.getPosition(), true);
                setTabTextStyle(tab.getPosition(), tab.getCustomView(), R.style.tabStyle1, R.drawable.bg_examin_tab_sel);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Restores the unselected look that onTabSelected replaced.
                setTabTextStyle(tab.getPosition(), tab.getCustomView(), R.style.tabStyle2, R.color.red);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        vp.setCurrentItem(0);
        // With two pages, a limit of 2 keeps both page fragments alive while switching.
        vp.setOffscreenPageLimit(2);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //搜索
            case R.id.iv_search:
                SkipUtils.toMiddleSearchActivity(getActivity());
                break;
        }
    }

    @Override
    public void flush(String response, String flag) {
        super.flush(response, flag);

        switch (flag) {

        }
    }


    /**
     * Does nothing when tabView is null; otherwise uses the API 23+ setTextAppearance overload or
     * the context-based one below it, and position must be a valid index into titles.
     */
    private void setTabTextStyle(int position, View tabView, int styleId, int bgId) {
        TextView tvv;
        if (tabView != null) {
            tvv = tabView.findViewById(R.id.tab_item_textview);
            if (Build.VERSION.SDK_INT >= 23) {
                tvv.setTextAppearance(styleId);
            } else {
                tvv.setTextAppearance(getActivity().getApplicationContext(), styleId);
            }
            tvv.setBackgroundResource(bgId);
            tvv.setText(titles.get(position));
        }
    }
}
