/*
 * A ConstraintLayout whose measured height is its normal content height plus the system status bar
 * height. The status bar height is read from the platform dimension resource.
 */
package com.mivivex.ok.ui.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

/**
 * 顶部栏
 */
public class TopBarLayout extends ConstraintLayout {

    public TopBarLayout(Context context) {
        super(context);
    }

    public TopBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This first pass measures with the parent's spec to get the natural height. The second
        // pass forces that height plus the status bar as an exact height, keeping the same width
        // spec; for example, 168px plus a 72px status bar gives exactly 240px.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //高度额外加上状态栏高度
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getMeasuredHeight() + getStatusBarHeight(), MeasureSpec.EXACTLY));
    }

    /**
     * Looks up the status_bar_height dimen by name in the android package and converts it to whole
     * pixels.
     */
    private int getStatusBarHeight() {
        int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        return getContext().getResources().getDimensionPixelSize(resourceId);
    }
}
