/*
 * Binds the goods behind one team member's performance, one AcieveTeamDetailListRoot item per row:
 * product name, spec, quantity, performance amount, time and product image.
 */
package com.example.shopmrt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.example.shopmrt.root.AcieveTeamDetailListRoot;
import com.example.shopmrt.utils.ImgUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MyAchieveTeamDetailAdapter extends BaseQuickAdapter<AcieveTeamDetailListRoot.DataBean.ListBean, BaseViewHolder> {
    private Context mContext;

    public MyAchieveTeamDetailAdapter(Context mContext, List<AcieveTeamDetailListRoot.DataBean.ListBean> data) {
        super(R.layout.item_achieve_team_detail, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final AcieveTeamDetailListRoot.DataBean.ListBean item) {
        // Binding errors are caught and only printed.
        try {
            AutoUtils.autoSize(helper.itemView);

            // The quantity gets an "x" prefix, so a total of "3" shows as "x3".
            helper.setText(R.id.tv_good_name, item.getName())
                    .setText(R.id.tv_good_spec, "规格:" + item.getSpec())
                    .setText(R.id.tv_good_num, "x" + item.getTotal())
                    .setText(R.id.tv_good_money_get, "业绩:" + item.getPrice())
                    .setText(R.id.tv_good_time, item.getCreateAt());
            // The spec text is set first and then hidden when empty. With a null spec the row
            // holds "规格:null", but the view is GONE.
            helper.itemView.findViewById(R.id.tv_good_spec).setVisibility(TextUtils.isEmpty(item.getSpec()) ? View.GONE : View.VISIBLE);

            // The product's imgurl is loaded into the view with id iv_user_img.
            ImgUtils.loaderSquare(mContext, item.getImgurl(), helper.itemView.findViewById(R.id.iv_user_img));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
