/*
 * Binds one row of the personal performance list from AchievePersonListRoot items into the
 * item_achieve_team layout, showing name, total sales, order count, level and avatar.
 */
package com.example.shopmrt.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.example.shopmrt.root.AchievePersonListRoot;
import com.example.shopmrt.utils.ImgUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MyAchievePersonAdapter extends BaseQuickAdapter<AchievePersonListRoot.DataBean.ListBean, BaseViewHolder> {
    private Context mContext;

    public MyAchievePersonAdapter(Context mContext, List<AchievePersonListRoot.DataBean.ListBean> data) {
        super(R.layout.item_achieve_team, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, AchievePersonListRoot.DataBean.ListBean item) {
        // Any exception while binding is only printed, so a bad item leaves its row partly filled
        // instead of crashing the list.
        try {
            AutoUtils.autoSize(helper.itemView);
            // Clicks on tv_detail are reported through the host's item child click listener. The
            // level label maps 0, 1, 2 and 9 to tier names and anything else to 未知; level 9 shows
            // "(平台)".
            helper.addOnClickListener(R.id.tv_detail)
                    .setText(R.id.tv_user_nick, item.getName())//昵称
                    .setText(R.id.tv_total_money, "总业绩:" + item.getPrice())
                    .setText(R.id.tv_num_order, "订单总数:" + item.getNum())
                    .setText(R.id.tv_level, "(" + (item.getLevel() == 0 ? "分销商" : (item.getLevel() == 1 ? "核心" : (item.getLevel() == 2 ? "联创" : (item.getLevel() == 9 ? "平台" : "未知")))) + ")");

            ImgUtils.loaderSquare(mContext, item.getAvator(), helper.itemView.findViewById(R.id.iv_user_img));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
