/*
 * Binds one collection summary row per user: name, order count, the "总收价" and "总交价" totals, total
 * shipping fee and shipping insurance, superior, phone and avatar. The mode string passed to the
 * constructor decides whether the ll_operate bar appears. Taps on rl_show, tv_agree, tv_refuse and
 * ll_user_msg are reported through BaseQuickAdapter's child-click mechanism.
 */
package com.example.shopmrt.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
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

@SuppressLint("SetTextI18n")
public class MyMiddleCollectAdapter extends BaseQuickAdapter<MiddleCollectListRoot.DataBean.ListBean, BaseViewHolder> {

    private Context mContext;
    /**
     * Mode flag compared against "0" in convert. "0" shows the operation bar and any other value
     * hides it.
     */
    private String ss;

    public MyMiddleCollectAdapter(Context mContext, MyMiddleCollectOrderAdapter.ItemClick itemClick, @Nullable List<MiddleCollectListRoot.DataBean.ListBean> data, String s) {
        super(R.layout.item_middle_collect, data);
        this.mContext = mContext;
        this.itemClick = itemClick;
        this.ss = s;
    }

    @Override
    protected void convert(BaseViewHolder holder, MiddleCollectListRoot.DataBean.ListBean bean) {
        try {
            AutoUtils.autoSize(holder.itemView);
            // This runs first, so a null mode string makes equals throw before any text is set.
            // The catch block then prints the exception and the row stays unbound.
            holder.itemView.findViewById(R.id.ll_operate).setVisibility(ss.equals("0") ? View.VISIBLE : View.GONE);
            // Every value is appended to its prefix as is. A null getter result therefore shows as
            // "null" after the label, not as blank.
            holder.setText(R.id.tv_user_nick, bean.getName())
                    .setText(R.id.tv_num_all, "订单总数:" + bean.getUserNumber())
                    .setText(R.id.tv_total_collect, "总收价:" + bean.getAllShouPrice())
                    .setText(R.id.tv_total_out, "总交价:" + bean.getAllJiaoPrice())
                    .setText(R.id.tv_nick_superior, bean.getSuperior())
                    .setText(R.id.tv_user_phone, bean.getPhone())
                    .setText(R.id.tv_total_fee, "总运费险:" + bean.getUserPostInsurance())
                    .setText(R.id.tv_total_fee2, "总运费:" + bean.getUserPostFee())
                    .addOnClickListener(R.id.rl_show)
                    .addOnClickListener(R.id.tv_agree)
                    .addOnClickListener(R.id.tv_refuse)
                    .addOnClickListener(R.id.ll_user_msg);
            ImgUtils.loaderSquare(mContext, bean.getAvator(), holder.itemView.findViewById(R.id.iv_user_img));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private RecyclerView rvOrder;
    private MyMiddleCollectOrderAdapter adapterOrder;
    private RelativeLayout rlShow;
    private MyMiddleCollectOrderAdapter.ItemClick itemClick;
    private List<MiddleCollectListRoot.DataBean.ListBean.OrderListBean> data;
}
