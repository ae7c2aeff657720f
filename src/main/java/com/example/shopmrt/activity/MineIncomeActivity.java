/*
 * Shows the user's income page. The header comes from the MineRoot.DataBean passed in the intent
 * as "bean", and a three-tab ViewPager holds the fragments. init fills the header and wires the
 * tabs to an empty fragment list. flush adds the fragments once the profit response arrives and
 * notifies the adapter. The activity is on EventBus from onCreate to onDestroy. An
 * "accountWithDraw" event refetches the user info, and that response updates both bean's money and
 * the total label. Tapping the total opens the account screen with the current money.
 */
package com.example.shopmrt.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.shopmrt.R;
import com.example.shopmrt.adapter.MyTitleFragmentAdapter;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.fragment.IncomeApplyFragment;
import com.example.shopmrt.fragment.IncomeFrozenFragment;
import com.example.shopmrt.fragment.IncomeRecordFragment;
import com.example.shopmrt.root.IncomeDateRoot;
import com.example.shopmrt.root.MineRoot;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.ImgUtils;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.example.shopmrt.utils.SkipUtils;
import com.example.shopmrt.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class MineIncomeActivity extends BaseActivity {
    /**
     * Must be present in the intent, because init dereferences it at once. Its money value is
     * refreshed after a withdrawal event so later taps pass the new amount.
     */
    private MineRoot.DataBean bean;
    private IncomeDateRoot incomeDateRoot;

    private ImageView ivUserImg;
    private TextView tvUserNick;
    private TextView tvUserLevel;
    private TextView tvUserPhone;
    private TextView tvTotalMoney;
    private LinearLayout llMoney;

    private TabLayout tabLayout;
    private ViewPager vp;
    private ArrayList<Fragment> list;
    private MyTitleFragmentAdapter titleAdapter;
    /**
     * Titles in display order; flush adds the apply, frozen and record fragments in this same
     * order so each tab matches its page.
     */
    private String[] homeTabTxts = { "申请结算","预结算","下级记录"};
    private ArrayList<String> titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_income);

        // Registered before any request is sent and unregistered in onDestroy.
        EventBus.getDefault().register(this);

        init();
        initData();
    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("我的收益");

        bean= (MineRoot.DataBean) getIntent().getSerializableExtra("bean");

        ivUserImg=findViewById(R.id.iv_user_img);
        tvUserNick=findViewById(R.id.tv_user_nick);
        tvUserLevel=findViewById(R.id.tv_user_level);
        tvUserPhone=findViewById(R.id.tv_user_phone);
        tvTotalMoney=findViewById(R.id.tv_total_money);
        llMoney=findViewById(R.id.ll_money_total);
        tabLayout=findViewById(R.id.tab);
        vp=findViewById(R.id.vp);

        llMoney.setOnClickListener(this);

        ImgUtils.loaderSquare(mContext, bean.getAvator(),ivUserImg);
        tvUserNick.setText(bean.getName());
        // Level codes map as 0 → 分销商, 1 → 核心, 2 → 联创; any other value shows 未知.
        tvUserLevel.setText(bean.getLevel()==0?"分销商":bean.getLevel()==1?"核心":bean.getLevel()==2?"联创":"未知");
        tvUserPhone.setText(bean.getPhone());
        tvTotalMoney.setText(bean.getMoney());

        titles = new ArrayList<>();
        list=new ArrayList<>();

        for (int j = 0; j < homeTabTxts.length; j++) {
            titles.add(homeTabTxts[j]);
        }

        // The adapter is built over a list that is still empty; the three fragments are added to
        // this same list when the profit response arrives.
        titleAdapter = new MyTitleFragmentAdapter(getSupportFragmentManager(), list,titles);

        vp.setAdapter(titleAdapter);

        // Page swipes update the selected tab, and the listener below lets tab taps move the
        // pager, keeping both in step.
        vp.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        //让Tablayout和viewPager进行关联，实现连动。viewPager滑动时下方的tab变化，tab的点击变化viewpager中的内容变化。
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(vp));

        tabLayout.setupWithViewPager(vp);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves to the tapped tab's page with a smooth scroll.
                vp.setCurrentItem(tab.getPosition(),true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        vp.setCurrentItem(0); // 默认显示第一页
        vp.setOffscreenPageLimit(0);


    }

    @Override
    public void onClick(View v) {
        Tools.closeJp(MineIncomeActivity.this);

        if(v.getId()==R.id.ll_money_total){
            // Passes the money held in bean, which the GetMineMsg response keeps current.
            SkipUtils.toMineIncomeAccountActivity(this,bean.getMoney());
        }
    }

    private void initData() {
        Map<String,String> map=new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));

        HttpUtil.loadOk(this,"http://www.mall.example/api/orderCom/profit", new JSONObject(map).toString(), this,"GetIncomeDate",true);

    }

    // 获取我的界面数据
    private void getMineMsg() {
        Map<String,String> map=new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));

        HttpUtil.loadOk(this,"http://www.mall.example/api/member/user/info", new JSONObject(map).toString(), this,"GetMineMsg",true);
    }

    @Override
    public void flush(String result, String requestName) {
        super.flush(result, requestName);
        switch (requestName){
            case "GetIncomeDate":
                incomeDateRoot = JSON.parseObject(result,IncomeDateRoot.class);

                // All three fragments are built from the same profit data object.
                list.add(IncomeApplyFragment.newInstance(incomeDateRoot.getData()));
                list.add(IncomeFrozenFragment.newInstance(incomeDateRoot.getData()));
                list.add(IncomeRecordFragment.newInstance(incomeDateRoot.getData()));

                // The pager shows the fragments only after this notification, since they were
                // appended after the adapter was set.
                titleAdapter.notifyDataSetChanged();

                break;
            case "GetMineMsg":
                MineRoot mineRoot= JSON.parseObject(result,MineRoot.class);

                // Both bean and the label are updated, so the next tap on the total passes the
                // refreshed amount.
                bean.setMoney(mineRoot.getData().getMoney());
                tvTotalMoney.setText(mineRoot.getData().getMoney());

                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        //移除eventbus
        EventBus.getDefault().unregister(this);
    }


    @Subscribe
    public void event(String eventName){
        // Only the "accountWithDraw" event triggers a refetch; any other string posted on the bus
        // is ignored.
        if(eventName.equals("accountWithDraw")){
            Log.e("event", "申请提现--------------");

            getMineMsg();
        }
    }
}
