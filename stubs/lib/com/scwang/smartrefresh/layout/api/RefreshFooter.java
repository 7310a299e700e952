// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout.api.RefreshFooter); not the real library.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * 加载底部：加载中时由 SmartRefreshLayout 显示
 */
public interface RefreshFooter {
    View getView();
}
