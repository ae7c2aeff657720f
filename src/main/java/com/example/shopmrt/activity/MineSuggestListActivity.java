/*
 * Shows the user's past feedback as a paged list in a RecyclerView inside a SmartRefreshLayout.
 * pageNumber is the shared cursor: pull-to-refresh resets it to 1, load-more adds one, and getData
 * sends it with a page size of 20. flush appends each page to data, clearing the list first when
 * pageNumber is 1. It also sets load-more and the empty-state text from the reply.
 */
package com.example.shopmrt.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.shopmrt.R;
import com.example.shopmrt.adapter.MySuggestAdapter;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.root.SuggestListRoot;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MineSuggestListActivity extends BaseActivity {

    private SmartRefreshLayout srl;
    private RecyclerView rl;
    private MySuggestAdapter adapter;
    private ArrayList<SuggestListRoot.DataBean.ListBean> data;
    private TextView tvEmpty;

    /**
     * This is a 1-based page index, and a value of 1 means the next reply replaces the whole list.
     */
    private int pageNumber = 1;
    private boolean isClear = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest_list);
        init();
        // The list and adapter are created after init has found rl, so bindToRecyclerView has its
        // target.
        data = new ArrayList<>();
        adapter = new MySuggestAdapter(mContext, data);
        adapter.bindToRecyclerView(rl);
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page number is raised before the request, so the reply counts as page 2, 3
                // and so on and is appended.
                pageNumber++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNumber = 1;
                getData();
            }
        });
        // This is the first load, made with pageNumber 1.
        getData();
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("pageNumber", String.valueOf(pageNumber));
        map.put("pageSize", "20");
        JSONObject jsonObject = new JSONObject(map);
        HttpUtil.loadOk(this, "https://www.shop.example/api/cms/suggest/getList",
                jsonObject.toString(), this, "GetMineSuggestList", true);
    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("意见反馈");
        srl = findViewById(R.id.srl);
        setSmartRefreshLayout(srl, "GongGao");
        rl = findViewById(R.id.rl);
        tvEmpty = findViewById(R.id.tv_empty);
        srl.setEnableOverScrollDrag(true);
        // Load-more starts off, and flush turns it on only when the reply reports another page.
        srl.setEnableLoadMore(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rl.setLayoutManager(layoutManager);
    }

    @Override
    public void goBack(View v) {
        finish();
    }

    @Override
    public void flush(String json, String method) {
        super.flush(json, method);
        switch (method) {
            case "GetMineSuggestList":
                // Both finish calls run on every reply, since either a refresh or a load-more may
                // be pending.
                srl.finishRefresh(true);
                srl.finishLoadMore(true);
                SuggestListRoot suggestListRoot = JSON.parseObject(json, SuggestListRoot.class);
                srl.setEnableLoadMore(suggestListRoot.getData().isHasNextPage());
                // For example, after a refresh pageNumber is 1, so the old items are dropped and
                // replaced. After one load-more it is 2, and the new items follow the first 20.
                if (pageNumber == 1) {
                    data.clear();
                }
                data.addAll(suggestListRoot.getData().getList());
                // The check runs on the merged list, so the empty text shows only when no loaded
                // page had items.
                tvEmpty.setVisibility(data.size() > 0 ? View.GONE : View.VISIBLE);
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }


}
