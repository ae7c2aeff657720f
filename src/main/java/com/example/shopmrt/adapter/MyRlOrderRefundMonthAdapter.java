/*
 * Lists order groups by month. Each row shows the month label and builds a new
 * MyRlOrderRefundAdapter over that month's orders inside a nested RecyclerView. The row's adapter
 * position is handed to the child adapter, so its click callbacks can identify both the month and
 * the order. Clicks go straight to the ItemClick given to this adapter.
 */
package com.example.shopmrt.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.example.shopmrt.root.MiddleCollectListRoot;
import com.example.shopmrt.root.OrderListRoot;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 6我的----全部订单--一级
 */
public class MyRlOrderRefundMonthAdapter extends BaseQuickAdapter<OrderListRoot.DataBean.DataListBean, BaseViewHolder> {
    private Context mContext;
    private MyRlOrderRefundAdapter adapterOrder;
    /**
     * Overwritten on every bind, so it only ever holds the list of the most recently bound row.
     */
    private RecyclerView rvOrder;
    private MyRlOrderRefundAdapter.ItemClick itemClick;
    private String ss;
    private List<MiddleCollectListRoot.DataBean.ListBean.OrderListBean> data;

    public MyRlOrderRefundMonthAdapter(Context mContext, MyRlOrderRefundAdapter.ItemClick itemClick, List<OrderListRoot.DataBean.DataListBean> data) {
        super(R.layout.item_rl_order_all_month, data);
        this.mContext = mContext;
        this.itemClick = itemClick;
        this.ss = ss;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderListRoot.DataBean.DataListBean item) {
        try {
            AutoUtils.autoSize(helper.itemView);
            helper.setText(R.id.tv_month, item.getMonth());
            rvOrder = helper.itemView.findViewById(R.id.rv_order);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            rvOrder.setLayoutManager(linearLayoutManager);
            // The inner list is not focusable and does not take part in nested scrolling, so it
            // scrolls with the outer list.
            rvOrder.setFocusable(false);
            rvOrder.setNestedScrollingEnabled(false);

            // A new child adapter is created on every bind, so a recycled row never shows the
            // previous month's orders. The month position is captured at bind time.
            adapterOrder = new MyRlOrderRefundAdapter(mContext, itemClick, item.getList(), helper.getAdapterPosition());
            adapterOrder.bindToRecyclerView(rvOrder);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
