/*
 * Binds the left-hand category menu, one name per row. The item's isShow flag marks a row as
 * selected with red text, a visible red marker and bold style, while unselected rows get black,
 * normal-weight text.
 */
package com.example.shopmrt.adapter;

import android.content.Context;
import android.os.Build;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.example.shopmrt.root.ClassListRoot;
import com.example.shopmrt.utils.ToastUtils;

import java.util.List;

public class MyUI2Rl1Adapter extends BaseQuickAdapter<ClassListRoot.DataBean, BaseViewHolder> {
    private Context mContext;

    public MyUI2Rl1Adapter(Context mContext, List<ClassListRoot.DataBean> data) {
        //第一个参数是数据布局，第二个是集合
        super(R.layout.item_rl_ui2_menu, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassListRoot.DataBean item) {
        try {
            boolean isShow = item.isShow();//是否选中
            helper.setText(R.id.tv_name,item.getName())
                    .setTextColor(R.id.tv_name, mContext.getResources().getColor(isShow?R.color.red:R.color.black))
                    .setVisible(R.id.view_red,isShow)//红色标记
                    .setBackgroundColor(R.id.fl,mContext.getResources().getColor(R.color.white));//背景色

            TextView t= helper.itemView.findViewById(R.id.tv_name);
            // The setTextAppearance overload without a Context exists only from API 23; older
            // devices use the overload that takes a Context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                t.setTextAppearance(isShow?R.style.textBold: R.style.textNormal);
            } else {
                t.setTextAppearance(mContext.getApplicationContext(), isShow?R.style.textBold: R.style.textNormal);
            }
        } catch (Exception e) {
            // Failures are shown to the user as a toast with the exception message, as well as
            // printed.
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }
}
