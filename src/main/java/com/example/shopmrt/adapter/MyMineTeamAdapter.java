/*
 * Binds each team member into the item_mine_team layout. It shows the name, a level label, a fixed
 * count text, the first ten characters of the creation time and the avatar.
 */
package com.example.shopmrt.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.example.shopmrt.root.MineTeamRoot;
import com.example.shopmrt.utils.ImgUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MyMineTeamAdapter extends BaseQuickAdapter<MineTeamRoot.DataBean.ListBean, BaseViewHolder> {
    private Context mContext;

    public MyMineTeamAdapter(Context context, @Nullable List<MineTeamRoot.DataBean.ListBean> data) {
        super(R.layout.item_mine_team, data);
        this.mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MineTeamRoot.DataBean.ListBean item) {
        try {
            AutoUtils.autoSize(helper.itemView);
            // Level 0, 1 and 2 map to their labels; any other value shows "未知". The count text is
            // always "人数:0". substring(0, 10) throws if createAt is null or shorter than ten
            // characters, and the avatar is then skipped.
            helper.setText(R.id.tv_user_nick, item.getName())
                    .setText(R.id.tv_user_level, "(" + (item.getLevel() == 0 ? "分销商" : item.getLevel() == 1 ? "核心" : item.getLevel() == 2 ? "联创" : "未知") + ")")
                    .setText(R.id.tv_total_money, "人数:" + 0)
                    .setText(R.id.tv_time, item.getCreateAt().substring(0, 10));

            ImgUtils.loaderSquare(mContext, item.getAvator(), helper.itemView.findViewById(R.id.iv_user_img));
        } catch (Exception e) {
            // Exceptions are printed only, so a member with a bad createAt keeps the name and
            // level texts but no time or avatar.
            e.printStackTrace();
        }
    }
}
