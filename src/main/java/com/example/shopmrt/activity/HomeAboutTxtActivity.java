/*
 * Shows a paged list of about-us text entries; tapping one opens the notice detail screen with its
 * title, creation time and content. getData posts the current pageNumber with a page size of 20,
 * and flush handles the GetHomeAboutTxt response. The isClear flag decides whether that response
 * replaces or extends the list. Load-more sets it to false before requesting, and flush sets it
 * back to true after each merge, so the first load and refreshes replace the list.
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
import com.example.shopmrt.adapter.MyHomeTeamIntroAdapter;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.root.AboutTxtListRoot;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.SkipUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class HomeAboutTxtActivity extends BaseActivity {

    private SmartRefreshLayout srl;
    private RecyclerView rl;
    private ArrayList<AboutTxtListRoot.DataBean.ListBean> data;
    private int pageNumber = 1;
    private MyHomeTeamIntroAdapter adapter;
    /**
     * True means the next response replaces the list; only load-more turns it off, and only for
     * one response.
     */
    private boolean isClear = true;
    private TextView tvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_notice);
        init();

        // The adapter binds to rl, which init looks up, so init must run before this.
        data = new ArrayList<>();
        adapter = new MyHomeTeamIntroAdapter(mContext, data);
        adapter.bindToRecyclerView(rl);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SkipUtils.toNoticeDetailActivity(HomeAboutTxtActivity.this,
                        data.get(position).getTitle(),
                        data.get(position).getCreateAt(),
                        data.get(position).getContent());
            }
        });

        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isClear = false;
                pageNumber++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh leaves isClear alone and relies on flush having set it back to true
                // after the previous response.
                pageNumber = 1;
                getData();
            }
        });
        getData();
    }

    private void getData() {
        HashMap paraMap = new HashMap();
        // Page sent under the key pageNumber, with 20 rows per page.
        paraMap.put("pageNumber", String.valueOf(pageNumber));
        paraMap.put("pageSize", "20");
        HttpUtil.loadOk(this, "http://www.shop-api.example/api/cms/about/list", new JSONObject(paraMap).toString(), this
                , "GetHomeAboutTxt", true);
    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("关于我们");
        srl = findViewById(R.id.srl);
        setSmartRefreshLayout(srl, "GongGao");
        rl = findViewById(R.id.rl);
        tvEmpty = findViewById(R.id.tv_empty);
        srl.setEnableOverScrollDrag(true);
        // Load-more starts off; flush turns it on only when the server reports another page.
        srl.setEnableLoadMore(false);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rl.setLayoutManager(manager);
    }


    @Override
    public void flush(String result, String method) {
        super.flush(result, method);
        switch (method) {
            case "GetHomeAboutTxt":
                AboutTxtListRoot root = null;

                srl.finishRefresh(true);
                srl.finishLoadMore(true);
                root = JSON.parseObject(result, AboutTxtListRoot.class);
                // Load-more stays available only while hasNextPage is true.
                srl.setEnableLoadMore(root.getData().isHasNextPage());
                if (isClear) {
                    data.clear();
                }
                data.addAll(root.getData().getList());
                // The empty text shows when the merged list has no rows, such as an empty first
                // page.
                tvEmpty.setVisibility(data.size() > 0 ? View.GONE : View.VISIBLE);
                adapter.notifyDataSetChanged();
                // Reset after each merge, so the next response replaces the list unless load-more
                // turns this off again.
                isClear = true;
                break;

        }
    }

    @Override
    public void goBack(View view) {
        finish();
    }
}
