/*
 * Account screen showing the balance and two tabs, withdrawable and frozen, each backed by a
 * fragment. The balance first comes from the "money" intent extra. When an "accountWithDraw" event
 * arrives, event requests the user info, and flush replaces the shown amount with the server's
 * money value. The title-bar action opens the withdrawal record screen. EventBus registration
 * happens in onCreate and is undone in onDestroy.
 */
package com.example.shopmrt.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.shopmrt.R;
import com.example.shopmrt.adapter.MyTitleFragmentAdapter;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.fragment.IncomeMineApplyFragment;
import com.example.shopmrt.fragment.IncomeMineFrozenFragment;
import com.example.shopmrt.root.MineRoot;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.example.shopmrt.utils.SkipUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 我的账户（可提现、冻结中）
 */
public class MineIncomeAccountActivity extends BaseActivity {
    /**
     * The only view updated after creation. It is written once from the intent and again on each
     * GetMineMsg response.
     */
    private TextView tvMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_income_account);
        EventBus.getDefault().register(this);
        setBtnBackEnable();
        setTitleTxt("我的账户");
        setTitleRightTxt("提现记录");
        findViewById(R.id.tv_right_text).setOnClickListener(this);
        tvMoney = findViewById(R.id.tv_money);
        // The passed amount is shown as-is until a refresh, because nothing is fetched when the
        // screen opens.
        tvMoney.setText(getIntent().getStringExtra("money"));

        TabLayout tabLayout = findViewById(R.id.tab);
        ViewPager vp = findViewById(R.id.vp);
        // Titles and fragments are built in matching order: index 0 is withdrawable and index 1 is
        // frozen.
        ArrayList<String> titles = new ArrayList<>();
        titles.add("可提现");
        titles.add("冻结中");
        ArrayList<Fragment> list = new ArrayList<>();
        list.add(IncomeMineApplyFragment.newInstance());
        list.add(IncomeMineFrozenFragment.newInstance());
        tabLayout.setupWithViewPager(vp);
        vp.setAdapter(new MyTitleFragmentAdapter(getSupportFragmentManager(), list, titles));
    }

    @Override
    public void onClick(View v) {
        // Only the title-bar text is registered with this listener.
        if (v.getId() == R.id.tv_right_text) {
            SkipUtils.toMineIncomeAccountNoteActivity(this);
        }
    }

    @Override
    public void flush(String json, String flag) {
        super.flush(json, flag);
        switch (flag) {
            case "GetMineMsg":
                MineRoot mineRoot = JSON.parseObject(json, MineRoot.class);
                tvMoney.setText(mineRoot.getData().getMoney());
                break;
        }
    }

    @Subscribe
    public void event(String eventName) {
        // Other event strings are ignored. This one refetches the user info so the balance
        // reflects the withdrawal.
        if (eventName.equals("accountWithDraw")) {
            HashMap<String, String> map = new HashMap<>();
            map.put("userId", SharedPreferencesUtils.getUserId(mContext));
            HttpUtil.loadOk(this, "http://www.mall.example/api/member/user/info", new JSONObject(map).toString(), this, "GetMineMsg", true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
