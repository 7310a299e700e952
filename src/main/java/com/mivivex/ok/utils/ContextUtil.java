package com.mivivex.ok.utils;

import android.content.Context;

import com.mivivex.main.AppBase;

/**
 * 全局Context
 * Returns the application object, so it is valid from Application.onCreate on.
 */
public class ContextUtil {

    public static Context getContext() {
        return AppBase.getInstance();
    }
}
