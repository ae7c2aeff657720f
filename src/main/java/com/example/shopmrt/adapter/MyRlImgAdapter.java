/*
 * Shows a list of image urls and loads each one into the row's image view as a square through
 * ImgUtils.
 */
package com.example.shopmrt.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.example.shopmrt.utils.ImgUtils;
import com.example.shopmrt.utils.ToastUtils;

import java.util.List;

public class MyRlImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context mContext;

    public MyRlImgAdapter(Context mContext, List<String> data) {
        super(R.layout.item_rl_img, data);
        this.mContext = mContext;

    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        try {
            ImgUtils.loaderSquare(mContext, item, helper.getView(R.id.iv));

        } catch (Exception e) {
            // A failure while binding is shown as a toast with the exception message and is also
            // printed.
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }


}
