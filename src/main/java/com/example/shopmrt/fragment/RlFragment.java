/*
 * Fetches pages of articles for one category, ten at a time, and collects them in articleList,
 * showing an empty-state label when nothing has arrived. The category comes from the fragment
 * arguments. Pull-to-refresh restarts at page 1, and load-more requests the next page. flush
 * parses each response, replaces or appends the items, and enables load-more only while the server
 * reports another page. An "articleFocus" EventBus string reloads page 1, but only for category
 * "-1".
 */
package com.example.shopmrt.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.shopmrt.R;
import com.example.shopmrt.base.BaseFragment;
import com.example.shopmrt.root.HomeArticleListRoot;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class RlFragment extends BaseFragment {

    private View view;
    private RecyclerView rl;
    private SmartRefreshLayout srlList;
    /**
     * One-based page counter; 1 means the next response replaces the collected items.
     */
    private int pageNum = 1;
    private ArrayList<HashMap<String, String>> data;
    /**
     * Receives the parsed items from every page response in order; it is cleared when page 1
     * arrives.
     */
    private List<HomeArticleListRoot.DataBean.ListBean> articleList;
    private HomeArticleListRoot HomeArticle;
    private boolean loadMore = true;
    private String category;
    private boolean isTip = false;
    private TextView tvEmpty;


    /**
     * The category is stored in the arguments and read back in init, where every request sends it
     * as categoryId.
     */
    public static RlFragment newInstance(String category) {
        Bundle args = new Bundle();
        args.putString("category", category);
        RlFragment fragment = new RlFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_rl, container, false);
            init(view);
        }
        // Registration happens each time onCreateView runs, and onDestroyView unregisters, keeping
        // the two calls paired.
        EventBus.getDefault().register(this);
        getListData();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }


    private void init(View view) {
        Bundle args = getArguments();
        // getArguments must be non-null here; newInstance always sets it.
        category = args.getString("category");

        srlList = view.findViewById(R.id.srl_list);
        rl = view.findViewById(R.id.rl);
        tvEmpty = view.findViewById(R.id.tv_empty);
        // Two columns laid out vertically in a staggered grid.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rl.setLayoutManager(staggeredGridLayoutManager);
        rl.setFocusable(false);
        //下拉刷新
        srlList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 1;
                getListData();
            }
        });
        //加载更多
        srlList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNum++;
                getListData();
            }
        });
        data = new ArrayList<>();
        articleList = new ArrayList<>();
    }


    private void getListData() {
        Map<String, String> map = new HashMap<String, String>();
        // When no user id is stored (null or empty), the request sends "-1" as userId.
        if (TextUtils.isEmpty(SharedPreferencesUtils.getUserId(mContext))) {
            map.put("userId", "-1");
        } else {
            map.put("userId", SharedPreferencesUtils.getUserId(mContext));

        }
        map.put("categoryId", category);
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", "10");
        String ss = new JSONObject(map).toString();
        HttpUtil.loadOk(getActivity(), "http://www.store.example/api/blog/searchByCategory", ss, this, "HomeList", false);
    }

    @Override
    public void flush(String data, String tag) {
        super.flush(data, tag);
        switch (tag) {
            case "HomeList":
                // Both indicators are finished, because this response may answer either a refresh
                // or a load-more.
                srlList.finishRefresh(true);
                srlList.finishLoadMore(true);
                HomeArticle = JSON.parseObject(data, HomeArticleListRoot.class);
                // Load-more turns off once the server reports no next page.
                srlList.setEnableLoadMore(HomeArticle.getData().isHasNextPage());
                List<HomeArticleListRoot.DataBean.ListBean> list = HomeArticle.getData().getList();
                // Page 1 replaces the items and later pages append. A null list adds nothing, so
                // the empty label then reflects the items already held.
                if (pageNum == 1) articleList.clear();
                if (list != null) this.articleList.addAll(list);
                tvEmpty.setVisibility(articleList.isEmpty() ? View.VISIBLE : View.GONE);
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe
    public void event(String eventName) {
        switch (eventName) {
            case "articleFocus":
                Log.e("event", "刷新关注列表数据--------------");
                // Only the fragment whose category is "-1" reloads; others ignore the event.
                if (category.equals("-1")) {
                    pageNum = 1;
                    category = "-1";
                    getListData();
                }
                break;
        }
    }
}
