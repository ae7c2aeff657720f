// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout): a footer view shown while loading more.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
    /** Shows the state: loading, finished, or no more data. */
    void onLoadState(boolean loading, boolean noMoreData);
}
