/*
 * Shows each cart group as a row that holds the recipient name and a nested vertical list of its
 * items drawn by MyCartInvalidGoodAdapter. The selection area is hidden and the name is
 * left-aligned. The ItemClick from the constructor is handed to every inner adapter, along with
 * this row's adapter position as posSec.
 */
package com.example.shopmrt.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.example.shopmrt.root.CartListRoot;
import com.example.shopmrt.utils.ToastUtils;

import java.util.List;

public class MyCartInvalidAdapter extends BaseQuickAdapter<CartListRoot.DataBean, BaseViewHolder> {
    private Context mContext;
    /**
     * rvGoods and adapterOrder keep only the views of the row bound most recently; each convert
     * overwrites them.
     */
    private RecyclerView rvGoods;
    private MyCartInvalidGoodAdapter adapterOrder;
    private MyCartInvalidGoodAdapter.ItemClick itemClick;

    public MyCartInvalidAdapter(Context mContext, MyCartInvalidGoodAdapter.ItemClick itemClick, List<CartListRoot.DataBean> data) {
        super(R.layout.item_cart, data);
        this.mContext = mContext;
        this.itemClick=itemClick;
    }

    @Override
    protected void convert(final BaseViewHolder helper, CartListRoot.DataBean item) {
        try {
            helper.itemView.findViewById(R.id.ll_xz).setVisibility(View.GONE);
            ((TextView)helper.itemView.findViewById(R.id.tv_name)).setGravity(Gravity.LEFT);
            helper.setText(R.id.tv_name, "收货人:" + item.getFullName())
                    .addOnClickListener(R.id.ll_xz)
                    .addOnClickListener(R.id.tv_name);
            rvGoods = helper.itemView.findViewById(R.id.rv_goods);
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            rvGoods.setLayoutManager(manager);
            // Turning off focus and nested scrolling stops the inner list from taking focus or
            // scrolling by itself, so the outer list scrolls as one.
            rvGoods.setFocusable(false);
            rvGoods.setNestedScrollingEnabled(false);
            // A new inner adapter is built on every bind. The position captured here stays fixed
            // in its callbacks until the row is rebound.
            adapterOrder = new MyCartInvalidGoodAdapter(mContext, itemClick,item.getCartList(),helper.getAdapterPosition());
            adapterOrder.bindToRecyclerView(rvGoods);
        } catch (Exception e) {
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }
}
