/*
 * Shows the user's orders as five tabbed pages, each an OrderFragment created with its own status
 * code string and paged by a ViewPager whose tabs come from a TabLayout. onCreate registers with
 * the default EventBus, reads the starting tab from the "position" intent extra, then init binds
 * the title bar and views before initData builds the pages. onDestroy undoes the registration, and
 * the search icon opens the order search screen.
 */
package com.example.shopmrt.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.example.shopmrt.R;
import com.example.shopmrt.adapter.MyTitleFragmentAdapter;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.fragment.OrderFragment;
import com.example.shopmrt.utils.SkipUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderAllActivity extends BaseActivity {
    private ArrayList<String> titles;
    private ArrayList<Fragment> list;
    private MyTitleFragmentAdapter adapter;
    private TabLayout tabLayout;
    private ImageView iv_right_icon;
    private ViewPager vp;
    /**
     * Index of the page to open first, read from the intent with a default of 0.
     */
    private int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_all);
        // Must be paired with the unregister in onDestroy, or the bus keeps delivering to a
        // finished activity.
        EventBus.getDefault().register(this);
        pos = getIntent().getIntExtra("position", 0);
        init();
        initData();

    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("我的订单");
        tabLayout = findViewById(R.id.tab);
        iv_right_icon = findViewById(R.id.iv_right_icon2);
        vp = findViewById(R.id.vp);
        iv_right_icon.setVisibility(View.VISIBLE);
        iv_right_icon.setImageResource(R.mipmap.search_white);
        // The activity is its own click listener, and onClick picks the action by view id.
        iv_right_icon.setOnClickListener(this);

    }

    private void initData() {
        titles = new ArrayList<>();
        titles.add("待审核");
        titles.add("待发货");
        titles.add("待收货");
        titles.add("问题订单");
        titles.add("已完成");
        // Fragments must stay in the same order as titles, because index i pairs titles.get(i)
        // with list.get(i); the fifth page is built with code "0", not "5".
        list = new ArrayList<>();
        list.add(OrderFragment.newInstance("1"));
        list.add(OrderFragment.newInstance("2"));
        list.add(OrderFragment.newInstance("3"));
        list.add(OrderFragment.newInstance("4"));
        list.add(OrderFragment.newInstance("0"));
        // Called before setAdapter; the TabLayout follows adapter changes, so the tabs are filled
        // from the adapter's page titles once it is set.
        tabLayout.setupWithViewPager(vp);
        adapter = new MyTitleFragmentAdapter(getSupportFragmentManager(), list, titles);
        vp.setAdapter(adapter);
        // ViewPager clamps the index, so an extra of 7 opens page 4 and -1 opens page 0.
        vp.setCurrentItem(pos);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_right_icon2) {
            SkipUtils.toOrderSearchListActivity(this);
        }


    }

    /**
     * Subscribes by parameter type, so every String posted to the default bus reaches this method.
     */
    @Subscribe
    public void event(String event) {
        switch (event) {
            case "orderCancel":
                break;
            case "orderDelete":
                break;
            case "orderConfirm":
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
