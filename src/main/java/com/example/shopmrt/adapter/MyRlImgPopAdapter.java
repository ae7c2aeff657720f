/*
 * Shows image slots built from maps. Slots tagged 1 show a local file with its iv_del view
 * visible, and other slots show a fixed placeholder picture with iv_del hidden.
 */
package com.example.shopmrt.adapter;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.utils.ImgUtils;
import com.example.shopmrt.utils.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class MyRlImgPopAdapter extends BaseQuickAdapter<HashMap<String, String>, BaseViewHolder> {
    private BaseActivity mContext;
    private int width;
    private FrameLayout.LayoutParams lp1;
    private FrameLayout.LayoutParams lp2;


    public MyRlImgPopAdapter(BaseActivity mContext, List<HashMap<String, String>> data) {
        super(R.layout.item_rl_pop_image, data);
        this.mContext = mContext;

        //获取屏幕宽度
        width = mContext.getWindowManager().getDefaultDisplay().getWidth();
        // Sizes use integer math on width/720. A 1080-pixel screen gives a 1080*150/720 = 225
        // frame around a 1080*140/720 = 210 image, both centered and shared by every row.
        lp1 = new FrameLayout.LayoutParams(width * 150 / 720, width * 150 / 720);
        lp1.gravity = Gravity.CENTER;
        lp2 = new FrameLayout.LayoutParams(width * 140 / 720, width * 140 / 720);
        lp2.gravity = Gravity.CENTER;
    }

    @Override
    protected void convert(BaseViewHolder helper, HashMap<String, String> item) {
        try {
            helper.getView(R.id.fl_v).setLayoutParams(lp1);
            helper.getView(R.id.iv_img).setLayoutParams(lp2);

            // Each map needs a tag key. Without it, get returns null, the equals call throws, and
            // the catch shows a toast instead of binding the row.
            helper.addOnClickListener(R.id.iv_del)
                    .setVisible(R.id.iv_del, item.get("tag").equals("1"));
            if (item.get("tag").equals("1"))
                ImgUtils.loaderSquare(mContext, new File(item.get("img")), helper.getView(R.id.iv_img));
            else
                helper.setImageResource(R.id.iv_img, R.mipmap.baojingxiangji);

        } catch (Exception e) {
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }


}
