/*
 * Binds intro entries where each row layout holds two copies of the title, intro text and image.
 * Both copies get the same data, and the row's adapter position decides which copy is visible, so
 * consecutive rows alternate between the ll_black and ll_white variants. Exceptions are printed
 * and leave the row partly bound.
 */
package com.example.shopmrt.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.example.shopmrt.root.AboutTxtListRoot;
import com.example.shopmrt.utils.ImgUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MyHomeTeamIntroAdapter extends BaseQuickAdapter<AboutTxtListRoot.DataBean.ListBean, BaseViewHolder> {

    private Context mContext;
    /**
     * Holds the same list reference passed to the superclass; nothing in this class reads it.
     */
    private List<AboutTxtListRoot.DataBean.ListBean> data;

    public MyHomeTeamIntroAdapter(Context mContext, @Nullable List<AboutTxtListRoot.DataBean.ListBean> data) {
        super(R.layout.item_team_intro, data);
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, AboutTxtListRoot.DataBean.ListBean item) {
        try {
            AutoUtils.autoSize(helper.itemView);
            // The tv_about_time views receive the intro text, not a time value.
            helper.setText(R.id.tv_about_title, item.getTitle())
                    .setText(R.id.tv_about_time, item.getIntro())
                    .setText(R.id.tv_about_title2, item.getTitle())
                    .setText(R.id.tv_about_time2, item.getIntro());
            ImageView iv = helper.getView(R.id.iv_about_img);
            ImgUtils.loaderSquare(mContext, item.getImg(), iv);
            ImageView iv2 = helper.getView(R.id.iv_about_img2);
            ImgUtils.loaderSquare(mContext, item.getImg(), iv2);
            // Positions 0, 2, 4 show ll_black, and 1, 3 show ll_white. Both branches set both
            // visibilities because a recycled holder keeps whatever the previous row set.
            // getAdapterPosition returns -1 when the holder has no position, and -1 % 2 is -1, so
            // that case takes the white branch.
            if (helper.getAdapterPosition() % 2 == 0) {
                helper.itemView.findViewById(R.id.ll_black).setVisibility(View.VISIBLE);
                helper.itemView.findViewById(R.id.ll_white).setVisibility(View.GONE);
            } else {
                helper.itemView.findViewById(R.id.ll_black).setVisibility(View.GONE);
                helper.itemView.findViewById(R.id.ll_white).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
