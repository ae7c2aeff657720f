/*
 * Switches the home sale header between light and dark as a NestedScrollView moves under the
 * banner. When the scroll view's top reaches half the banner ImageView's measured height, the back
 * arrow and title turn black, otherwise white. The three views are looked up in the parent again
 * on each change.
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

public class HomeSaleBehavior extends CoordinatorLayout.Behavior<View> {

    public HomeSaleBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof NestedScrollView;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {

        TextView titleView = parent.findViewById(R.id.tv_title);
        ImageView ivBack = parent.findViewById(R.id.iv_back);
        ImageView bannerView = parent.findViewById(R.id.banner);

        //滚过banner一半高度时返回键和标题变为黑色
        boolean isChangeAlpha = dependency.getTop() <= (bannerView.getMeasuredHeight() / 2);

        // Integer division: a 401 px banner gives 200, so the black arrow and text apply once the
        // top is 200 or less.
        ivBack.setImageResource(isChangeAlpha ? R.mipmap.black_left : R.mipmap.white_left);
        titleView.setTextColor(Color.parseColor(isChangeAlpha ? "#000000" : "#ffffff"));
        return super.onDependentViewChanged(parent, child, dependency);
    }
}
