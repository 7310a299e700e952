/*
 * Static helpers that set status-bar and navigation-bar appearance on an activity's window. Each
 * setter branches on the API level. API 21 and up uses window flags and bar colours. 19–20 falls
 * back to translucent flags, plus a coloured overlay view in setColorNoTranslucent. setTransparent
 * and setTransparentNO overwrite the decor view's system-UI flags, while setStatusBarMode only
 * toggles one bit. setStatusBarMode therefore has to be called after them to keep dark icons.
 */
package com.mivivex.ok.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 状态栏工具类
 * Works on the window and its decor view only, so the calls may come before setContentView.
 * Below 4.4 (API 19) every call except getStatusBarHeight does nothing.
 */
public class StatusBarUtils {

    /**
     * 状态栏高度，单位px
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the platform has no such dimension, and the height is then
        // reported as 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 状态栏纯色，内容不延伸到状态栏下
     * On 4.4 a StatusBarView of that color is put over the translucent bar and the content is
     * moved down by the bar height.
     */
    public static void setColorNoTranslucent(Activity activity, int color) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag would override setStatusBarColor.
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for the window to paint the colour at
            // all.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup decorView = (ViewGroup) window.getDecorView();
            int statusBarHeight = getStatusBarHeight(activity);
            // A view the height of the status bar, pinned to the top of the decor view, stands in
            // for the bar colour that 4.4 cannot set directly.
            StatusBarView statusBarView = new StatusBarView(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            params.gravity = Gravity.TOP;
            statusBarView.setLayoutParams(params);
            statusBarView.setBackgroundColor(color);
            decorView.addView(statusBarView);
            View content = decorView.findViewById(android.R.id.content);
            if (content != null) {
                // This sets the whole padding, replacing any padding the content view already had.
                // The content moves down by exactly the bar height.
                content.setPadding(0, statusBarHeight, 0, 0);
            }
        }
    }

    /**
     * 状态栏文字颜色
     *
     * @param dark true为深色文字图标（6.0及以上）
     */
    public static void setStatusBarMode(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            int visibility = decorView.getSystemUiVisibility();
            if (dark) {
                // LIGHT_STATUS_BAR means dark icons. Only that bit is set or cleared, and every
                // other visibility flag is kept.
                visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(visibility);
        }
    }

    /**
     * 透明状态栏和导航栏，内容延伸到两者之下（用于没有虚拟导航栏的设备）
     */
    public static void setTransparent(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // These flags replace all previous system-UI flags, clearing any light-status-bar
            // setting. LAYOUT_FULLSCREEN and LAYOUT_HIDE_NAVIGATION lay content under both bars,
            // and LAYOUT_STABLE keeps the insets fixed.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On 19–20 the bars cannot be made fully transparent. The translucent flags leave the
            // system's own tint over content that now extends underneath.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * 透明状态栏，导航栏不变（用于有虚拟导航栏的设备）
     */
    public static void setTransparentNO(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Without LAYOUT_HIDE_NAVIGATION the content still ends above the navigation bar, and
            // only the status bar becomes transparent.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
