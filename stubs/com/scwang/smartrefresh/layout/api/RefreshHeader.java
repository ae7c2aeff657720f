// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout): a header view shown while refreshing.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
    /** Shows the state: refreshing or finished. */
    void onRefreshState(boolean refreshing);
}
