/*
 * Shows "about" rows from a list of string maps, reading the keys "title" and "title_sec"; a
 * missing key gives null text. The image depends only on position: the first row gets about_img
 * and every other row gets about_img2.
 */
package com.example.shopmrt.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;
import java.util.Map;

public class MyHomeAboutAdapter extends BaseQuickAdapter<Map<String, String>, BaseViewHolder> {
    private Context mContext;

    public MyHomeAboutAdapter(Context mContext, List<Map<String, String>> data) {
        super(R.layout.item_home_about, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Map<String, String> item) {
        try {
            AutoUtils.autoSize(helper.itemView);
            // getAdapterPosition is read at bind time. Only 0 picks about_img, so any other value,
            // including -1, gets about_img2.
            helper.setText(R.id.tv_title, item.get("title"))
                    .setText(R.id.tv_title_sec, item.get("title_sec"))
                    .setImageResource(R.id.iv_img, helper.getAdapterPosition() == 0 ? R.mipmap.about_img : R.mipmap.about_img2);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
