// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout.constant.RefreshState); not the real library.
package com.scwang.smartrefresh.layout.constant;

/**
 * 刷新容器的状态：空闲、刷新中、加载中
 */
public enum RefreshState {
    None,
    Refreshing,
    Loading
}
