/*
 * Pages through a list of image URLs. Each page is a new PhotoView loaded through ImgUtils. A tap
 * ends the host activity with its exit transition, and a long press opens PopupSaveImg for that
 * page's URL. Pages are added to and removed from the container directly. Because getItemPosition
 * returns POSITION_NONE, the pager rebuilds every page whenever notifyDataSetChanged is called.
 */
package com.example.shopmrt.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.example.shopmrt.R;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.popup.PopupSaveImg;
import com.example.shopmrt.utils.ImgUtils;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class MyImageAdapter extends PagerAdapter {

    public static final String TAG = "MyImageAdapter";

    private List<String> imageUrls;
    private Context mContext;
    private BaseActivity activity;

    public MyImageAdapter(ArrayList<String> imageUrls, Context mContext, BaseActivity activity) {
        this.imageUrls = imageUrls;
        this.mContext = mContext;
        this.activity = activity;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The pager only asks for positions below getCount, so the index stays within imageUrls.
        final String url = imageUrls.get(position);
        PhotoView photoView = new PhotoView(mContext);
        ImgUtils.loaderSquare(mContext, url, photoView);
        container.addView(photoView);

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finishAfterTransition();
            }
        });
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The popup receives the hosting activity, the activity_order_all layout id and
                // this page's URL; onStart displays it.
                PopupSaveImg popupSaveImg = new PopupSaveImg(activity, R.layout.activity_order_all, url);
                popupSaveImg.onStart();
                return false;
            }
        });

        return photoView;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of throwing.
        return imageUrls != null ? imageUrls.size() : 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the PhotoView returned by instantiateItem, which makes the cast to View
        // valid.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object returned by instantiateItem is the page view itself, so an identity check
        // is enough.
        return view == object;
    }
}
