/*
 * Lists the shipment tracking numbers of a shared order, one per row, each labelled with its
 * 1-based position. It registers the copy button so that clicks reach the adapter's child-click
 * listener.
 */
package com.example.shopmrt.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.example.shopmrt.root.OrderShareRoot;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MyShareDetailDeliverAdapter extends BaseQuickAdapter<OrderShareRoot.DataBean.MessageListBean, BaseViewHolder> {
    private Context mContext;

    public MyShareDetailDeliverAdapter(Context mContext, List<OrderShareRoot.DataBean.MessageListBean> data) {
        //第一个参数是数据布局，第二个是集合
        super(R.layout.item_order_detail_deliver, data);
        this.mContext = mContext;

    }

    @Override
    protected void convert(BaseViewHolder helper, OrderShareRoot.DataBean.MessageListBean item) {
        try {
            AutoUtils.autoSize(helper.itemView);

            // Position 0 shows as "物流单号1：" followed by the express id; getAdapterPosition is read
            // at bind time.
            helper.setText(R.id.tv_deliver_num, "物流单号" + (helper.getAdapterPosition() + 1) + "：" + item.getExpressId())
                    .addOnClickListener(R.id.tv_copy_deliver);//复制
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
