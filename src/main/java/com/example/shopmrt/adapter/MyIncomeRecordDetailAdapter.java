/*
 * Binds one order line of a withdrawal-record detail list with the item_income_record_detail
 * layout: product name, spec, quantity, commission, update time, orderer phone and product image.
 * The status text is always "提现成功", whatever the bean holds.
 */
package com.example.shopmrt.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.example.shopmrt.root.IncomeRecordDetailRoot;
import com.example.shopmrt.utils.ImgUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MyIncomeRecordDetailAdapter extends BaseQuickAdapter<IncomeRecordDetailRoot.DataBean.ListBean, BaseViewHolder> {

    private Context mContext;

    public MyIncomeRecordDetailAdapter(Context mContext, @Nullable List<IncomeRecordDetailRoot.DataBean.ListBean> data) {
        super(R.layout.item_income_record_detail, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder holder, final IncomeRecordDetailRoot.DataBean.ListBean bean) {
        // Any exception while binding is printed, and the row keeps only the values set before the
        // failure.
        try {
            AutoUtils.autoSize(holder.itemView);

            holder.setText(R.id.tv_good_name, bean.getName())
                    .setText(R.id.tv_good_spec, "规格:" + bean.getSpec())
                    .setText(R.id.tv_good_num, "x" + bean.getTotal())
                    .setText(R.id.tv_good_price, "佣金:" + bean.getCom_price())
                    .setText(R.id.tv_good_time, bean.getUpdate_at())
                    .setText(R.id.tv_status, "提现成功")
                    .setText(R.id.tv_name_from, "下单人:" + bean.getPhone());

            // The spec view is hidden when spec is null or empty, so the "规格:" prefix never
            // appears without a value.
            holder.itemView.findViewById(R.id.tv_good_spec).setVisibility(TextUtils.isEmpty(bean.getSpec()) ? View.GONE : View.VISIBLE);
            ImgUtils.loaderSquare(mContext, bean.getImgurl(), holder.itemView.findViewById(R.id.iv_user_img));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
