/*
 * Month-grouped list for the order-review screen: each row shows its month and nests a
 * MyRlOrderExamineAdapter over that month's order lines. The ItemClick given to the constructor is
 * passed to every nested adapter. The two-argument constructor leaves it null, and that null is
 * what the nested adapters receive.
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
 * 订单审核 - 按月份分组的订单列表
 */
public class MyRlOrderExamineMonthAdapter extends BaseQuickAdapter<OrderListRoot.DataBean.DataListBean, BaseViewHolder> {

    private RecyclerView rvOrder;
    private Context mContext;
    private MyRlOrderExamineAdapter adapterOrder;
    private MyRlOrderExamineAdapter.ItemClick itemClick;
    private List<MiddleCollectListRoot.DataBean.ListBean.OrderListBean> data;

    public MyRlOrderExamineMonthAdapter(Context context, List<OrderListRoot.DataBean.DataListBean> data) {
        super(R.layout.item_rl_order_all_month, data);
        this.mContext = context;
    }

    public MyRlOrderExamineMonthAdapter(Context context, MyRlOrderExamineAdapter.ItemClick itemClick, List<OrderListRoot.DataBean.DataListBean> data) {
        super(R.layout.item_rl_order_all_month, data);
        this.mContext = context;
        this.itemClick = itemClick;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderListRoot.DataBean.DataListBean item) {

        // Exceptions are only printed, without a toast, so a failing row stays partly filled.
        try {
            //初始化
            AutoUtils.autoSize(helper.itemView);
            //加载月份
            helper.setText(R.id.tv_month, item.getMonth());

            //当月订单列表
            rvOrder = helper.itemView.findViewById(R.id.rv_order);
            //实例化布局管理器
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            //设置布局管理器
            rvOrder.setLayoutManager(layoutManager);
            rvOrder.setFocusable(false);
            // The outer list owns scrolling; the inner list neither scrolls on its own nor takes
            // focus.
            rvOrder.setNestedScrollingEnabled(false);
            //设置RecyclerView适配器
            adapterOrder = new MyRlOrderExamineAdapter(mContext, itemClick, item.getList());
            // A new inner adapter and layout manager are created on each bind; adapterOrder and
            // rvOrder keep only those of the last bound row.
            adapterOrder.bindToRecyclerView(rvOrder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
