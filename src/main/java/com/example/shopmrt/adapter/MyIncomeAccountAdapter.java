/*
 * Binds one row per income account entry: order count, name, level label, an emptied time field,
 * total amount and avatar. The submit and detail buttons are registered as child-click targets, so
 * taps on them reach the adapter's child click listener instead of being handled here.
 */
package com.example.shopmrt.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.example.shopmrt.root.IncomeAccountListRoot;
import com.example.shopmrt.utils.ImgUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MyIncomeAccountAdapter extends BaseQuickAdapter<IncomeAccountListRoot.DataBean.ListBean, BaseViewHolder> {
    private Context mContext;

    public MyIncomeAccountAdapter(Context mContext, @Nullable List<IncomeAccountListRoot.DataBean.ListBean> list) {
        super(R.layout.item_income_account, list);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, IncomeAccountListRoot.DataBean.ListBean item) {
        try {
            AutoUtils.autoSize(helper.itemView);

            helper.addOnClickListener(R.id.tv_submit)
                    .addOnClickListener(R.id.tv_detail)
                    .setText(R.id.tv_num_all, "订单总数:" + item.getNumber())
                    .setText(R.id.tv_user_nick, item.getName())
                    .setText(R.id.tv_user_level, "(" + (item.getLevel() == 0 ? "分销商" : item.getLevel() == 1 ? "核心" : item.getLevel() == 2 ? "联创" : item.getLevel() == 9 ? "平台" : "未知") + ")")
                    .setText(R.id.tv_time, "")
                    .setText(R.id.tv_total_money, "总额:" + item.getAllPrice());
            ImageView iv = helper.itemView.findViewById(R.id.iv_user_img);
            ImgUtils.loaderSquare(mContext, item.getAvator(), iv);
        } catch (Exception e) {
            // A failure partway through leaves the fields already set, while later fields keep
            // whatever the previous binding wrote.
            e.printStackTrace();
        }
    }
}
