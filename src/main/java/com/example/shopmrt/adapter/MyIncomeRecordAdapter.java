/*
 * Binds one withdrawal-record row per user: nickname, an order count taken from the number field,
 * a level label, the total amount and the avatar. No child clicks are registered.
 */
package com.example.shopmrt.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.example.shopmrt.root.IncomeRecordListRoot;
import com.example.shopmrt.utils.ImgUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

@SuppressLint("SetTextI18n")
public class MyIncomeRecordAdapter extends BaseQuickAdapter<IncomeRecordListRoot.DataBean.ListBean, BaseViewHolder> {

    private Context mContext;

    public MyIncomeRecordAdapter(Context mContext, @Nullable List<IncomeRecordListRoot.DataBean.ListBean> data) {
        super(R.layout.item_income_record, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder holder, IncomeRecordListRoot.DataBean.ListBean bean) {
        // An exception from any getter is printed, and the fields after it stay unset for this
        // bind.
        try {
            AutoUtils.autoSize(holder.itemView);

            holder.setText(R.id.tv_user_nick, bean.getName())
                    .setText(R.id.tv_num_all, "订单总数:" + bean.getNumber())
                    .setText(R.id.tv_time, "(" + (bean.getLevel() == 0 ? "分销商" : (bean.getLevel() == 1 ? "核心" : (bean.getLevel() == 2 ? "联创" : (bean.getLevel() == 9 ? "平台" : "未知")))) + ")")
                    .setText(R.id.tv_total_money, "总额:" + bean.getAllPrice());
            ImgUtils.loaderSquare(mContext, bean.getAvator(), holder.itemView.findViewById(R.id.iv_user_img));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
