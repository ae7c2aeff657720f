/*
 * Binds frozen-income rows: a user summary with level label, order count and total, followed by a
 * nested vertical list of that user's commission orders built with MyIncomeFrozenOrderAdapter.
 * Time and status are cleared on each bind. ll_show, tv_agree and tv_refuse are registered as
 * child-click targets of this adapter. The nested adapter gets no callback, so only those outer
 * targets report taps from here.
 */
package com.example.shopmrt.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.example.shopmrt.root.IncomeFrozenListRoot;
import com.example.shopmrt.utils.ImgUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MyIncomeFrozenAdapter extends BaseQuickAdapter<IncomeFrozenListRoot.DataBean.ListBean, BaseViewHolder> {
    private Context mContext;
    /**
     * Overwritten on every bind, so these fields only point at the last bound row's nested list
     * and adapter.
     */
    private RecyclerView rvOrder;
    private MyIncomeFrozenOrderAdapter adapterOrder;

    public MyIncomeFrozenAdapter(Context mContext, @Nullable List<IncomeFrozenListRoot.DataBean.ListBean> list) {
        super(R.layout.item_income_frozen, list);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, IncomeFrozenListRoot.DataBean.ListBean item) {
        try {
            AutoUtils.autoSize(helper.itemView);
            // Uses the same level mapping as the other income adapters: 0, 1, 2 and 9 get labels,
            // anything else shows 未知.
            helper.setText(R.id.tv_user_nick, item.getName())
                    .setText(R.id.tv_user_level, "(" + (item.getLevel() == 0 ? "分销商" : item.getLevel() == 1 ? "核心" : item.getLevel() == 2 ? "联创" : item.getLevel() == 9 ? "平台" : "未知") + ")")
                    .setText(R.id.tv_time, "")
                    .setText(R.id.tv_num_all, "订单总数:" + item.getUserComList().size())
                    .setText(R.id.tv_total_money, "总额:" + item.getAllPrice())
                    .setText(R.id.tv_status, "")
                    .addOnClickListener(R.id.ll_show)
                    .addOnClickListener(R.id.tv_agree)
                    .addOnClickListener(R.id.tv_refuse);
            ImageView iv = helper.itemView.findViewById(R.id.iv_user_img);
            ImgUtils.loaderSquare(mContext, item.getAvator(), iv);

            // A null order list would already have thrown at the size() call above, skipping these
            // steps for the row.
            rvOrder = helper.itemView.findViewById(R.id.rv_middle_order);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            // A new layout manager replaces any that an earlier binding of this recycled row
            // installed.
            rvOrder.setLayoutManager(linearLayoutManager);
            rvOrder.setFocusable(false);
            // Focus and nested scrolling are turned off so the inner list moves with the outer
            // one.
            rvOrder.setNestedScrollingEnabled(false);
            // Built fresh per bind from this item's order list, so the nested rows always match
            // the current user.
            adapterOrder = new MyIncomeFrozenOrderAdapter(mContext, item.getUserComList());
            adapterOrder.bindToRecyclerView(rvOrder);
        } catch (Exception e) {
            // The exception is only printed; the row keeps whatever was bound before the failure.
            e.printStackTrace();
        }
    }
}
