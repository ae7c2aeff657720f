/*
 * Binds search-result goods rows the same way as the plain goods list, reusing item_goods_list,
 * but reads GoodsListSearchRoot items, whose sales count comes from getNumSale.
 */
package com.example.shopmrt.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.example.shopmrt.root.GoodsListSearchRoot;
import com.example.shopmrt.utils.ImgUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MyGoodsListSearchAdapter extends BaseQuickAdapter<GoodsListSearchRoot.DataBean.ListBean, BaseViewHolder> {
    private Context mContext;
    int w;
    public MyGoodsListSearchAdapter(Context mContext, List<GoodsListSearchRoot.DataBean.ListBean> data) {
        super(R.layout.item_goods_list, data);
        this.mContext = mContext;
        // Half the screen width minus 30 pixels, e.g. 720 gives 330. It is computed once and not
        // read in convert.
        w = mContext.getResources().getDisplayMetrics().widthPixels / 2-30;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final GoodsListSearchRoot.DataBean.ListBean item) {
        try {
            AutoUtils.autoSize(helper.itemView);
            helper.setText(R.id.tv_good_name, item.getName())
                    .setText(R.id.tv_good_price, "¥" + item.getPrice())
                    .setText(R.id.tv_good_sale_num, "销量：" + item.getNumSale());
            // Any failure in setting text or loading the image is only printed, so the row may
            // stay partly filled.
            ImgUtils.loaderSquare(mContext, item.getImgurl(), helper.getView(R.id.iv_good_img));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
