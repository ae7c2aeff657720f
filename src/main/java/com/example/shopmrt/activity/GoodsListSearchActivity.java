/*
 * Searches goods by name and shows the results as a paged, single-column list that can be
 * re-sorted. The name from the launching intent seeds the search box. initData builds a request
 * from the shared fields name, pageNumber, isAll, orderBy and method, and flush handles the
 * response tagged GetGoodsSearchList: it replaces the list when pageNumber is 1 and appends
 * otherwise. Sort tabs, the search button, the keyboard search action, pull-to-refresh and
 * load-more each set those fields first and then call initData, so the fields must be set before
 * the request is built.
 */
package com.example.shopmrt.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.shopmrt.R;
import com.example.shopmrt.adapter.MyGoodsListSearchAdapter;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.root.GoodsListSearchRoot;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.example.shopmrt.utils.SkipUtils;
import com.example.shopmrt.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class GoodsListSearchActivity extends BaseActivity {
    private TextView tvGoodAll,tvGoodPrice,tvGoodSale,tvGoodNew,tvFilter,tvGoodListNull,tvSearch;
    private LinearLayout llGoodPrice,llGoodFilter;
    private SmartRefreshLayout srlGoodList;
    private RecyclerView rlGoodList;
    /**
     * Page to request next. A value of 1 makes the next response replace the list instead of
     * appending. setFilterColor, a new search and refresh set it back to 1, and load-more raises
     * it.
     */
    private int pageNumber=1;
    /**
     * Sort column and direction sent with the request; while isAll is true both go out as empty
     * strings. name holds the current search term.
     */
    private String method="asc",orderBy="num_sale_week",name;
    /**
     * isPriceAsc remembers the last price direction so each price tap flips it, and it keeps its
     * value across switches to other tabs. isAll selects the unsorted default.
     */
    private boolean isPriceAsc,isAll=true;
    private ImageView ivGoodPrice,ivBack;
    private EditText etGoodSearch;

    private GoodsListSearchRoot goodsListRoot;
    /**
     * Backing list shared with adapterList; it is changed in place and followed by
     * notifyDataSetChanged, so it must stay the same list object.
     */
    private ArrayList<GoodsListSearchRoot.DataBean.ListBean> data;
    private MyGoodsListSearchAdapter adapterList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list_search);

        init();
        initData();


    }

    private void init() {
        name=getIntent().getStringExtra("name");

        tvGoodAll=findViewById(R.id.tv_good_all);
        tvGoodSale=findViewById(R.id.tv_good_sale);
        tvGoodNew=findViewById(R.id.tv_good_new);
        tvGoodPrice=findViewById(R.id.tv_filter_price);
        tvFilter=findViewById(R.id.tv_filter);
        llGoodFilter=findViewById(R.id.ll_good_filter);
        llGoodPrice=findViewById(R.id.ll_good_price);
        ivGoodPrice=findViewById(R.id.iv_filter_price);
        srlGoodList=findViewById(R.id.srl_good_list);
        rlGoodList=findViewById(R.id.rl_good_list);
        tvGoodListNull=findViewById(R.id.tv_good_list_null);
        tvSearch=findViewById(R.id.tv_search);
        etGoodSearch=findViewById(R.id.et_goods_search);
        ivBack=findViewById(R.id.iv_back_icon);
        
        tvGoodAll.setOnClickListener(this);
        tvGoodSale.setOnClickListener(this);
        tvGoodNew.setOnClickListener(this);
        llGoodPrice.setOnClickListener(this);
        llGoodFilter.setOnClickListener(this);
        srlGoodList.setOnRefreshListener(this);
        srlGoodList.setOnLoadMoreListener(this);
        ivBack.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        etGoodSearch.setFilters(new InputFilter[]{inputFilter});
        // Prefills the box with the intent's name, so the first request searches that term.
        etGoodSearch.setText(name);

        data=new ArrayList<>();
        // A grid with span count 1, so items lay out in one column.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(this,1);
        rlGoodList.setLayoutManager(gridLayoutManager);
        adapterList=new MyGoodsListSearchAdapter(this,data);
        adapterList.bindToRecyclerView(rlGoodList);
        adapterList.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Log.e("goodListActivity", "id---"+ data.get(position).getGoodsId());
                // position indexes data directly, which matches the rows because the adapter was
                // built on this same list.
                SkipUtils.toGoodDetailActivity(GoodsListSearchActivity.this,data.get(position).getGoodsId());
            }
        });

        etGoodSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query; an empty box shows a toast and
                // leaves the current results. Returning false does not consume the action.
                if (actionId==EditorInfo.IME_ACTION_SEARCH){
                    if (TextUtils.isEmpty(etGoodSearch.getText().toString())){
                        ToastUtils.showToast(mContext,"还未输入搜索内容");
                    }else {
                        // Same reset as the search button: page 1 with the new term, and the old
                        // rows are cleared at once rather than waiting for the response.
                        pageNumber=1;
                        name=etGoodSearch.getText().toString();
                        data.clear();
                        initData();
                    }
                }
                return false;
            }
        });
        // Marks the All tab as selected at start, matching isAll being true.
        setFilterColor(tvGoodAll);
    }

    private void initData() {
        // Fixed page size of 10. With isAll true, order and method are empty; after a first price
        // tap they are order=price and method=asc.
        HashMap paraMap=new HashMap<>();
        paraMap.put("userId", SharedPreferencesUtils.getUserId(mContext));
        paraMap.put("pageNum", String.valueOf(pageNumber));
        paraMap.put("pageSize", "10");
        paraMap.put("name", name);
        paraMap.put("order", isAll ? "" : orderBy);
        paraMap.put("method", isAll ? "" : method);
        // flush recognises this response by the GetGoodsSearchList tag.
        HttpUtil.loadOk(this, "http://www.shop-api.example/api/goods/findGoods", new JSONObject(paraMap).toString(), this, "GetGoodsSearchList", true);

    }

    @Override
    public void flush(String result, String method) {
        super.flush(result, method);
        // Here the parameter method is the request tag and hides the sort-direction field of the
        // same name.
        switch (method){
            case "GetGoodsSearchList":
                // Both indicators are finished because either a refresh or a load-more may have
                // started this request.
                srlGoodList.finishRefresh(true);
                srlGoodList.finishLoadMore(true);
                goodsListRoot = JSON.parseObject(result, GoodsListSearchRoot.class);
                // Load-more stays available only while the server reports another page.
                srlGoodList.setEnableLoadMore(goodsListRoot.getData().isHasNextPage());
                // pageNumber 1 means a new search, a sort change or a refresh, so old rows are
                // dropped; later pages append.
                if (pageNumber==1){
                    data.clear();
                }
                data.addAll(goodsListRoot.getData().getList());
                adapterList.notifyDataSetChanged();
                // The empty-state text shows only when no rows remain after the merge, such as a
                // search with no matches on page 1.
                tvGoodListNull.setVisibility(data.isEmpty()?View.VISIBLE:View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_good_all:
                // Each sort tab first calls setFilterColor, which also resets pageNumber to 1, so
                // flush replaces the list with the re-sorted first page.
                setFilterColor(tvGoodAll);
                isAll=true;
                initData();
                break;
            case R.id.tv_good_sale:
                setFilterColor(tvGoodSale);
                isAll=false;
                method="desc";
                orderBy="num_sale_week";
                initData();
                break;
            case R.id.tv_good_new:
                setFilterColor(tvGoodNew);
                isAll=false;
                method="desc";
                orderBy="gg.up_at";
                initData();
                break;
            case R.id.ll_good_price:
                setFilterColor(tvGoodPrice);
                isAll=false;
                // The first tap sorts ascending with an up arrow, the next descending with a down
                // arrow, and so on. setFilterColor has already reset the arrow to grey, so this
                // branch must set it afterwards.
                if (isPriceAsc){
                    method="desc";
                    isPriceAsc=false;
                    ivGoodPrice.setImageResource(R.mipmap.xiangxia_hong);
                }else {
                    method="asc";
                    isPriceAsc=true;
                    ivGoodPrice.setImageResource(R.mipmap.xiangshang_hong);
                }
                orderBy="price";
                initData();
                break;
            // Only highlights the filter tab and resets pageNumber; no request is made.
            case R.id.ll_good_filter:
                setFilterColor(tvFilter);
                break;
            case R.id.tv_search:{
                if (TextUtils.isEmpty(etGoodSearch.getText().toString())){
                    ToastUtils.showToast(mContext,"还未输入搜索内容");
                }else {
                    pageNumber=1;
                    name=etGoodSearch.getText().toString();
                    data.clear();
                    initData();
                }

                break;
            }
            case R.id.iv_back_icon:
                finish();
                break;
        }
    }

    /**
     * Turns every tab black and the given one red, resets the price arrow to grey, and sets
     * pageNumber back to 1 so the caller's next request starts over.
     */
    private void setFilterColor(TextView view){
        tvGoodAll.setTextColor(getResources().getColor(R.color.black));
        tvGoodSale.setTextColor(getResources().getColor(R.color.black));
        tvGoodNew.setTextColor(getResources().getColor(R.color.black));
        tvGoodPrice.setTextColor(getResources().getColor(R.color.black));
        tvFilter.setTextColor(getResources().getColor(R.color.black));
        view.setTextColor(getResources().getColor(R.color.red));
        ivGoodPrice.setImageResource(R.mipmap.xiangxia_hui);
        pageNumber=1;
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        super.onRefresh(refreshlayout);

        // With an empty box nothing is requested, so both indicators are closed here to stop the
        // spinner.
        if (TextUtils.isEmpty(etGoodSearch.getText().toString())){
            srlGoodList.finishLoadMore(true);
            srlGoodList.finishRefresh(true);
            ToastUtils.showToast(mContext,"还未输入搜索内容");
        }else {
            pageNumber=1;
            initData();
        }

    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Asks for the next page; flush appends because pageNumber is no longer 1.
        pageNumber++;
        initData();
    }
}
