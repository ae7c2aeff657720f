/*
 * Binds one frozen-income user row per ListBean, showing name, level label, total amount, order
 * count and avatar. Inside the row it builds a nested vertical RecyclerView holding that user's
 * UserComList through MyIncomeFrozenMineOrderAdapter. Taps on ll_show, tv_agree and tv_refuse are
 * registered as child clicks, so they reach the host through BaseQuickAdapter's child-click
 * listener.
 */
package com.example.shopmrt.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.example.shopmrt.root.IncomeFrozenMineListRoot;
import com.example.shopmrt.utils.ImgUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

@SuppressLint("SetTextI18n")
public class MyIncomeFrozenMineAdapter extends BaseQuickAdapter<IncomeFrozenMineListRoot.DataBean.ListBean, BaseViewHolder> {

    /**
     * Used for image loading and for the nested layout manager and adapter created in convert.
     */
    private Context mContext;

    public MyIncomeFrozenMineAdapter(Context mContext, @Nullable List<IncomeFrozenMineListRoot.DataBean.ListBean> data) {
        super(R.layout.item_income_frozen, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder holder, IncomeFrozenMineListRoot.DataBean.ListBean bean) {
        // Any exception while binding is printed, and the row keeps only what was set before the
        // failure. A null userComList makes size() throw, for example.
        try {
            AutoUtils.autoSize(holder.itemView);
            // Level codes 0, 1, 2 and 9 map to fixed labels and any other code maps to "未知",
            // wrapped in parentheses, so level 2 shows "(联创)". tv_time and tv_status are set to
            // empty text. The order count is the size of userComList, not a server field.
            holder.setText(R.id.tv_user_nick, bean.getName())
                    .setText(R.id.tv_user_level, "(" + (bean.getLevel() == 0 ? "分销商" : (bean.getLevel() == 1 ? "核心" : (bean.getLevel() == 2 ? "联创" : (bean.getLevel() == 9 ? "平台" : "未知")))) + ")")
                    .setText(R.id.tv_time, "")
                    .setText(R.id.tv_total_money, "总额:" + bean.getAllPrice())
                    .setText(R.id.tv_status, "")
                    .setText(R.id.tv_num_all, "订单总数:" + bean.getUserComList().size())
                    .addOnClickListener(R.id.ll_show)
                    .addOnClickListener(R.id.tv_agree)
                    .addOnClickListener(R.id.tv_refuse);
            ImgUtils.loaderSquare(mContext, bean.getAvator(), holder.itemView.findViewById(R.id.iv_user_img));
            //init订单数据
            rvOrder = holder.itemView.findViewById(R.id.rv_middle_order);
            LinearLayoutManager orderManager = new LinearLayoutManager(mContext);
            rvOrder.setLayoutManager(orderManager);
            // With focus and nested scrolling off, the inner list neither takes focus nor scrolls
            // by itself, so scroll gestures go to the outer list.
            rvOrder.setFocusable(false);
            rvOrder.setNestedScrollingEnabled(false);
            // A new child adapter is built on every bind, so the nested list always shows the
            // current bean's orders. bindToRecyclerView attaches it to rvOrder.
            adapterOrder = new MyIncomeFrozenMineOrderAdapter(mContext, bean.getUserComList());
            adapterOrder.bindToRecyclerView(rvOrder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both fields are overwritten on each convert call, so they always refer to the row bound most
     * recently.
     */
    private RecyclerView rvOrder;
    private MyIncomeFrozenMineOrderAdapter adapterOrder;


}
