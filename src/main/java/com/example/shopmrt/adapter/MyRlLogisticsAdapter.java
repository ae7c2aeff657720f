/*
 * Shows the tracking steps of a shipment as a timeline. Each row has the step message and its date
 * and clock time joined by a space.
 */
package com.example.shopmrt.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.example.shopmrt.root.LogisticsRoot;
import com.example.shopmrt.utils.ToastUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MyRlLogisticsAdapter extends BaseQuickAdapter<LogisticsRoot.DataBean.MessageDOBean.ExpressDetailsListBean
        , BaseViewHolder> {
    private Context mContext;

    public MyRlLogisticsAdapter(Context mContext, List<LogisticsRoot.DataBean.MessageDOBean.ExpressDetailsListBean> data) {
        super(R.layout.item_rl_logistics, data);
        this.mContext = mContext;

    }

    @Override
    protected void convert(BaseViewHolder helper, final LogisticsRoot.DataBean.MessageDOBean.ExpressDetailsListBean item) {
        try {
            AutoUtils.autoSize(helper.itemView);

            // Only the row at position 0 gets the red dot and red line, and every later row is
            // grey. The marking depends only on position, so the list order decides which step is
            // highlighted.
            helper.setText(R.id.tv_title, item.getMessage())
                    .setText(R.id.tv_time, item.getTimeDate() + " " + item.getTimeClock())
                    .setBackgroundRes(R.id.v, helper.getAdapterPosition() == 0 ? R.drawable.yuan_style_hong : R.drawable.yuan_style_hui)
                    .setBackgroundRes(R.id.v_line, helper.getAdapterPosition() == 0 ? R.color.red : R.color.grey_ea);

        } catch (Exception e) {
            // Binding errors are shown as a toast.
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }


}
