/*
 * Shows two pages, flash-sale items and group-buy items, in a ViewPager driven by a TabLayout
 * whose tabs use a custom layout. onCreate runs init, which builds the title list and the fragment
 * list in matching order, wires the pager and tabs to each other, then replaces the auto-created
 * tabs with styled custom ones. A tab-selected listener then keeps the pager page, indicator
 * images, page and banner colours, banner image and title in step with the chosen tab. Index 0 is
 * flash sale and index 1 is group buy.
 */
package com.example.shopmrt.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.shopmrt.R;
import com.example.shopmrt.adapter.MyTitleFragmentAdapter;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.fragment.SaleGroupFragment;
import com.example.shopmrt.fragment.SaleSpikeFragment;
import com.example.shopmrt.utils.StatusBarUtil;
import com.example.shopmrt.utils.Tools;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

/**
 * 首页--今日秒杀
 */
public class HomeSaleActivity extends BaseActivity implements PopupWindow.OnDismissListener{

    private LinearLayout ll_toolbar;
    private ImageView ivTab1,ivTab2,ivBanner;
    private TabLayout tabLayout;
    private SmartRefreshLayout srl;
    /**
     * Tab titles; their order must match the fragments added in init, since the adapter pairs
     * titles and fragments by index.
     */
    private String[] homeTabTxts = {"今日秒杀", "今日团品"};
    private MyTitleFragmentAdapter titleAdapter;
    private ViewPager vp;
    private ArrayList<String> titles;
    private ArrayList<Fragment> list;
    private RelativeLayout rt_parent;
    private int height,width;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_sale);
        StatusBarUtil.StatusBarLightMode(this);
        init();
        Toolbar.LayoutParams params=new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.WRAP_CONTENT);
        // Top padding equal to the status-bar height keeps the toolbar content below the status
        // bar; this runs after init because ll_toolbar is only looked up there.
        ll_toolbar.setPadding(0,getStatusBarHeight(),0,0);
        ll_toolbar.setLayoutParams(params);

    }

    private void init() {
        width=getWindowManager().getDefaultDisplay().getWidth();
        height=getWindowManager().getDefaultDisplay().getHeight();
        setTitle(this,"今日秒杀");
        rt_parent=findViewById(R.id.rt_parent);
        srl=findViewById(R.id.srl);
        // Both gestures are off, so this refresh layout never starts a refresh or load-more by
        // itself.
        srl.setEnableLoadMore(false);
        srl.setEnableRefresh(false);
        ivBanner=findViewById(R.id.banner);
        ivTab1=findViewById(R.id.iv_tab1);
        ivTab2=findViewById(R.id.iv_tab2);
        tabLayout=findViewById(R.id.tab);
        ll_toolbar=findViewById(R.id.ll_toolbar);
        vp=findViewById(R.id.vp);
        titles=new ArrayList<>();
        list=new ArrayList<>();
        for (int i=0;i<homeTabTxts.length;i++){
            titles.add(homeTabTxts[i]);
        }


        // Index 0 is the flash-sale page and 1 the group-buy page, matching homeTabTxts and the
        // position checks in the tab listener.
        list.add(SaleSpikeFragment.newInstance());
        list.add(SaleGroupFragment.newInstance());

        titleAdapter=new MyTitleFragmentAdapter(getSupportFragmentManager(),list,titles);
        vp.setAdapter(titleAdapter);
        vp.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(vp));
        // setupWithViewPager fills the tabs from the adapter's titles; they are removed next so
        // tabs with the item_tab2 custom view can be added in their place.
        tabLayout.setupWithViewPager(vp);

        tabLayout.removeAllTabs();

        if (tabLayout.getTabCount() == 0) {
            for (int i = 0; i < titles.size(); i++) {
                tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.item_tab2));

                // Tab 0 starts with the spike_bg2 background and every other tab with spike_bg1;
                // these backgrounds are set once here and not changed on selection.
                setTabTextStyle(i, tabLayout.getTabAt(i).getCustomView(), R.style.tv_size14_white,i == 0?R.color.spike_bg2:R.color.spike_bg1);

            }
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each line picks by position, so position 0 shows ivTab1, the spike_bg1 colours,
                // the spike_bg image and the flash-sale title, while position 1 shows the
                // group-buy set.
                vp.setCurrentItem(tab.getPosition(), true);
                ivTab1.setVisibility(tab.getPosition() == 0?View.VISIBLE:View.GONE);
                ivTab2.setVisibility(tab.getPosition() == 1?View.VISIBLE:View.GONE);
                rt_parent.setBackgroundColor(getResources().getColor(tab.getPosition() == 0?R.color.spike_bg1:R.color.spike_bg2));
                ivBanner.setImageDrawable(getResources().getDrawable(tab.getPosition() == 0?R.mipmap.spike_bg:R.mipmap.spike_bg2));
                ivBanner.setBackgroundColor(getResources().getColor(tab.getPosition() == 0?R.color.spike_bg1:R.color.spike_bg2));
                setTitle(HomeSaleActivity.this,tab.getPosition() == 0?"今日秒杀":"今日团品");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        vp.setCurrentItem(0);
        // A limit of 2 covers both pages, so neither fragment is destroyed when the user switches
        // tabs.
        vp.setOffscreenPageLimit(2);

    }

    @Override
    public void goBack(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            default:
                break;
        }
    }

    @Override
    public void flush(String s, String method) {
        super.flush(s, method);
        switch (method) {
            default:
                break;
        }
    }

    private void getData() {
    }

    /**
     * 设置tablayout 每个tab的字体样式
     *
     * @param position     tab位置
     * @param view         tab的view
     * @param textAppearan 字体样式
     * @param textBackground 背景
     */
    private void setTabTextStyle(int position, View view, int textAppearan,int textBackground) {
        // A tab without a custom view is skipped; otherwise its text view gets the style, the
        // background and the title at the same index in titles.
        if (view != null) {
            TextView tv = view.findViewById(R.id.tab_item_textview);
            //设置字体样式
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // API 23 and later take the style id alone; older versions need the context
                // overload in the else branch.
                tv.setTextAppearance(textAppearan);
            } else {
                tv.setTextAppearance(getApplicationContext(), textAppearan);
            }
            tv.setBackgroundResource(textBackground);
            tv.setText(titles.get(position));//设置文字,如果tablayout需要中英文切换,在这里设置即可
        }
    }

    @Override
    public void onDismiss() {
        // Called when a popup reports this activity as its dismiss listener; resets the background
        // alpha to 1f, fully opaque.
        Tools.backgroundAlpha(HomeSaleActivity.this, 1f);
    }
}
