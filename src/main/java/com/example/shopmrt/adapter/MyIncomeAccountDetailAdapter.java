/*
 * Binds account detail rows: product name, price, withdrawable commission and order number, then
 * the item image through ImgUtils. tv_submit is registered so its taps go to the adapter's child
 * click listener. Exceptions are printed.
 */
package com.example.shopmrt.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.example.shopmrt.root.AccountDetailListRoot;
import com.example.shopmrt.utils.ImgUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MyIncomeAccountDetailAdapter extends BaseQuickAdapter<AccountDetailListRoot.DataBean.PageInfoBean.ListBean, BaseViewHolder> {
    private Context mContext;

    public MyIncomeAccountDetailAdapter(Context mContext, @Nullable List<AccountDetailListRoot.DataBean.PageInfoBean.ListBean> data) {
        super(R.layout.item_income_account_detail2, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, AccountDetailListRoot.DataBean.PageInfoBean.ListBean item) {
        try {
            AutoUtils.autoSize(helper.itemView);

            helper.addOnClickListener(R.id.tv_submit)
                    .setText(R.id.tv_good_name, item.getName())
                    .setText(R.id.tv_good_price, "¥" + item.getAll_price_f())
                    .setText(R.id.tv_good_price_get, "可提现:¥" + item.getCom_price())
                    .setText(R.id.tv_order_num, "订单号:" + item.getOrder_sn());

            // Despite the view id, this image shows the item's imgurl, not a user avatar.
            ImageView iv = helper.itemView.findViewById(R.id.iv_user_img);
            ImgUtils.loaderSquare(mContext, item.getImgurl(), iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
