/*
 * Loads banner images with Glide, casting each path object to a String and drawing it into the
 * given ImageView.
 */
package com.example.shopmrt.glideimagegetter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class MyLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load((String)path).into(imageView);
    }




}
