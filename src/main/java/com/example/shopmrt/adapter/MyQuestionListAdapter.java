/*
 * Binds the user's own question list into the notice row layout, showing only each question's
 * title.
 */
package com.example.shopmrt.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.example.shopmrt.root.MineQuestionListRoot;
import com.example.shopmrt.utils.ToastUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MyQuestionListAdapter extends BaseQuickAdapter<MineQuestionListRoot.DataBean.ListBean, BaseViewHolder> {
    private Context mContext;

    public MyQuestionListAdapter(Context mContext, List<MineQuestionListRoot.DataBean.ListBean> data) {
        super(R.layout.item_rl_notice, data);
        this.mContext = mContext;

    }

    @Override
    protected void convert(BaseViewHolder helper, MineQuestionListRoot.DataBean.ListBean item) {
        try {

            // Every bind rescales the row for the current screen before its title is filled in.
            AutoUtils.autoSize(helper.itemView);

            helper.setText(R.id.tv_title, item.getTitle());

        } catch (Exception e) {
            // A failure while binding is reported to the user as a toast with the exception
            // message and is also printed.
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }


}
