/*
 * Converts dp to pixels by passing straight through to Util.dip2px.
 */
package com.mivivex.util;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DisplayUtils {

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dipValue) {
        return Util.dip2px(context, dipValue);
    }
}
