/*
 * Shows the user's team as a paged list that can be pulled to refresh and pushed to load more.
 * Each page request goes through HttpUtil.loadOk with this fragment as the callback and the tag
 * "GetMineTeam", and the reply comes back in flush. flush either replaces or extends the shared
 * data list that the adapter is bound to, then updates the list and the empty-text view. Tapping a
 * row opens the detail screen for that row's id.
 */
package com.example.shopmrt.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.shopmrt.R;
import com.example.shopmrt.adapter.MyMineTeamAdapter;
import com.example.shopmrt.base.BaseFragment;
import com.example.shopmrt.root.MineTeamRoot;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.example.shopmrt.utils.SkipUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

//我的团队-全部
public class MineTeamAllFragment extends BaseFragment {

    private TextView tvListNull;
    private SmartRefreshLayout srlList;
    private RecyclerView rlList;
    private MyMineTeamAdapter adapter;
    /**
     * This is the same list instance handed to the adapter, so flush can change it in place and
     * call notifyDataSetChanged; it is created once in init and must not be replaced.
     */
    private ArrayList<MineTeamRoot.DataBean.ListBean> data;

    /**
     * Page index starting at 1. Refresh resets it, load-more advances it, and flush reads it to
     * choose between clearing the list and appending to it.
     */
    private int pageNumber = 1;
    private MineTeamRoot listRoot;
    private int curPosition;

    /**
     * The arguments Bundle is empty, so the fragment needs no input to build.
     */
    public static MineTeamAllFragment newInstance() {
        Bundle args            = new Bundle();
        MineTeamAllFragment fragment = new MineTeamAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_middle_collect, container, false);
        // init must run before initData, because the reply handled in flush uses srlList, data and
        // adapter.
        init(view);
        initData();
        return view;
    }

    private void init(View view) {

        srlList = view.findViewById(R.id.srl_collect_list);
        rlList   = view.findViewById(R.id.rl_collect_list);
        tvListNull = view.findViewById(R.id.tv_collect_list_null);

        srlList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // After pages 1 to 3 have loaded, a pull sets this back to 1, so flush clears the
                // 30 rows and shows only the fresh first page.
                pageNumber = 1;
                initData();
            }
        });

        srlList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request is built, so after page 2 has loaded the
                // next request asks for pageNumber 3.
                pageNumber++;
                initData();
            }
        });

        data = new ArrayList<>();
        rlList.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new MyMineTeamAdapter(mContext, data);
        adapter.bindToRecyclerView(rlList);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes data directly, which works because the adapter displays that
                // same list.
                SkipUtils.toMineTeamDetailActivity(getActivity(),data.get(position).getId());
            }
        });

    }


    private void initData() {
        // The body is userId from preferences, the current page and a fixed page size of 10, all
        // as strings, serialized into one JSON object.
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", SharedPreferencesUtils.getUserId(mContext));
        param.put("pageNumber", String.valueOf(pageNumber));
        param.put("pageSize", "10");

        String jsonObject = new JSONObject(param).toString();
        HttpUtil.loadOk(getActivity(), "https://www.shop.example/api/member/team/list", jsonObject, this, "GetMineTeam", true);
    }

    @Override
    public void flush(String json, String tag) {
        super.flush(json, tag);

        switch (tag) {
            case "GetMineTeam":

                // Refresh and load-more share this reply handler, so both indicators are finished
                // and whichever one is running stops.
                srlList.finishLoadMore(true);
                srlList.finishRefresh(true);

                listRoot = JSON.parseObject(json, MineTeamRoot.class);

                // Load-more stays enabled only while the server reports another page; after the
                // last page, pulling up does nothing.
                srlList.setEnableLoadMore(listRoot.getData().isHasNextPage());

                // Page 1 replaces the rows; later pages append, so page 2's 10 rows after page 1's
                // 10 give 20.
                if (pageNumber == 1) {
                    data.clear();
                }

                data.addAll(listRoot.getData().getList());

                adapter.notifyDataSetChanged();

                // The check is on the whole accumulated list, so an empty later page keeps earlier
                // rows visible and the empty text hidden.
                tvListNull.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);

                break;
        }
    }

}
