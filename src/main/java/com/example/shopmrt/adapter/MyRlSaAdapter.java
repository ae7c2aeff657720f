/*
 * Shows each saved delivery address with name, phone and a one-line address made of province,
 * city, county and street, and marks the default address. Taps on the set-default, edit and delete
 * areas are registered as child clicks for the adapter's child-click listener.
 */
package com.example.shopmrt.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.example.shopmrt.root.AddressRoot;
import com.example.shopmrt.utils.ToastUtils;

import java.util.List;

/**
 * 6我的---收货地址
 */
public class MyRlSaAdapter extends BaseQuickAdapter<AddressRoot.DataBean, BaseViewHolder> {
    private Context mContext;

    public MyRlSaAdapter(Context mContext, List<AddressRoot.DataBean> data) {
        super(R.layout.item_rl_sa, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressRoot.DataBean item) {
        try {
            helper.setText(R.id.tv_name, item.getFullName())
                    .setText(R.id.tv_tel, item.getPhone())
                    .setText(R.id.tv_address, item.getProvince() + " " + item.getCity() + " " + item.getCounty() + " " + item.getAddress())
                    .setTextColor(R.id.tv_mrdz, item.getDefaultValue() == 0 ? mContext.getResources().getColor(R.color.red) : mContext.getResources().getColor(R.color.grey_33))
                    .addOnClickListener(R.id.ll_mrdz)
                    .addOnClickListener(R.id.ll_edit)
                    .addOnClickListener(R.id.ll_del);
            ((ImageView) helper.getView(R.id.iv_mrdz)).setImageResource(item.getDefaultValue() == 0 ? R.mipmap.morenhong : R.mipmap.moren);

        } catch (Exception e) {
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }
}
