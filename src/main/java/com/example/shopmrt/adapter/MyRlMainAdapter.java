/*
 * Shows entries built from maps, each with a title text and a drawable.
 */
package com.example.shopmrt.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.HashMap;
import java.util.List;

public class MyRlMainAdapter extends BaseQuickAdapter<HashMap<String, String>, BaseViewHolder> {
    private Context mContext;

    public MyRlMainAdapter(Context mContext, List<HashMap<String, String>> data) {
        super(R.layout.item_rl_main, data);
        this.mContext = mContext;

    }

    @Override
    protected void convert(BaseViewHolder helper, final HashMap<String, String> item) {
        try {
            AutoUtils.autoSize(helper.itemView);

            // The img value must be a drawable resource id written as a decimal string. A
            // non-numeric or missing value makes parseInt throw, and the catch only prints that
            // exception.
            helper.setText(R.id.tv, item.get("title"))
                    .setImageResource(R.id.iv, Integer.parseInt(item.get("img")));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
