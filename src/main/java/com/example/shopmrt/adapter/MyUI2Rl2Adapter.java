/*
 * Binds the sub-category grid; each row shows its name and an icon loaded through
 * ImgUtils.loaderSquare.
 */
package com.example.shopmrt.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.example.shopmrt.root.ClassBigListRoot;
import com.example.shopmrt.utils.ImgUtils;
import com.example.shopmrt.utils.ToastUtils;

import java.util.List;

public class MyUI2Rl2Adapter extends BaseQuickAdapter<ClassBigListRoot.DataBean.ListBean, BaseViewHolder> {
    private Context mContext;

    public MyUI2Rl2Adapter(Context mContext, List<ClassBigListRoot.DataBean.ListBean> data) {
        //第一个参数是数据布局，第二个是集合
        super(R.layout.item_rl_ui2_detail, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassBigListRoot.DataBean.ListBean item) {
        try {

            helper.setText(R.id.tv_name,item.getName())
            ;
            // The icon loads after the name is set, so an exception from setText skips the icon
            // for that row.
            ImgUtils.loaderSquare(mContext, item.getIcon(), helper.getView(R.id.iv));
        } catch (Exception e) {
            // Any exception is shown as a toast with its message and printed, instead of stopping
            // the list.
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }
}
