package com.mivivex.ok.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * 虚拟导航栏工具类
 */
public class NavigationBarUtil {

    /**
     * 是否有虚拟导航栏
     * Reads the platform's config_showNavigationBar flag; false when the platform has none.
     */
    public static boolean hasNavigationBar(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }
}
