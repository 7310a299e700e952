// Stand-in for youth Banner 1.4.x (com.youth.banner.listener.OnBannerListener); not the real library.
package com.youth.banner.listener;

/**
 * Banner 点击监听，position 从 0 开始，对应 setImages 的列表下标
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
