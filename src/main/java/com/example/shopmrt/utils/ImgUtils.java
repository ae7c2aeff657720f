/*
 * Wraps Glide image loading into ImageViews, each loader first asking canLoad so no request starts
 * for a null context or an activity that is finishing or destroyed. The loaderSquare variants add
 * center cropping, and the one taking an int shows that same drawable resource both while loading
 * and on failure.
 */
package com.example.shopmrt.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * 图片加载
 */
public class ImgUtils {

    public static void loader(Context context, String url, ImageView iv) {
        if (canLoad(context)) {
            Glide.with(context).load(url).into(iv);
        }
    }

    public static void loaderSquare(Context context, String url, ImageView iv) {
        if (canLoad(context)) {
            Glide.with(context).load(url).apply(new RequestOptions().centerCrop()).into(iv);
        }
    }

    public static void loaderSquare(Context context, File file, ImageView iv) {
        if (canLoad(context)) {
            Glide.with(context).load(file).apply(new RequestOptions().centerCrop()).into(iv);
        }
    }

    public static void loaderSquare(Context context, String url, ImageView iv, int placeholder) {
        if (canLoad(context)) {
            Glide.with(context).load(url)
                    .apply(new RequestOptions().centerCrop().placeholder(placeholder).error(placeholder))
                    .into(iv);
        }
    }

    //页面已关闭时不再加载
    private static boolean canLoad(Context context) {
        if (context == null) {
            return false;
        }
        // Glide.with throws for a destroyed activity, so this check avoids a crash; any context
        // that is not an Activity, such as the application context, passes.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
