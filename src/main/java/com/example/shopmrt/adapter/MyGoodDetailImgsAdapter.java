/*
 * Shows each detail image at full screen width, with the height scaled to the bitmap's aspect
 * ratio. It first fetches the bitmap through Glide only to learn its size. It then sizes the
 * ImageView and loads the same URL into it through ImgUtils. A view tag set before the fetch lets
 * the callback drop results for a row that has since been rebound.
 */
package com.example.shopmrt.adapter;

import android.app.Activity;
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
import com.example.shopmrt.root.GoodDetailRoot;
import com.example.shopmrt.utils.ImgUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MyGoodDetailImgsAdapter extends BaseQuickAdapter<GoodDetailRoot.DataBean.DetailImgsBean, BaseViewHolder> {
    private Activity mContext;
    /**
     * Display width in pixels, read once in the constructor; it does not follow later width
     * changes.
     */
    int w;
    public MyGoodDetailImgsAdapter(Activity mContext, List<GoodDetailRoot.DataBean.DetailImgsBean> data) {
        super(R.layout.item_good_detail_img, data);
        this.mContext = mContext;
        w= mContext.getWindowManager().getDefaultDisplay().getWidth();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final GoodDetailRoot.DataBean.DetailImgsBean item) {
        try {
            AutoUtils.autoSize(helper.itemView);
            Log.e("MyGoodDetailImgsAdapter", "imgUrl--http://www.shop.example"+item.getImgurl());
            // The tag is keyed by the view's own id and holds the item, marking which bind is
            // current.
            helper.getView(R.id.iv_detail_img).setTag(R.id.iv_detail_img, item);
            Glide.with(mContext).asBitmap().load("http://www.shop.example"+item.getImgurl()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // Example: w 1080 and a 750x1500 bitmap give 1080*1500/750 = 2160. Multiplying
                    // before the integer divide keeps the most precision. This callback runs after
                    // convert returns, so its errors are outside convert's try.
                    Log.e("height", "height------------"+w*resource.getHeight()/resource.getWidth());
                    // scale the image to the screen width, keeping its aspect ratio
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w*resource.getHeight()/resource.getWidth());
                    ImageView imageView = helper.getView(R.id.iv_detail_img);
                    // Compared by reference, so only the very same item object counts as current.
                    if (imageView.getTag(R.id.iv_detail_img) != item) return;   //行已换绑别的图片
                    imageView.setLayoutParams(params);
                    // The second load goes through ImgUtils into the now-sized view, using the
                    // same host prefix and path.
                    ImgUtils.loader(mContext,"http://www.shop.example"+item.getImgurl(),imageView);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
