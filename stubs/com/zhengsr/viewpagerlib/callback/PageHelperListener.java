// Stand-in for zhengsr viewpagerlib (com.zhengsr.viewpagerlib): fills the inflated view of one page with its data.
package com.zhengsr.viewpagerlib.callback;

import android.view.View;

public interface PageHelperListener<T> {
    void getItemView(View view, T data);
}
