// Stands in for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.SmartRefreshLayout
// (library not served by any registry).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Wraps one scrolling view. Pulling down while it is at its top shows the header and calls
 * onRefresh; pulling up while it is at its end shows the footer and calls onLoadMore (unless load
 * more is off or there is no more data). finishRefresh / finishLoadMore hide them again.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private View header;
    private View footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true;
    private boolean noMoreData;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private final int touchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SmartRefreshLayout setRefreshHeader(View view) {
        if (header != null) removeView(header);
        header = view;
        view.setVisibility(GONE);
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(View view) {
        if (footer != null) removeView(footer);
        footer = view;
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) return child;
        }
        return null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View content = content();
        if (content != null) {
            // the content takes the room the header and footer leave
            content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && !loading) {
            float dy = ev.getY() - downY;
            View content = content();
            if (content == null) return false;
            // A drag past the touch slop starts the refresh at once, whereas the library moves the
            // header with the finger and refreshes only on release past its trigger height.
            if (dy > touchSlop && !content.canScrollVertically(-1)) {
                startRefresh();
                return true;
            }
            if (dy < -touchSlop && !content.canScrollVertically(1)) {
                return startLoadMore();
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return refreshing || loading || super.onTouchEvent(event);
    }

    private void startRefresh() {
        refreshing = true;
        noMoreData = false;
        // With no header set, nothing shows while refreshing, whereas the library falls back to a
        // default header.
        if (header != null) header.setVisibility(VISIBLE);
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    private boolean startLoadMore() {
        if (!enableLoadMore || noMoreData || loadMoreListener == null) return false;
        loading = true;
        if (footer != null) footer.setVisibility(VISIBLE);
        loadMoreListener.onLoadMore(this);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        // The header is hidden at once, whereas the library animates it back out of view.
        if (header != null) header.setVisibility(GONE);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        if (footer != null) footer.setVisibility(GONE);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        noMoreData = true;
        return finishLoadMore();
    }

    /** Ends a refresh that found no data: no load more until the next refresh. */
    public RefreshLayout finishRefreshWithNoMoreData() {
        noMoreData = true;
        return finishRefresh();
    }
}
