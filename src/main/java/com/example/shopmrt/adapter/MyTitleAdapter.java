/*
 * Pages through a fixed list of prebuilt views. The view for a position is added to the ViewPager
 * container when the page is created and removed when it is destroyed.
 */
package com.example.shopmrt.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class MyTitleAdapter extends PagerAdapter {
    private ArrayList<View> list;
    private ArrayList<String> titles;

    public MyTitleAdapter(ArrayList<View> list, ArrayList<String> titles) {
        this.list = list;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object == view;
    }//判断object是否就是该View
    //实例化一个界面

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(list.get(position));
        // The view itself serves as the page key, which is why isViewFromObject can compare by
        // identity.
        return list.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(list.get(position));
    }

    //获取标题
    @Override
    public CharSequence getPageTitle(int position) {
        // With no titles list, every tab reads "empty"; a titles list shorter than the views
        // throws for the missing positions.
        return titles == null ? "empty" : titles.get(position);
    }
}
