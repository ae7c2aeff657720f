/*
 * Binds one commission order line inside a frozen-income user row: product name, spec, quantity,
 * commission, update time, orderer phone, image, and a status label derived from the numeric
 * status. Instances are created per outer row by MyIncomeFrozenMineAdapter with that row's
 * UserComList, and no click handling is registered here.
 */
package com.example.shopmrt.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.example.shopmrt.root.IncomeFrozenMineListRoot;
import com.example.shopmrt.utils.ImgUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MyIncomeFrozenMineOrderAdapter extends BaseQuickAdapter<IncomeFrozenMineListRoot.DataBean.ListBean.UserComListBean, BaseViewHolder> {

    private Context mContext;

    public MyIncomeFrozenMineOrderAdapter(Context mContext, @Nullable List<IncomeFrozenMineListRoot.DataBean.ListBean.UserComListBean> data) {
        super(R.layout.item_income_frozen_order, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder holder, final IncomeFrozenMineListRoot.DataBean.ListBean.UserComListBean bean) {
        try {
            AutoUtils.autoSize(holder.itemView);
            // Statuses 0–2 count as under review and 3–5 as refused. These two flags are tested
            // before the remaining single-value codes.
            boolean isExamine = bean.getStatus() == 0 || bean.getStatus() == 1 || bean.getStatus() == 2; //审核中
            boolean isRefuse = bean.getStatus() == 3 || bean.getStatus() == 4 || bean.getStatus() == 5;

            // Codes 6 to 12 each get their own label. Any other code, including negatives and
            // values above 12, falls through to "已完成", the same text as code 8. So status 4 shows
            // "被拒绝" and status 13 shows "已完成".
            holder.setText(R.id.tv_good_name, bean.getName())
                    .setText(R.id.tv_good_spec, "规格:" + bean.getSpec())
                    .setText(R.id.tv_good_num, "x" + bean.getTotal())
                    .setText(R.id.tv_good_price, "佣金:" + bean.getCom_price())
                    .setText(R.id.tv_good_time, bean.getUpdate_at())
                    .setText(R.id.tv_status, isExamine ? "审核中" : (isRefuse ? "被拒绝" : (bean.getStatus() == 6 ? "待发货" : (bean.getStatus() == 7 ? "待收货" : (bean.getStatus() == 8 ? "已完成" : (bean.getStatus() == 9 ? "退货中" : (bean.getStatus() == 10 ? "退货成功" : (bean.getStatus() == 11 ? "换货中" : (bean.getStatus() == 12 ? "部分退货中" : "已完成")))))))))
                    .setText(R.id.tv_name_from, "下单人:" + bean.getPhone());
            // The spec line is hidden when spec is null or empty, so the "规格:" prefix never
            // appears on its own.
            holder.itemView.findViewById(R.id.tv_good_spec).setVisibility(TextUtils.isEmpty(bean.getSpec()) ? View.GONE : View.VISIBLE);
            ImgUtils.loaderSquare(mContext, bean.getImgurl(), holder.itemView.findViewById(R.id.iv_user_img));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
