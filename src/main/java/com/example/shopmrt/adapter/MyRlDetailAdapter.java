/*
 * Shows product parameters. Each row holds a parameter name and a nested vertical list of its
 * values, rendered by MyRlTextAdapter.
 */
package com.example.shopmrt.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.example.shopmrt.root.ParamRoot;
import com.example.shopmrt.utils.ToastUtils;

import java.util.List;

public class MyRlDetailAdapter extends BaseQuickAdapter<ParamRoot, BaseViewHolder> {
    private Context mContext;

    public MyRlDetailAdapter(Context mContext, List<ParamRoot> data) {
        super(R.layout.item_rl_detail, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, ParamRoot item) {
        try {
            helper.setText(R.id.tv_text, item.getName());

            // A new nested adapter and layout manager are built on every bind, so a recycled row
            // shows the values of the item it is now bound to.
            MyRlTextAdapter myRlTextAdapter = new MyRlTextAdapter(mContext, item.getValue());

            RecyclerView rl = helper.getView(R.id.rl);
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            rl.setLayoutManager(manager);
            rl.setAdapter(myRlTextAdapter);


        } catch (Exception e) {
            // Errors while binding are shown as a toast with the exception message.
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }
}
