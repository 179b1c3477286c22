/* Stand-in for SmartRefreshLayout 1.0 (com.scwang.smartrefresh.layout): called on a pull down. */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);
}
