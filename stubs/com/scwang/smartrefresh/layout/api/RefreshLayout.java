// Stands in for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.api.RefreshLayout
// (library not served by any registry).
package com.scwang.smartrefresh.layout.api;

/** The layout a refresh or load-more callback comes from. */
public interface RefreshLayout {

    /**
     * Only three of the library interface's many methods.
     */
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMoreWithNoMoreData();
}
