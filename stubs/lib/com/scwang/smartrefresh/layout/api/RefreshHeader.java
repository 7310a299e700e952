// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout.api.RefreshHeader); not the real library.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * 刷新头部：刷新中时由 SmartRefreshLayout 显示
 */
public interface RefreshHeader {
    View getView();
}
