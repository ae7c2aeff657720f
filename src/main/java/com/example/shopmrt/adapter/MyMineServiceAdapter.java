/*
 * Binds each service entry into the item_rl_main layout: title, image and a count badge. The badge
 * is hidden when the count is zero or below and capped at "99+".
 */
package com.example.shopmrt.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.example.shopmrt.root.MineServiceRoot;
import com.example.shopmrt.utils.ImgUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MyMineServiceAdapter extends BaseQuickAdapter<MineServiceRoot.DataBean, BaseViewHolder> {
    private Context mContext;

    public MyMineServiceAdapter(Context context, @Nullable List<MineServiceRoot.DataBean> data) {
        super(R.layout.item_rl_main, data);
        this.mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MineServiceRoot.DataBean item) {
        try {
            AutoUtils.autoSize(helper.itemView);
            // The badge is visible only for counts above 0. Its text is still set for 0 or less,
            // but stays hidden.
            helper.itemView.findViewById(R.id.tv_num).setVisibility(item.getNum() > 0 ? View.VISIBLE : View.GONE);
            // Counts above 99 are capped: 150 shows "99+", 99 shows "99", and 5 shows "5".
            helper.setText(R.id.tv, item.getTitle())
                    .setText(R.id.tv_num, item.getNum() > 99 ? "99+" : String.valueOf(item.getNum()));
            ImgUtils.loaderSquare(mContext, item.getImg(), helper.getView(R.id.iv));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
