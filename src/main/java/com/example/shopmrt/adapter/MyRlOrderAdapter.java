/*
 * Binds each pending-order entry by putting the receiver name, phone and joined address into the
 * row's text views. The entry's cart list is shown in a vertical list nested inside the row,
 * driven by its own MyRlOrderGoodAdapter. That adapter receives the two callbacks given to the
 * constructor and the row's adapter position, so edits and clicks on a product can be traced back
 * to their order entry.
 */
package com.example.shopmrt.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.example.shopmrt.root.OrderCreateListRoot;
import com.example.shopmrt.utils.ToastUtils;

import java.util.List;

/**
 * 待提交订单列表：收货信息及其商品
 */
public class MyRlOrderAdapter extends BaseQuickAdapter<OrderCreateListRoot.DataBean, BaseViewHolder> {

    private Context mContext;
    /**
     * rvGood and goodAdapter are reassigned on every bind, so they only refer to the most recently
     * bound row.
     */
    private RecyclerView rvGood;
    private MyRlOrderGoodAdapter goodAdapter;
    /**
     * These callbacks are not used here; each bind hands them unchanged to the nested product
     * adapter.
     */
    private MyRlOrderGoodAdapter.ItemTextChanged textChanged;
    private MyRlOrderGoodAdapter.ItemClick itemClick;

    public MyRlOrderAdapter(Context context, MyRlOrderGoodAdapter.ItemTextChanged textChanged, MyRlOrderGoodAdapter.ItemClick itemClick, List<OrderCreateListRoot.DataBean> data) {
        super(R.layout.item_rl_order, data);
        this.mContext = context;
        this.textChanged = textChanged;
        this.itemClick = itemClick;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderCreateListRoot.DataBean item) {
        try {
            //订单信息
            helper
                    .setText(R.id.tv_name, "收货人: " + item.getFullName())
                    .setText(R.id.tv_tel, item.getPhone())
                    .setText(R.id.tv_address, "收货地址: " + item.getProvince() + item.getCity() + item.getCounty() + item.getAddress());

            //产品信息
            rvGood = helper.itemView.findViewById(R.id.rl);
            //实例化布局管理器
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            //设置布局管理器
            rvGood.setLayoutManager(layoutManager);
            rvGood.setFocusable(false);
            rvGood.setNestedScrollingEnabled(false);
            //设置RecyclerView适配器
            goodAdapter = new MyRlOrderGoodAdapter(mContext, textChanged, itemClick, helper.getAdapterPosition(), item.getCartList());
            goodAdapter.bindToRecyclerView(rvGood);
        } catch (Exception e) {
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }
}
