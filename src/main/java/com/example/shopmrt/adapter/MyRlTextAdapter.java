/*
 * Shows a list of parameter names and their values, one ParamRoot.ValueBean per item_rl_text row.
 */
package com.example.shopmrt.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.example.shopmrt.root.ParamRoot;
import com.example.shopmrt.utils.ToastUtils;

import java.util.List;

/**
 * 名称与值的文本列表
 */
public class MyRlTextAdapter extends BaseQuickAdapter<ParamRoot.ValueBean, BaseViewHolder> {
    private Context mContext;

    public MyRlTextAdapter(Context mContext, List<ParamRoot.ValueBean> data) {
        super(R.layout.item_rl_text, data);
        this.mContext = mContext;

    }

    /**
     * This constructor passes only the data. It sets no layout id of its own and leaves mContext
     * unset.
     */
    public MyRlTextAdapter(List<ParamRoot.ValueBean> data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ParamRoot.ValueBean item) {
        try {
            helper.setText(R.id.tv_name, item.getName())
                    .setText(R.id.tv_msg, item.getValue());
        } catch (Exception e) {
            // Binding errors are shown as a toast with the exception message and printed, not
            // rethrown, so one bad item does not stop the list.
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }
}
