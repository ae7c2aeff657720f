/*
 * Shows detail images scaled to the full screen width with their aspect ratio kept. Each row first
 * loads the bitmap with Glide to learn its size, then sizes the view and loads the image into it.
 * A tag keeps the result off a row that was reused before the load returned.
 */
package com.example.shopmrt.adapter;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.utils.ImgUtils;
import com.example.shopmrt.utils.ToastUtils;

import java.util.List;

public class MyRlImgDetailAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private BaseActivity mContext;
    private int w;

    public MyRlImgDetailAdapter(BaseActivity mContext, List<String> data) {
        super(R.layout.item_rl_imgg, data);
        this.mContext = mContext;

        w = mContext.getWindowManager().getDefaultDisplay().getWidth();

    }

    @Override
    protected void convert(final BaseViewHolder helper, final String item) {
        try {
            // The url is stored as a tag before the asynchronous load starts, so the callback can
            // tell whether this holder still shows the same url.
            helper.getView(R.id.iv).setTag(R.id.iv, item);
            Glide.with(mContext).asBitmap()
                    .load(item)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // Height follows the bitmap's ratio. With a 1080-pixel screen and an
                            // 800x1200 image, it is 1080*1200/800 = 1620.
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, w * resource.getHeight() / resource.getWidth());
                            Log.e("convert", "convert----------item-----" + item + "-----w----" + w + "----height------" + (w * resource.getHeight() / resource.getWidth()));


                            ImageView img = helper.getView(R.id.iv);
                            if (!item.equals(img.getTag(R.id.iv))) return;   //行已换绑别的图片
                            img.setLayoutParams(lp);
                            ImgUtils.loader(mContext, item, img);
                        }
                    });


            // The number shown is the raw adapter position, so the first row shows 0.
            helper.setText(R.id.tv_num, helper.getAdapterPosition() + "");


        } catch (Exception e) {
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }


}
