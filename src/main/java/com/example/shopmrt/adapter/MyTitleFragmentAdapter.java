/*
 * Supplies a ViewPager with one page per fragment in the given list and takes each page's title
 * from a parallel list of strings, matched by index.
 */
package com.example.shopmrt.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MyTitleFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;

    public MyTitleFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    //获取标题
    @Override
    public CharSequence getPageTitle(int position) {
        // A null title list, or a position past its end, gives an empty title. For example, three
        // fragments with two titles leave the third tab blank.
        return titles == null || position >= titles.size() ? "" : titles.get(position);
    }
}
