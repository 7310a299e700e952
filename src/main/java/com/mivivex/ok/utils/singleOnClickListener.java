/*
 * Debounces clicks: onClick forwards to singleOnClick only when at least 500 ms have passed since
 * the last forwarded click. Each listener instance keeps its own time, and it starts at 0, so the
 * first click always passes.
 */
package com.mivivex.ok.utils;

import android.view.View;

public abstract class singleOnClickListener implements View.OnClickListener {
    /**
     * 最短点击间隔
     */
    private static final int MIN_CLICK_DELAY_TIME = 500;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            // 进行点击事件后的逻辑操作
            singleOnClick(v);
        }
    }

    /**
     * 在此处进行点击事件后的逻辑处理
     *
     * @param v
     */
    public abstract void singleOnClick(View v);
}
