// Stand-in for zhengsr viewpagerlib (com.zhengsr.viewpagerlib): a ViewPager that inflates the given layout for each
// data object, lets the PageHelperListener fill it, and puts one dot per page into the indicator (current one lit).
package com.zhengsr.viewpagerlib.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zhengsr.viewpagerlib.bean.PageBean;
import com.zhengsr.viewpagerlib.callback.PageHelperListener;

import java.util.List;

public class BannerViewPager extends ViewPager {
    private ViewGroup indicator;

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
    }

    public <T> void setPageListener(PageBean bean, final int layoutId, final PageHelperListener<T> listener) {
        @SuppressWarnings("unchecked")
        final List<T> datas = (List<T>) bean.datas;
        indicator = bean.indicator instanceof ViewGroup ? (ViewGroup) bean.indicator : null;
        if (indicator != null) {
            indicator.removeAllViews();
            int size = (int) (6 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < datas.size(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.setMargins(size / 2, 0, size / 2, 0);
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(Color.WHITE);
                dot.setBackground(circle);
                indicator.addView(dot, lp);
            }
        }
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The count is the plain data size, so paging stops at both ends, unlike the
                // library's looping banner.
                return datas.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = LayoutInflater.from(getContext()).inflate(layoutId, container, false);
                listener.getItemView(view, datas.get(position));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        showDot(getCurrentItem());
    }

    /** Pages change only when swiped (no auto-play timer), so there is nothing to pause. */
    public void onPause() {
    }

    private void showDot(int position) {
        if (indicator == null) {
            return;
        }
        for (int i = 0; i < indicator.getChildCount(); i++) {
            // Dots here are only dimmed to 0.4 alpha except the current one; the library's
            // TransIndicator slides a highlight dot instead.
            indicator.getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
        }
    }
}
