/*
 * Static resource lookups. The colour, dimension and string getters need no Context argument,
 * while px2sp takes one to read the scaled density.
 */
package com.mivivex.ok.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * 资源工具类
 * Reads colors, dimensions and strings through the application context.
 */
public class UiUtils {

    public static int getColor(int colorId) {
        return ContextCompat.getColor(ContextUtil.getContext(), colorId);
    }

    /**
     * 尺寸，单位px
     */
    public static int getDimension(int dimenId) {
        return ContextUtil.getContext().getResources().getDimensionPixelSize(dimenId);
    }

    public static String getString(int stringId) {
        return ContextUtil.getContext().getResources().getString(stringId);
    }

    /**
     * px转sp，四舍五入
     */
    public static int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncating rounds to the nearest sp. At scaledDensity 3, 42 px gives
        // 14.5, which becomes 14, and 44 px gives about 15.17, which becomes 15.
        return (int) (pxValue / fontScale + 0.5f);
    }
}
