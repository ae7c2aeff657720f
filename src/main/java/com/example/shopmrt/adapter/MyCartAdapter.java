/*
 * Renders the cart grouped by recipient. Each CartListRoot.DataBean row shows the recipient name
 * and a selection mark, and holds a nested list of its goods bound to a fresh MyCartGoodAdapter.
 * The outer adapter only forwards itemClick, so clicks on goods reach the same handler along with
 * the group's adapter position.
 */
package com.example.shopmrt.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.example.shopmrt.root.CartListRoot;
import com.example.shopmrt.utils.ToastUtils;

import java.util.List;

public class MyCartAdapter extends BaseQuickAdapter<CartListRoot.DataBean, BaseViewHolder> {
    private Context mContext;
    /**
     * Supplied by the host and passed unchanged to every nested goods adapter.
     */
    private MyCartGoodAdapter.ItemClick itemClick;

    public MyCartAdapter(Context mContext, MyCartGoodAdapter.ItemClick itemClick, List<CartListRoot.DataBean> data) {
        super(R.layout.item_cart, data);
        this.mContext = mContext;
        this.itemClick = itemClick;
    }

    @Override
    protected void convert(final BaseViewHolder helper, CartListRoot.DataBean item) {
        try {
            helper.setText(R.id.tv_name, "收货人:" + item.getFullName())
                    .addOnClickListener(R.id.ll_xz)
                    .addOnClickListener(R.id.tv_name);
            //收货地址组的选中状态
            View llXz = helper.getView(R.id.ll_xz);
            // ll_xz may itself be the ImageView or a container holding iv_xz. A null result skips
            // the icon update.
            ImageView ivXz = llXz instanceof ImageView ? (ImageView) llXz : (ImageView) llXz.findViewById(R.id.iv_xz);
            if (ivXz != null) {
                // isXz picks duihao for a selected group and yuanhui otherwise.
                ivXz.setImageResource(item.isXz() ? R.mipmap.duihao : R.mipmap.yuanhui);
            }
            RecyclerView rvGoods = helper.itemView.findViewById(R.id.rv_goods);
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            rvGoods.setLayoutManager(manager);
            // Not focusable and with no nested scrolling, so the inner list takes no focus and
            // scrolling is left to the outer list.
            rvGoods.setFocusable(false);
            rvGoods.setNestedScrollingEnabled(false);
            // A new manager and adapter are built on every bind. getAdapterPosition tells the
            // goods adapter which group its rows belong to.
            MyCartGoodAdapter adapterGood = new MyCartGoodAdapter(mContext, itemClick, item.getCartList(), helper.getAdapterPosition());
            adapterGood.bindToRecyclerView(rvGoods);
        } catch (Exception e) {
            // A failure is shown to the user as a toast carrying the exception message.
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }
}
