/*
 * Binds withdrawal record rows: product name, price, withdrawable commission, user name, status
 * text and order number, then the item image through ImgUtils. No click targets are registered, so
 * these rows are display-only from the adapter's side.
 */
package com.example.shopmrt.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.example.shopmrt.root.AccountNoteListRoot;
import com.example.shopmrt.utils.ImgUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MyIncomeAccountNoteAdapter extends BaseQuickAdapter<AccountNoteListRoot.DataBean.PageBean.ListBean, BaseViewHolder> {
    private Context mContext;

    public MyIncomeAccountNoteAdapter(Context mContext, @Nullable List<AccountNoteListRoot.DataBean.PageBean.ListBean> list) {
        super(R.layout.item_income_account_note, list);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, AccountNoteListRoot.DataBean.PageBean.ListBean item) {
        try {
            AutoUtils.autoSize(helper.itemView);
            helper.setText(R.id.tv_good_name, item.getName())
                    .setText(R.id.tv_good_price, "¥" + item.getAll_price_f())
                    .setText(R.id.tv_good_price_get, "可提现:¥" + item.getCom_price())
                    .setText(R.id.tv_user_nick, item.getUserName())
                    .setText(R.id.tv_status, item.getStatus() == 1 ? "处理中" : "提现成功")
                    .setText(R.id.tv_order_num, "订单号:" + item.getOrder_sn());

            // Loads imgurl into the view with id iv_user_img, the same pairing the detail adapter
            // uses.
            ImageView iv = helper.itemView.findViewById(R.id.iv_user_img);
            ImgUtils.loaderSquare(mContext, item.getImgurl(), iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
