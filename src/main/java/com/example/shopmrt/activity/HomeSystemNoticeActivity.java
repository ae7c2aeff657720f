/*
 * Shows system notices as a paged list with pull-to-refresh and load-more. getData posts the page
 * number and a page size of 20 as JSON, tagged "GetSystemNotice", and passes this activity to
 * HttpUtil so the reply comes back through flush. flush then clears or keeps the list according to
 * isClear and appends the page. It also toggles the empty view and enables load-more only while
 * the server reports another page.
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
import com.example.shopmrt.adapter.MyNoticeListAdapter;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.root.HomeSystemNoticeRoot;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.SkipUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 系统公告
 */

public class HomeSystemNoticeActivity extends BaseActivity {
    private SmartRefreshLayout srl;
    private RecyclerView rl;
    private TextView tvEmpty;
    /**
     * 1-based page requested next; load-more increments it and refresh resets it to 1.
     */
    private int pageNumber = 1;
    private MyNoticeListAdapter adapter;
    private ArrayList<HomeSystemNoticeRoot.DataBean.ListBean> data;
    /**
     * False only between a load-more request and its reply, so that reply is appended; flush sets
     * it back to true, so a refresh replaces the list.
     */
    private boolean isClear = true;//是否清空数据


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_notice);
        // init must run first because the adapter is bound to the RecyclerView it looks up.
        init();
        data = new ArrayList<>();
        adapter = new MyNoticeListAdapter(mContext, data);
        adapter.bindToRecyclerView(rl);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail screen with the clicked item's title, creation time and
                // content.
                SkipUtils.toNoticeDetailActivity(HomeSystemNoticeActivity.this, data.get(position).getTitle(), data.get(position).getCreateAt(), data.get(position).getContent());
            }
        });

        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isClear = false;
                // Example: after page 1 is shown, load-more asks for page 2 and its items are
                // added after the first 20.
                pageNumber++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNumber = 1;
                getData();

            }
        });
        getData();
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNumber", String.valueOf(pageNumber));
        map.put("pageSize", "20");
        JSONObject jsonObject = new JSONObject(map);
        HttpUtil.loadOk(HomeSystemNoticeActivity.this, "http://www.shopmall.example/api/cms/noticeSys/list", jsonObject.toString(), this, "GetSystemNotice", true);
    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("系统公告");
        srl = findViewById(R.id.srl);
        setSmartRefreshLayout(srl, "GongGao");
        rl = findViewById(R.id.rl);
        tvEmpty = findViewById(R.id.tv_empty);
        srl.setEnableOverScrollDrag(true);
        // Load-more stays off until a reply says a next page exists.
        srl.setEnableLoadMore(false);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rl.setLayoutManager(manager);
    }

    @Override
    public void goBack(View view) {
        finish();
    }


    @Override
    public void flush(String s, String method) {
        super.flush(s, method);
        switch (method) {
            case "GetSystemNotice":
                // Both finishers are called because the same tag answers refresh and load-more
                // requests.
                srl.finishRefresh(true);
                srl.finishLoadMore(true);
                HomeSystemNoticeRoot root = JSON.parseObject(s, HomeSystemNoticeRoot.class);
                srl.setEnableLoadMore(root.getData().isHasNextPage());
                if (isClear) {
                    data.clear();
                }
                data.addAll(root.getData().getList());
                // The empty text shows only when the merged list has no items.
                tvEmpty.setVisibility(data.size() > 0 ? View.GONE : View.VISIBLE);
                adapter.notifyDataSetChanged();
                isClear = true;
                break;

            default:
                break;
        }
    }

}
