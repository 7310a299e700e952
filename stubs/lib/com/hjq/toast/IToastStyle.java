// Stand-in for hjq Toast 8.x (com.hjq.toast.IToastStyle); not the real library.
package com.hjq.toast;

/**
 * 吐司样式：尺寸都是像素
 */
public interface IToastStyle {

    int getGravity();

    int getXOffset();

    int getYOffset();

    int getZ();

    int getCornerRadius();

    int getBackgroundColor();

    int getTextColor();

    float getTextSize();

    int getMaxLines();

    int getPaddingStart();

    int getPaddingTop();

    int getPaddingEnd();

    int getPaddingBottom();
}
