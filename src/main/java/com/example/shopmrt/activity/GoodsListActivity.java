/*
 * Shows a paged product list for one category, with tabs that change the sort order. The category
 * id and title come from the launching intent. Each sort tab sets orderBy and method, and
 * setFilterColor resets pageNumber to 1 before initData sends the request. flush clears data on
 * page 1 and appends on later pages, and it enables load-more only while the response reports
 * another page. Tapping a product opens its detail screen by id.
 */
package com.example.shopmrt.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.shopmrt.R;
import com.example.shopmrt.adapter.MyGoodsListAdapter;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.root.GoodsListRoot;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.example.shopmrt.utils.SkipUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class GoodsListActivity extends BaseActivity {

    private TextView tvGoodAll, tvGoodSale, tvGoodNew, tvGoodPrice, tvFilter, tvGoodListNull;
    private LinearLayout llGoodPrice, llGoodFilter;
    private ImageView ivGoodPrice, ivFilter;
    private SmartRefreshLayout srlGoodList;
    private RecyclerView rlGoodList;
    private MyGoodsListAdapter adapterList;
    /**
     * Holds the latest parsed response; only its data part is used, to fill the list and set the
     * next-page flag.
     */
    private GoodsListRoot goodsListRoot;
    private ArrayList<GoodsListRoot.DataBean.ListBean> data;
    /**
     * Starts false, so the first price tap sorts ascending and each later tap flips the direction.
     */
    private boolean isPriceAsc;
    private int pageNumber = 1;
    /**
     * These starting values drive the first request, even though the highlighted tab is "all";
     * tapping "all" later sends empty strings instead.
     */
    private String method = "asc", orderBy = "num_sale_week";
    private String classId, className;
    private boolean isAll = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        init();
        initData();
    }

    private void init() {
        classId = getIntent().getStringExtra("classId");
        className = getIntent().getStringExtra("className");
        setBtnBackEnable();
        setTitleTxt(className);
        tvGoodAll = findViewById(R.id.tv_good_all);
        tvGoodSale = findViewById(R.id.tv_good_sale);
        tvGoodNew = findViewById(R.id.tv_good_new);
        tvGoodPrice = findViewById(R.id.tv_filter_price);
        tvFilter = findViewById(R.id.tv_filter);
        llGoodFilter = findViewById(R.id.ll_good_filter);
        llGoodPrice = findViewById(R.id.ll_good_price);
        ivGoodPrice = findViewById(R.id.iv_filter_price);
        ivFilter = findViewById(R.id.iv_filter);
        srlGoodList = findViewById(R.id.srl_good_list);
        rlGoodList = findViewById(R.id.rl_good_list);
        tvGoodListNull = findViewById(R.id.tv_good_list_null);

        tvGoodAll.setOnClickListener(this);
        tvGoodSale.setOnClickListener(this);
        tvGoodNew.setOnClickListener(this);
        llGoodPrice.setOnClickListener(this);
        llGoodFilter.setOnClickListener(this);
        srlGoodList.setOnRefreshListener(this);
        srlGoodList.setOnLoadMoreListener(this);
        data = new ArrayList<>();
        // A span count of 1 gives a single-column list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        rlGoodList.setLayoutManager(gridLayoutManager);
        adapterList = new MyGoodsListAdapter(this, data);
        adapterList.bindToRecyclerView(rlGoodList);
        adapterList.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes data directly because the adapter was bound to this same list.
                Log.e("goodListActivity", "id---" + data.get(position).getId());
                SkipUtils.toGoodDetailActivity(GoodsListActivity.this, data.get(position).getId());
            }
        });
        setFilterColor(tvGoodAll);
    }

    private void initData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", SharedPreferencesUtils.getUserId(mContext));
        params.put("pageNum", String.valueOf(pageNumber));
        // A page size of 10 is sent with every request; pageNumber decides which page the server
        // returns.
        params.put("pageSize", "10");
        params.put("classId", classId);
        params.put("order", orderBy);
        params.put("method", method);
        HttpUtil.loadOk(this, "http://www.shop.example/api/goods/goodsListByClass", new JSONObject(params).toString(), this, "GetGoodsList", true);
    }

    @Override
    public void flush(String responseData, String tag) {
        super.flush(responseData, tag);
        switch (tag) {
            case "GetGoodsList":
                srlGoodList.finishRefresh(true);
                srlGoodList.finishLoadMore(true);
                goodsListRoot = JSON.parseObject(responseData, GoodsListRoot.class);
                // Load-more stays enabled only while the server reports a next page, so onLoadMore
                // stops firing after the last page.
                srlGoodList.setEnableLoadMore(goodsListRoot.getData().isHasNextPage());
                // Page 1 replaces the list, which happens on a new sort or a refresh; later pages
                // are appended.
                if (pageNumber == 1)
                    data.clear();
                data.addAll(goodsListRoot.getData().getList());
                adapterList.notifyDataSetChanged();
                tvGoodListNull.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_good_all:
                setFilterColor(tvGoodAll);
                isAll = true;
                method = "";
                orderBy = "";
                initData();
                break;
            case R.id.tv_good_sale:
                setFilterColor(tvGoodSale);
                isAll = false;
                method = "desc";
                orderBy = "gg.num_sale";
                initData();
                break;
            case R.id.tv_good_new:
                setFilterColor(tvGoodNew);
                isAll = false;
                method = "desc";
                orderBy = "gg.up_at";
                initData();
                break;
            case R.id.ll_good_price:
                // setFilterColor runs first because it greys the price arrow; the branch below
                // then sets the red arrow for the chosen direction.
                setFilterColor(tvGoodPrice);
                isAll = false;
                // Example: with isPriceAsc false the tap sends method "asc" and sets it true; the
                // next tap sends "desc".
                if (isPriceAsc) {
                    method = "desc";
                    isPriceAsc = false;
                    ivGoodPrice.setImageResource(R.mipmap.xiangxia_hong);
                } else {
                    method = "asc";
                    isPriceAsc = true;
                    ivGoodPrice.setImageResource(R.mipmap.xiangshang_hong);
                }
                orderBy = "price";
                initData();
                break;
            case R.id.ll_good_filter:
                // Only changes highlighting and the arrow icon and sends no request, though
                // setFilterColor still resets pageNumber to 1.
                setFilterColor(tvFilter);
                ivFilter.setImageResource(R.mipmap.xiangxia_sel);
                break;
        }
    }

    /**
     * Resets every tab to black and both arrows to their default icons, marks the chosen tab red,
     * and sets pageNumber to 1 so the next response replaces the list.
     */
    private void setFilterColor(TextView tv) {
        tvGoodAll.setTextColor(getResources().getColor(R.color.black));
        tvGoodSale.setTextColor(getResources().getColor(R.color.black));
        tvGoodNew.setTextColor(getResources().getColor(R.color.black));
        tvGoodPrice.setTextColor(getResources().getColor(R.color.black));
        tvFilter.setTextColor(getResources().getColor(R.color.black));
        tv.setTextColor(getResources().getColor(R.color.red));
        ivGoodPrice.setImageResource(R.mipmap.xiangxia_hui);
        ivFilter.setImageResource(R.mipmap.xiangxia);
        pageNumber = 1;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        // Refresh reloads page 1 with the current sort, so flush clears the list before refilling
        // it.
        pageNumber = 1;
        initData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page number is increased before the request; e.g. after page 1 loads, this asks for
        // page 2 and flush appends its items.
        pageNumber++;
        initData();
    }
}
