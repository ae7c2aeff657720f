/*
 * Fragment base that calls lazyLoad each time its host marks it visible, and keeps isVisible
 * current so subclasses can check it before loading.
 */
package com.example.shopmrt.base;

import android.content.Context;

/**
 * 懒加载：页面可见时才加载数据
 */
public abstract class BaseLazyFragment extends BaseFragment {

    protected boolean isVisible;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        //不在ViewPager里时一直可见
        isVisible = getUserVisibleHint();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // Runs on every switch to visible, not only the first, so repeat loads must be guarded in
        // lazyLoad if they matter.
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
