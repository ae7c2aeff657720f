/*
 * Lists an order's logistics entries, one row per entry, showing its name and its express id after
 * a fixed label.
 */
package com.example.shopmrt.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.example.shopmrt.root.OrderLogisticListRoot;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MyOrderLogisticdapter extends BaseQuickAdapter<OrderLogisticListRoot.DataBean, BaseViewHolder> {
    private Context mContext;

    public MyOrderLogisticdapter(Context mContext, List<OrderLogisticListRoot.DataBean> data) {
        super(R.layout.item_order_logistic, data);
        this.mContext = mContext;

    }

    @Override
    protected void convert(final BaseViewHolder helper, final OrderLogisticListRoot.DataBean item) {
        try {
            // Scales the row's views for the screen through AutoLayout before the texts are set.
            AutoUtils.autoSize(helper.itemView);

            // Exceptions thrown here are only printed to the stack trace, with no message to the
            // user.
            helper.setText(R.id.tv_name, item.getName())
                    .setText(R.id.tv_num, "物流号:" + item.getExpress_id());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
