/*
 * Shows a paged list of question entries fetched from the server, with pull-to-refresh and
 * load-more on a SmartRefreshLayout. onCreate builds the adapter over the shared data list and
 * wires the refresh listeners, then requests the first page. getData posts pageNumber with a page
 * size of 20 under the tag GetMineQuestion, and the reply comes back through flush. The isClear
 * flag, set false only by load-more, decides whether flush replaces the list or appends to it.
 * pageNumber tracks the last page requested.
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
import com.example.shopmrt.adapter.MyQuestionListAdapter;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.root.MineQuestionListRoot;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.SkipUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MineQuestionActivity extends BaseActivity {
    private RecyclerView rl;
    /**
     * Page to request next. Refresh resets it to 1, and load-more increments it before sending the
     * request.
     */
    private int pageNumber = 1;
    private MyQuestionListAdapter adapter;
    private ArrayList<MineQuestionListRoot.DataBean.ListBean> data;
    private SmartRefreshLayout srl;
    /**
     * True means the next reply replaces the list. Load-more sets it false for one reply, and
     * flush sets it back to true after handling that reply.
     */
    private boolean isClear = true;
    private TextView tvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_notice);
        init();
        // init must run first because bindToRecyclerView needs rl, which init looks up. The
        // adapter holds this same list, so changes to data appear after notifyDataSetChanged.
        data = new ArrayList<>();
        adapter = new MyQuestionListAdapter(mContext, data);
        adapter.bindToRecyclerView(rl);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap opens the detail screen with the title, creation time and content of the
                // entry at the tapped position in data.
                SkipUtils.toNoticeDetailActivity(MineQuestionActivity.this, data.get(position).getTitle(), data.get(position).getCreateAt(), data.get(position).getContent());
            }
        });
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isClear = false;
                // For example, after the first page pageNumber goes from 1 to 2, so this request
                // asks for page 2 with page size 20, and flush appends the result.
                pageNumber = pageNumber + 1;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh leaves isClear true, so the reply replaces the whole list with page 1.
                pageNumber = 1;
                getData();
            }
        });
        getData();
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("pageNumber", String.valueOf(pageNumber));
        map.put("pageSize", "20");
        HttpUtil.loadOk(this, "https://www.shopapp.example/api/cms/qa/list", new JSONObject(map).toString(), this, "GetMineQuestion", true);
    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("常见问题");
        srl = findViewById(R.id.srl);
        setSmartRefreshLayout(srl, "GongGao");
        rl = findViewById(R.id.rl);
        tvEmpty = findViewById(R.id.tv_empty);
        srl.setEnableOverScrollDrag(true);
        // Load-more starts disabled. flush turns it on only when the server reports that a next
        // page exists.
        srl.setEnableLoadMore(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl.setLayoutManager(layoutManager);
    }

    @Override
    public void flush(String json, String tag) {
        super.flush(json, tag);
        switch (tag) {
            case "GetMineQuestion":
                // Both indicators are stopped, whichever gesture sent the request.
                srl.finishRefresh(true);
                srl.finishLoadMore(true);
                MineQuestionListRoot root = JSON.parseObject(json, MineQuestionListRoot.class);
                // Load-more follows hasNextPage, so it switches off once the last page has
                // arrived.
                srl.setEnableLoadMore(root.getData().isHasNextPage());
                if (isClear) {
                    data.clear();
                }
                data.addAll(root.getData().getList());
                // The empty label shows only when the merged list has no entries, for example a
                // first page with zero items.
                tvEmpty.setVisibility(data.size() > 0 ? View.GONE : View.VISIBLE);
                adapter.notifyDataSetChanged();
                // Reset here so a later refresh replaces the list instead of appending to it.
                isClear = true;
                break;
        }
    }

    @Override
    public void goBack(View view) {
        finish();
    }
}
