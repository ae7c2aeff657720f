/*
 * Shows paged income records for one subordinate user (toUser) within searchTime, under a header
 * built from the list item passed as "bean". onCreate reads the extras, builds the adapter over
 * the data list, wires refresh and load-more, then requests page 1. flush clears the rows on page
 * 1 and appends on later pages. It also enables load-more from hasNextPage and toggles the empty
 * view.
 */
package com.example.shopmrt.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.shopmrt.R;
import com.example.shopmrt.adapter.MyIncomeRecordDetailAdapter;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.root.IncomeRecordDetailRoot;
import com.example.shopmrt.root.IncomeRecordListRoot;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.ImgUtils;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 收益记录详情
 */
public class MineIncomeRecordDetailActivity extends BaseActivity {
    private String searchTime;
    private IncomeRecordListRoot.DataBean.ListBean bean;
    private String toUser;

    private SmartRefreshLayout srl;
    private RecyclerView rl;
    private TextView tvEmpty;

    private ImageView ivUserImg;
    private TextView tvUserNick;
    private TextView tvUserLevel;
    private TextView tvTotalMoney;

    private int pageNumber=1;
    private boolean isClear=true;
    private MyIncomeRecordDetailAdapter adapter;
    /**
     * Backing list shared with the adapter; flush changes it in place and then notifies the
     * adapter.
     */
    private ArrayList<IncomeRecordDetailRoot.DataBean.ListBean> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_income_record_detail);

        // Extras are read before init because init dereferences bean immediately.
        searchTime=getIntent().getStringExtra("searchTime");
        toUser=getIntent().getStringExtra("toUser");
        bean=(IncomeRecordListRoot.DataBean.ListBean)getIntent().getSerializableExtra("bean");

        init();

        data=new ArrayList<>();
        adapter=new MyIncomeRecordDetailAdapter(mContext,data);
        adapter.bindToRecyclerView(rl);

        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isClear=false;
                pageNumber++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 makes flush clear the old rows before adding the new ones.
                pageNumber=1;
                getData();
            }
        });

        getData();
    }

    private void getData() {
        Map<String,String> map=new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("date",searchTime);
        map.put("toUser",toUser);
        map.put("pageNumber",String.valueOf(pageNumber));
        map.put("pageSize","20");

        HttpUtil.loadOk(this,"http://www.mall.example/api/orderCom/recodeComList", new JSONObject(map).toString(), this,"GetIncomeRecordDetail",true);
    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("记录");
        setSmartRefreshLayout(srl = findViewById(R.id.srl),"GongGao");
        rl = findViewById(R.id.rl);
        tvEmpty = findViewById(R.id.tv_empty);

        tvUserNick = findViewById(R.id.tv_user_nick);
        tvUserLevel = findViewById(R.id.tv_user_level);
        tvTotalMoney = findViewById(R.id.tv_total_money);
        ivUserImg = findViewById(R.id.iv_user_img);

        ImgUtils.loaderSquare(mContext,bean.getAvator(),ivUserImg);
        tvUserNick.setText(bean.getName());
        // Same level mapping as elsewhere, plus 9 → 平台, wrapped in parentheses.
        tvUserLevel.setText("("+(bean.getLevel()==0?"分销商":bean.getLevel()==1?"核心":
                bean.getLevel()==2?"联创":bean.getLevel()==9?"平台":"未知")+")");
        tvTotalMoney.setText("总额:"+bean.getAllPrice());

        srl.setEnableOverScrollDrag(true);
        // Load-more starts off, and the first response enables it only if the server reports
        // another page.
        srl.setEnableLoadMore(false);

        LinearLayoutManager layoutManager=new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl.setLayoutManager(layoutManager);

    }

    @Override
    public void goBack(View view) {
        finish();
    }

    @Override
    public void flush(String result, String requestName) {
        super.flush(result, requestName);
        if(requestName.equals("GetIncomeRecordDetail")) {
            // Both indicators are stopped whichever gesture started the request, because one
            // response handler serves refresh, load-more and the first load.
            srl.finishLoadMore(true);
            srl.finishRefresh(true);
            IncomeRecordDetailRoot root = JSON.parseObject(result,IncomeRecordDetailRoot.class);

            // For example, page 1 with hasNextPage true allows load-more, and the last page turns
            // it off.
            srl.setEnableLoadMore(root.getData().isHasNextPage());

            // Page 1 replaces the rows; later pages append. For example, page 2 adds its 20 rows
            // after the first 20.
            if(pageNumber==1){
                data.clear();
            }

            data.addAll(root.getData().getList());
            // The empty view shows only when no rows remain after the merge.
            tvEmpty.setVisibility(data.size() > 0 ? View.GONE : View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

}
