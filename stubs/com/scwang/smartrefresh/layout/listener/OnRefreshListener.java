// Stands in for SmartRefreshLayout 1.x's listener.OnRefreshListener (library not served by any
// registry).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Called when the user pulls the list down from its top. */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
