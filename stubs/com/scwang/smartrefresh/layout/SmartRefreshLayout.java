// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout): a FrameLayout around the content; pulling down
// past the content's top (or autoRefresh()) refreshes, pulling up or scrolling to its end (or autoLoadMore()) loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    private boolean manualLoadMore;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private RefreshHeader header;
    private RefreshFooter footer;
    private View content;
    private float downY;
    private final int touchSlop;
    private final int triggerDistance;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        RefreshHeader inflatedHeader = null;
        RefreshFooter inflatedFooter = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) {
                inflatedHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter) {
                inflatedFooter = (RefreshFooter) child;
            } else if (content == null) {
                content = child;
            }
        }
        setRefreshHeader(inflatedHeader != null ? inflatedHeader : new ClassicsHeader(getContext()));
        setRefreshFooter(inflatedFooter != null ? inflatedFooter : new ClassicsFooter(getContext()));
        if (content != null) {
            content.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int x, int y, int oldX, int oldY) {
                    if (v.canScrollVertically(-1) && !v.canScrollVertically(1)) {
                        autoLoadMore();
                    }
                }
            });
        }
    }

    /** Header and footer lie over the content (top / bottom) and show only while refreshing / loading. */
    private void replacePart(View old, View part, int gravity) {
        if (old != null) {
            removeView(old);
        }
        if (part.getParent() == this) {
            removeView(part);
        }
        part.setVisibility(View.GONE);
        addView(part, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
    }

    public RefreshLayout setRefreshHeader(RefreshHeader newHeader) {
        replacePart((View) header, (View) newHeader, Gravity.TOP);
        header = newHeader;
        return this;
    }

    public RefreshLayout setRefreshFooter(RefreshFooter newFooter) {
        replacePart((View) footer, (View) newFooter, Gravity.BOTTOM);
        footer = newFooter;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && content != null) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && enableRefresh && !content.canScrollVertically(-1)) {
                return true;
            }
            if (dy < -touchSlop && enableLoadMore && !content.canScrollVertically(1)) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return true;
        }
        if (action == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            // Only the distance at release counts: beyond 60dp refreshes or loads more, and
            // nothing moves during the drag. The library moves the content with the finger and
            // triggers once the header or footer is pulled past its trigger height.
            if (dy > triggerDistance) {
                autoRefresh();
            } else if (dy < -triggerDistance) {
                autoLoadMore();
            }
        }
        return true;
    }

    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || refreshing || loading) {
            return false;
        }
        refreshing = true;
        showHeader();
        if (refreshListener != null) {
            // The listener runs at once, inside autoRefresh, so isRefreshing is already true and
            // the header already shown when it is called. The library first animates the header
            // open and calls the listener afterwards.
            refreshListener.onRefresh(this);
        } else {
            // With no listener, the refresh ends at once here; the library instead ends it by
            // itself after a delay.
            finishRefresh(true);
        }
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (!enableLoadMore || noMoreData || loading || refreshing) {
            return false;
        }
        loading = true;
        showFooter();
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        } else {
            finishLoadMore(true);
        }
        return true;
    }

    private void showHeader() {
        if (header != null) {
            header.onRefreshState(refreshing);
            ((View) header).setVisibility(refreshing ? View.VISIBLE : View.GONE);
        }
    }

    private void showFooter() {
        if (footer != null) {
            footer.onLoadState(loading, noMoreData);
            ((View) footer).setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        refreshing = false;
        noMoreData = false;
        showHeader();
        showFooter();
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        loading = false;
        showFooter();
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
        showFooter();
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    /** The elastic over-scroll is only a visual effect: nothing to do here. */
    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || (!manualLoadMore && listener != null);
        return this;
    }

    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }
}
