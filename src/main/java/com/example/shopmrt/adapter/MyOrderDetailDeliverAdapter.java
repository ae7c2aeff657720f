/*
 * Renders an order's delivery messages as rows, each with a numbered tracking id and a copy
 * button.
 */
package com.example.shopmrt.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.example.shopmrt.root.OrderDetailRoot;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MyOrderDetailDeliverAdapter extends BaseQuickAdapter<OrderDetailRoot.DataBean.MessageListBean, BaseViewHolder> {
    private Context mContext;

    public MyOrderDetailDeliverAdapter(Context mContext, List<OrderDetailRoot.DataBean.MessageListBean> data) {
        super(R.layout.item_order_detail_deliver, data);
        this.mContext = mContext;

    }

    @Override
    protected void convert(final BaseViewHolder helper, final OrderDetailRoot.DataBean.MessageListBean item) {
        try {
            AutoUtils.autoSize(helper.itemView);

            // The shown number is the adapter position plus one, so the first row reads 1 and the
            // second 2. The copy view is only registered here, and the tap is handled by whoever
            // set the adapter's child-click listener.
            helper.setText(R.id.tv_deliver_num, "物流单号" + (helper.getAdapterPosition() + 1) + "：" + item.getExpressId())
                    .addOnClickListener(R.id.tv_copy_deliver)
            ;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
