/*
 * Fades in a Toolbar's background as a sibling TextView moves down. The behavior reacts to every
 * change of that TextView, and the toolbar's alpha grows with the TextView's y position.
 */
package com.mivivex.ok.ui.widget.behavior;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class TranslucentBehavior extends CoordinatorLayout.Behavior<Toolbar> {

    private int mToolbarHeight = 0;

    public TranslucentBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, Toolbar child, View dependency) {
        return dependency instanceof TextView;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, Toolbar child, View dependency) {
        if (mToolbarHeight == 0) {
            // Cached on the first change as twice the toolbar's bottom edge, and reused for every
            // later change.
            mToolbarHeight = child.getBottom() * 2;
        }
        float scale = dependency.getY() / mToolbarHeight;
        // Alpha is capped at 255. With a cached height of 112 and a y of 56, scale is 0.5 and
        // alpha is (int) 127.5 = 127.
        child.setBackgroundColor(Color.argb((int) (255 * (scale >= 1 ? 1 : scale)), 64, 172, 74));
        return true;
    }
}
