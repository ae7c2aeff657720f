/*
 * Gives the banner an ImageLoader that loads each image through Glide.
 */
package com.example.shopmrt.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图图片加载
 */
public class PicassoImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // path goes to Glide unchanged.
        Glide.with(context).load(path).into(imageView);
    }
}
