/*
 * Inflates one item_msg row per map in the list and only scales it for the screen. None of the
 * map's entries are written to the views, so every row shows the layout's own content.
 */
package com.example.shopmrt.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.HashMap;
import java.util.List;

public class MyMsgListAdapter extends BaseQuickAdapter<HashMap<String, String>, BaseViewHolder> {
    private Context mContext;

    public MyMsgListAdapter(Context context, @Nullable List<HashMap<String, String>> data) {
        super(R.layout.item_msg, data);
        this.mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final HashMap<String, String> item) {
        try {
            // autoSize is the only binding step; the item map is not read.
            AutoUtils.autoSize(helper.itemView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
