/*
 * Drops repeated clicks: onClick forwards to singleOnClick only when at least 500 ms have passed
 * since this instance last forwarded one, so the first click always passes.
 */
package com.mivivex.util;

import android.view.View;

public abstract class singleOnClickListener implements View.OnClickListener {

    private static final int MIN_CLICK_DELAY_TIME = 500;
    private long lastClickTime;

    public abstract void singleOnClick(View v);

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            singleOnClick(v);
        }
    }
}
