/*
 * Shows one product specification per row: its name, its spec text, the buy count prefixed with
 * "X", the price prefixed with "￥", and a square image loaded from the icon address.
 */
package com.example.shopmrt.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.example.shopmrt.root.GoodDetailRoot;
import com.example.shopmrt.utils.ImgUtils;
import com.example.shopmrt.utils.ToastUtils;

import java.util.List;

/**
 * 商品规格列表
 */
public class MyRlOrderAdapterCopy extends BaseQuickAdapter<GoodDetailRoot.DataBean.ProductListBean, BaseViewHolder> {

    private Context mContext;

    public MyRlOrderAdapterCopy(Context context, List<GoodDetailRoot.DataBean.ProductListBean> data) {
        super(R.layout.item_rl_order, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodDetailRoot.DataBean.ProductListBean item) {
        // Any exception thrown while binding is caught, its message is shown as a toast and its
        // stack trace is printed, so one bad row does not stop the list.
        try {
            helper.setText(R.id.tv_title, item.getName())
                    .setText(R.id.tv_spec, item.getSpec())
                    .setText(R.id.tv_num, "X" + item.getBuyNum())
                    .setText(R.id.tv_price, "￥" + item.getPrice());
            //设置图片
            ImgUtils.loaderSquare(mContext, item.getIcon(), helper.getView(R.id.iv_tx));
        } catch (Exception e) {
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }
}
