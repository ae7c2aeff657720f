/*
 * Binds each user summary row of the middle-out list into the item_middle_out layout.
 * BaseQuickAdapter calls convert once per row as it is shown, passing that row's ListBean. convert
 * fills in the user's name, phone, superior, order count and the four summed price and fee totals,
 * then loads the avatar. Taps on rl_show and ll_user_msg are registered as child clicks, so the
 * host's child-click listener receives them.
 */
package com.example.shopmrt.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.example.shopmrt.root.MiddleCollectListRoot;
import com.example.shopmrt.utils.ImgUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MyMiddleOutAdapter extends BaseQuickAdapter<MiddleCollectListRoot.DataBean.ListBean, BaseViewHolder> {
    private Context mContext;
    private MyMiddleOutOrderAdapter adapterOrder;
    private RecyclerView rvOrder;
    private MyMiddleOutOrderAdapter.ItemClick itemClick;

    /**
     * Stores the context that convert later uses for image loading; item_middle_out is the row
     * layout inflated for every item.
     */
    public MyMiddleOutAdapter(Context context, MyMiddleOutOrderAdapter.ItemClick itemClick, @Nullable List<MiddleCollectListRoot.DataBean.ListBean> data) {
        super(R.layout.item_middle_out, data);
        this.mContext = context;
        this.itemClick = itemClick;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MiddleCollectListRoot.DataBean.ListBean item) {
        try {
            AutoUtils.autoSize(helper.itemView);
            // Labels are concatenated in front of the values, so a getter that returns a null
            // object shows the label followed by "null".
            helper.setText(R.id.tv_user_nick, item.getName())
                    .setText(R.id.tv_total_collect, "总收价:" + item.getAllShouPrice())
                    .setText(R.id.tv_total_out, "总交价:" + item.getAllJiaoPrice())
                    .setText(R.id.tv_total_fee, "总运费险:" + item.getUserPostInsurance())
                    .setText(R.id.tv_total_fee2, "总运费:" + item.getUserPostFee())
                    .setText(R.id.tv_examine_nick, item.getSuperior())
                    .setText(R.id.tv_num_all, "订单总数:" + item.getUserNumber())
                    .setText(R.id.tv_user_phone, item.getPhone())
                    .addOnClickListener(R.id.rl_show)
                    .addOnClickListener(R.id.ll_user_msg);
            // The avatar loads last, so an exception in any setText above also skips the image.
            ImgUtils.loaderSquare(mContext, item.getAvator(), helper.itemView.findViewById(R.id.iv_user_img));
        } catch (Exception e) {
            // Binding errors are printed and swallowed. A failing row keeps whatever was set
            // before the failure, possibly stale text from a recycled view, and the list does not
            // crash.
            e.printStackTrace();
        }
    }
}
