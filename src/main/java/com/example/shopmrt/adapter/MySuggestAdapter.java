/*
 * Shows the user's feedback entries with creation time, content and a reply state that depends
 * only on whether a reply text exists.
 */
package com.example.shopmrt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.example.shopmrt.root.SuggestListRoot;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MySuggestAdapter extends BaseQuickAdapter<SuggestListRoot.DataBean.ListBean, BaseViewHolder> {
    private Context mContext;

    public MySuggestAdapter(Context mContext, List<SuggestListRoot.DataBean.ListBean> data) {
        //第一个参数是数据布局，第二个是集合
        super(R.layout.item_suggest_list, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, SuggestListRoot.DataBean.ListBean item) {
        // Any exception during binding is printed, and the remaining setters for that row are
        // skipped.
        try {
            AutoUtils.autoSize(helper.itemView);//自适应

            // TextUtils.isEmpty treats both null and "" as no reply. With no reply, the reply
            // block is hidden and the status reads "未回复" in red. Otherwise the block shows and the
            // status reads "已回复" in the agree colour.
            helper.itemView.findViewById(R.id.ll_reply).setVisibility(TextUtils.isEmpty(item.getReply()) ? View.GONE : View.VISIBLE);

            helper.setText(R.id.tv_time, item.getCreateAt())
                    .setText(R.id.tv_status, TextUtils.isEmpty(item.getReply()) ? "未回复" : "已回复")
                    .setTextColor(R.id.tv_status, mContext.getResources().getColor(TextUtils.isEmpty(item.getReply()) ? R.color.red : R.color.agree))
                    .setText(R.id.tv_content, item.getContent())//内容
                    .setText(R.id.tv_reply, item.getReply());//回复内容
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
