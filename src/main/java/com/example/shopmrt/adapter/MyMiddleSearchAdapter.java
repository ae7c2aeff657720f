/*
 * Binds each user row of the search results into the item_middle_collect layout and nests that
 * user's orders in an inner RecyclerView. convert fills in the texts and avatar and shows or hides
 * the ll_operate block according to the ss flag. It then builds a new MyMiddleCollectOrderAdapter
 * over item.getOrderList(), passing along the same click callback and flag. The rvOrder and
 * adapterOrder fields are reassigned on every bind, so they refer to the most recently bound row.
 */
package com.example.shopmrt.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.example.shopmrt.root.MiddleCollectListRoot;
import com.example.shopmrt.utils.ImgUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MyMiddleSearchAdapter extends BaseQuickAdapter<MiddleCollectListRoot.DataBean.ListBean, BaseViewHolder> {
    private Context mContext;
    private MyMiddleCollectOrderAdapter adapterOrder;
    private RelativeLayout rlShow;
    private RecyclerView rvOrder;
    private List<MiddleCollectListRoot.DataBean.ListBean.OrderListBean> data;
    private MyMiddleCollectOrderAdapter.ItemClick itemClick;
    /**
     * Mode flag passed in by the caller and forwarded unchanged to each inner order adapter; "0"
     * shows the operate controls.
     */
    private String ss;

    /**
     * ss must not be null: convert calls ss.equals. If it is null, the exception is caught before
     * any text is set.
     */
    public MyMiddleSearchAdapter(Context context, MyMiddleCollectOrderAdapter.ItemClick itemClick, @Nullable List<MiddleCollectListRoot.DataBean.ListBean> data, String ss) {
        super(R.layout.item_middle_collect, data);
        this.mContext = context;
        this.itemClick = itemClick;
        this.ss = ss;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MiddleCollectListRoot.DataBean.ListBean item) {
        try {
            AutoUtils.autoSize(helper.itemView);
            helper.itemView.findViewById(R.id.ll_operate).setVisibility(ss.equals("0") ? View.VISIBLE : View.GONE);
            // rl_show, tv_agree, tv_refuse and ll_user_msg are registered as child clicks and
            // handled by the host's child-click listener.
            helper.setText(R.id.tv_user_nick, item.getName())
                    .setText(R.id.tv_num_all, "订单总数:" + item.getUserNumber())
                    .setText(R.id.tv_total_collect, "总收价:" + item.getAllShouPrice())
                    .setText(R.id.tv_total_out, "总交价:" + item.getAllJiaoPrice())
                    .setText(R.id.tv_total_fee, "总运费险:" + item.getUserPostInsurance())
                    .setText(R.id.tv_total_fee2, "总运费:" + item.getUserPostFee())
                    .setText(R.id.tv_nick_superior, item.getSuperior())
                    .setText(R.id.tv_user_phone, item.getPhone())
                    .addOnClickListener(R.id.rl_show)
                    .addOnClickListener(R.id.tv_agree)
                    .addOnClickListener(R.id.tv_refuse)
                    .addOnClickListener(R.id.ll_user_msg);
            ImgUtils.loaderSquare(mContext, item.getAvator(), helper.itemView.findViewById(R.id.iv_user_img));
            // Each bind gives the inner list a new LinearLayoutManager and a new adapter,
            // replacing those left on a recycled view. Without this, a recycled row would show
            // another user's orders.
            rvOrder = helper.getView(R.id.rv_middle_order);
            rvOrder.setLayoutManager(new LinearLayoutManager(mContext));
            // The inner adapter receives this row's order list directly, together with the shared
            // click callback and the same ss flag.
            adapterOrder = new MyMiddleCollectOrderAdapter(mContext, itemClick, item.getOrderList(), ss);
            rvOrder.setAdapter(adapterOrder);
        } catch (Exception e) {
            // Errors are printed and swallowed; a failure before the inner adapter is set leaves
            // that row's order list as it was.
            e.printStackTrace();
        }
    }
}
