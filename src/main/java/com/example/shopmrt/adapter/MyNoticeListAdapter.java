/*
 * Binds each system notice into the item_rl_notice layout, showing only its title. If binding
 * fails, the exception message appears as a toast.
 */
package com.example.shopmrt.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.example.shopmrt.root.HomeSystemNoticeRoot;
import com.example.shopmrt.utils.ToastUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MyNoticeListAdapter extends BaseQuickAdapter<HomeSystemNoticeRoot.DataBean.ListBean, BaseViewHolder> {
    private Context mContext;

    public MyNoticeListAdapter(Context context, @Nullable List<HomeSystemNoticeRoot.DataBean.ListBean> data) {
        super(R.layout.item_rl_notice, data);
        this.mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final HomeSystemNoticeRoot.DataBean.ListBean item) {
        try {
            AutoUtils.autoSize(helper.itemView);
            // Only the title is set; other fields of the notice are not displayed by this row.
            helper.setText(R.id.tv_title, item.getTitle());
        } catch (Exception e) {
            // The toast shows e.getMessage(), which may be null for some exceptions, before the
            // stack trace is printed.
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }
}
