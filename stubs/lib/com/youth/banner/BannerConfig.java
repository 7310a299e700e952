// Stand-in for youth Banner 1.4.x (com.youth.banner.BannerConfig); not the real library.
package com.youth.banner;

/**
 * Banner 样式与指示器位置的常量（代码里直接写数字 1 / 5 / 6 / 7）
 */
public class BannerConfig {
    /** 圆点指示器 */
    public static final int CIRCLE_INDICATOR = 1;
    /** 圆点指示器 + 标题（标题在图片内） */
    public static final int CIRCLE_INDICATOR_TITLE_INSIDE = 5;
    /** 指示器居中 */
    public static final int CENTER = 6;
    /** 指示器靠右 */
    public static final int RIGHT = 7;
}
