/*
 * Binds home recommendation rows. Each row gets an animated sold-percentage bar, the product name,
 * the price and a sold label. It then starts a bitmap load; once that load is ready, the image
 * view is resized to a square of width w and the same URL is handed to ImgUtils.loaderSquare. The
 * tag set on the image view before the load lets the callback check whether the row still shows
 * the same item. Any exception during binding is printed, and the row stays as far as it got.
 */
package com.example.shopmrt.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.example.shopmrt.root.HomeRecommendListRoot;
import com.example.shopmrt.utils.ImgUtils;
import com.moos.library.HorizontalProgressView;
import com.zhy.autolayout.utils.AutoUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class MyHomeRecommendAdapter extends BaseQuickAdapter<HomeRecommendListRoot.DataBean.ListBean, BaseViewHolder> {

    private Context mContext;
    /**
     * Overwritten on every bind, so it only refers to the progress view of the most recently bound
     * row.
     */
    private HorizontalProgressView hpv;
    int w;

    public MyHomeRecommendAdapter(Context mContext, @Nullable List<HomeRecommendListRoot.DataBean.ListBean> list) {
        super(R.layout.item_home_recommend, list);
        this.mContext = mContext;

        // Square image side, computed once per adapter. For example, a 1080-pixel-wide screen
        // gives 1080 / 2 - 30 = 510 pixels.
        w = mContext.getResources().getDisplayMetrics().widthPixels / 2 - 30;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeRecommendListRoot.DataBean.ListBean item) {
        try {
            AutoUtils.autoSize(helper.itemView);

            hpv = helper.itemView.findViewById(R.id.hpv);
            hpv.setStartProgress(0f);
            BigDecimal b1 = new BigDecimal(item.getNumSale());
            BigDecimal b2 = new BigDecimal(item.getStock());
            BigDecimal b3 = b1.add(b2);
            // Sold share is numSale / (numSale + stock), rounded half-up to two decimals, times
            // 100, truncated to int. For example, sold 3 and stock 7 give 0.30 and then 30. A zero
            // total gives 0, because BigDecimal.divide throws ArithmeticException on a zero
            // divisor.
            int percent = b3.signum() == 0 ? 0 : (int) (new BigDecimal(item.getNumSale()).divide(b3, 2, RoundingMode.HALF_UP).floatValue() * 100);
            hpv.setEndProgress(percent);
            hpv.startProgressAnimation();

            helper.setText(R.id.tv_good_name, item.getName())
                    .setText(R.id.tv_good_price, "¥" + item.getPrice())
                    .setText(R.id.tv_hpv, "已售" + percent + "%");
            // Records which item this image view is bound to, so a late load callback can compare
            // against it.
            helper.getView(R.id.iv_good_img).setTag(R.id.iv_good_img, item);
            Glide.with(mContext)
                    .asBitmap()
                    .load(item.getImgurl())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            Log.e("height", "w------------" + w);
                            ImageView iv = helper.getView(R.id.iv_good_img);
                            // Rows are recycled, so the callback may arrive after the holder was
                            // rebound. The reference comparison with the captured item skips
                            // resizing a view that now shows another product.
                            if (iv.getTag(R.id.iv_good_img) != item) return;   //行已换绑别的商品
                            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(w, w);
                            iv.setLayoutParams(linearParams);
                            // The decoded bitmap is only used as a readiness signal; the picture
                            // shown comes from this second load through ImgUtils.
                            ImgUtils.loaderSquare(mContext, item.getImgurl(), iv);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
