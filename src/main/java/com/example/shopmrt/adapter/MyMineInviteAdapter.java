/*
 * Shows one invite code per row in the item_mine_invite layout and registers tv_copy as a child
 * click. The host's child-click listener handles the copy action.
 */
package com.example.shopmrt.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.example.shopmrt.root.InviteListRoot;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MyMineInviteAdapter extends BaseQuickAdapter<InviteListRoot.DataBean, BaseViewHolder> {
    private Context mContext;

    public MyMineInviteAdapter(Context context, @Nullable List<InviteListRoot.DataBean> data) {
        super(R.layout.item_mine_invite, data);
        this.mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final InviteListRoot.DataBean item) {
        try {
            AutoUtils.autoSize(helper.itemView);
            // Only the code text is bound; the copy button relies on the host reading the code
            // from the item at the clicked position.
            helper.setText(R.id.tv_invite_num, item.getInviteCode())
                    .addOnClickListener(R.id.tv_copy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
