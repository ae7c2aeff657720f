/*
 * Renders the review entries of an order as a list of steps. Each row shows a reviewer's avatar,
 * nickname, time and a colored status, plus a connector view that is hidden on the last row.
 */
package com.example.shopmrt.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.example.shopmrt.root.OrderDetailRoot;
import com.example.shopmrt.utils.ImgUtils;
import com.example.shopmrt.utils.ToastUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MyOrderExamineAdapter extends BaseQuickAdapter<OrderDetailRoot.DataBean.UserListBean, BaseViewHolder> {
    private Context mContext;
    private List<OrderDetailRoot.DataBean.UserListBean> data;

    public MyOrderExamineAdapter(Context mContext, List<OrderDetailRoot.DataBean.UserListBean> data) {
        super(R.layout.item_order_examine, data);
        this.mContext = mContext;
        this.data = data;

    }

    @Override
    protected void convert(final BaseViewHolder helper, final OrderDetailRoot.DataBean.UserListBean item) {
        try {
            AutoUtils.autoSize(helper.itemView);

            // State 0 shows the not-reviewed text in grey, 1 the approved text in green and 2 the
            // rejected text in red; any other value shows the unknown text, also in red.
            helper.setText(R.id.tv_user_nick, item.getNickName())
                    .setText(R.id.tv_time, item.getTime())
                    .setText(R.id.tv_status, item.getState() == 0 ? "未审核" : item.getState() == 1 ? "审核通过" : item.getState() == 2 ? "被拒绝" : "未知")
                    .setTextColor(R.id.tv_status, mContext.getResources().
                            getColor(item.getState() == 0 ? R.color.grey_7d : item.getState() == 1 ? R.color.green : item.getState() == 2 ? R.color.red : R.color.red));

            // The connector is green only for approved entries and light grey in every other case.
            helper.setBackgroundColor(R.id.iv, mContext.getResources().getColor(item.getState() == 1 ? R.color.green : item.getState() == 2 ? R.color.grey_d5 : R.color.grey_d5));
            // The check compares against the list held in data, which is the same list given to
            // the base adapter. With three entries, position 2 is the last one, so its connector
            // is GONE.
            helper.itemView.findViewById(R.id.iv).setVisibility(data.size() - 1 == helper.getAdapterPosition() ? View.GONE : View.VISIBLE);

            ImgUtils.loaderSquare(mContext, item.getAvator(), helper.getView(R.id.iv_user_img));

        } catch (Exception e) {
            // A failure while binding is shown as a toast instead of ending the list.
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }

}
