/*
 * Recolours the goods page title as a NestedScrollView in the same CoordinatorLayout scrolls. On
 * every dependency change it looks up the title, back icon and banner in the parent. It then
 * compares the scroll view's top with half the banner's measured height; the back icon gets the
 * same image either way.
 */
package com.example.shopmrt.behavior;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.shopmrt.R;
import com.youth.banner.Banner;

/**
 * 商品可以动态化处理的Behavior
 * <p>
 * 因为涉及到 view的滚动 可以 用到滚动时的异动化处理。。。。所以 都采用了behavior
 */
public class GoodsBehavior extends CoordinatorLayout.Behavior<View> {

    public GoodsBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // CoordinatorLayout calls onDependentViewChanged only for views accepted here, so any
        // NestedScrollView sibling drives the recolouring.
        return dependency instanceof NestedScrollView;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {

        TextView titleView = parent.findViewById(R.id.tv_title);
        ImageView ivBack = parent.findViewById(R.id.iv_back);

        Banner banner = parent.findViewById(R.id.banner);

        //滚过banner一半高度时标题变为黑色
        boolean isChangeAlpha = dependency.getTop() <= (banner.getMeasuredHeight() / 2);

        ivBack.setImageResource(R.mipmap.back_good);
        // Example: a banner measured at 600 px gives a threshold of 300, so a top of 300 makes the
        // title black and 301 keeps it white.
        titleView.setTextColor(Color.parseColor(isChangeAlpha ? "#000000" : "#ffffff"));

        return super.onDependentViewChanged(parent, child, dependency);
    }
}
