/*
 * Lists the user's shipping addresses and lets them be added, edited, deleted or made default.
 * When started with the "b" extra set to true, tapping a row sends that address to subscribers as
 * an EventBus EventMsg tagged "area" and closes the screen. Each change ends with another getData
 * call, so the list is rebuilt from the server's "GetAddress" reply. Deletion takes two steps: the
 * row's delete button records curBean and opens PopupDeleteArea, and delete() is sent only when a
 * String event "areaDelete" arrives while curBean is set. The activity stays registered on
 * EventBus from onCreate to onDestroy.
 */
package com.example.shopmrt.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.shopmrt.R;
import com.example.shopmrt.adapter.MyRlSaAdapter;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.popup.PopupDeleteArea;
import com.example.shopmrt.root.AddressRoot;
import com.example.shopmrt.utils.EventMsg;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.example.shopmrt.utils.SkipUtils;
import com.example.shopmrt.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 收货地址（b为true时选择地址）
 */
public class ShopAreaActivity extends BaseActivity {
    private RecyclerView rl;
    private TextView tvEmpty;
    private MyRlSaAdapter adapter;
    private ArrayList<AddressRoot.DataBean> data;
    /**
     * True only in picking mode; it also selects the title.
     */
    private boolean isSelect;
    /**
     * The row most recently touched through a child button. delete() and the "areaDelete" EventMsg
     * both rely on it still pointing at the row confirmed in the popup.
     */
    private AddressRoot.DataBean curBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_area);
        // Registering must come before any post this activity expects to receive; it is paired
        // with unregister in onDestroy.
        EventBus.getDefault().register(this);
        isSelect = getIntent().getBooleanExtra("b", false);
        init();
        getData();
    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt(isSelect ? "选择收货地址" : "收货地址");
        rl = findViewById(R.id.rl);
        tvEmpty = findViewById(R.id.tv_empty);
        findViewById(R.id.btn_add).setOnClickListener(this);
        rl.setLayoutManager(new LinearLayoutManager(mContext));

        data = new ArrayList<>();
        adapter = new MyRlSaAdapter(mContext, data);
        adapter.bindToRecyclerView(rl);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In plain list mode a row tap does nothing; only picking mode returns the
                // address.
                if (isSelect) {
                    EventBus.getDefault().post(new EventMsg("area", data.get(position)));
                    finish();
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Recorded before the switch so that a later delete confirmation knows which row
                // it applies to.
                curBean = data.get(position);
                switch (view.getId()) {
                    case R.id.ll_mrdz://设为默认
                        // A row whose default value is already 0 is skipped. setDefault sends
                        // "default" as 0, so 0 is the value this screen treats as the default
                        // address.
                        if (curBean.getDefaultValue() != 0) {
                            setDefault(curBean);
                        }
                        break;
                    case R.id.ll_edit:
                        SkipUtils.toAddAreaActivity(ShopAreaActivity.this, curBean);
                        break;
                    case R.id.ll_del:
                        new PopupDeleteArea(ShopAreaActivity.this, R.layout.activity_shop_area).onStart();
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add) {
            // Passes null where the edit button passes the touched row.
            SkipUtils.toAddAreaActivity(this, null);
        }
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        HttpUtil.loadOk(this, "https://www.shop.example/api/member/address/list", new JSONObject(map).toString(), this, "GetAddress", true);
    }

    /**
     * Resends every field of the address with "default" set to 0, so the server gets a full
     * address record and not only a flag. Its reply triggers a reload.
     */
    private void setDefault(AddressRoot.DataBean bean) {
        HashMap<String, String> map = new HashMap<>();
        map.put("addressId", bean.getId());
        map.put("province", bean.getProvince());
        map.put("city", bean.getCity());
        map.put("country", bean.getCounty());
        map.put("address", bean.getAddress());
        map.put("fullName", bean.getFullName());
        map.put("phone", bean.getPhone());
        map.put("default", "0");
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        HttpUtil.loadOk(this, "https://www.shop.example/api/member/address/change", new JSONObject(map).toString(), this, "SetDefault", true);
    }

    private void delete() {
        HashMap<String, String> map = new HashMap<>();
        map.put("addressId", curBean.getId());
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        HttpUtil.loadOk(this, "https://www.shop.example/api/member/address/delete", new JSONObject(map).toString(), this, "DelAddress", true);
    }

    @Override
    public void flush(String json, String flag) {
        super.flush(json, flag);
        switch (flag) {
            case "GetAddress":
                AddressRoot root = JSON.parseObject(json, AddressRoot.class);
                // The list is cleared on every reply and rebuilt, so a null data field leaves it
                // empty and shows the empty view.
                data.clear();
                if (root.getData() != null) {
                    data.addAll(root.getData());
                }
                tvEmpty.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
                break;
            case "SetDefault":
                // Reloads so the new default state comes from server data.
                getData();
                break;
            case "DelAddress":
                ToastUtils.showToast(mContext, "删除成功");
                // Sent as an EventMsg, so this class's String handler does not react to it, and
                // the EventMsg handler ignores the "areaDelete" flag.
                EventBus.getDefault().post(new EventMsg("areaDelete", curBean));
                getData();
                break;
        }
    }

    @Subscribe
    public void event(String event) {
        if (event.equals("areaDelete") && curBean != null) {
            delete();
        }
    }

    @Subscribe
    public void event(EventMsg msg) {
        switch (msg.getFlag()) {
            case "areaCreate":
            case "areaUpdate":
                getData();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
