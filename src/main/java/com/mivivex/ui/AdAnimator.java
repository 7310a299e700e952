/*
 * Runs an endless swing on one view by chaining two rotations around the view's center. The first
 * swings from -15° to 15° over 500 ms. Its end callback starts the second, a shorter wobble
 * between 12° and -12°, whose end callback starts the first again. The mIsPlaying flag breaks the
 * loop: after stop clears it, the next startAnimation call clears the view's animation instead of
 * starting the next stage.
 */
package com.mivivex.ui;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

/**
 * 首页广告
 */

public class AdAnimator {
    private View mView = null;
    private Animation mBeforAnimation = null;
    private Animation mAfterAnimation = null;

    /**
     * Read in startAnimation on every stage change; volatile makes a change from stop visible to
     * the end callbacks.
     */
    private volatile boolean mIsPlaying = false;

    public AdAnimator(@NonNull View view) {
        mView = view;
        initBeforAnimation();
        initAfterAnimation();
    }

    private void initAfterAnimation() {
        mAfterAnimation = new RotateAnimation(12.0f,
                -12.0f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        // 125 ms per pass. With repeat count 2 in REVERSE mode, the wobble runs three passes,
        // 12→-12→12→-12, for 375 ms in all.
        mAfterAnimation.setDuration(250/2);
        mAfterAnimation.setRepeatCount(2);
        mAfterAnimation.setRepeatMode(Animation.REVERSE);
        mAfterAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startAnimation(mBeforAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void initBeforAnimation() {
        mBeforAnimation = new RotateAnimation(-15.0f,
                15.0f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        mBeforAnimation.setDuration(500);
        mBeforAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startAnimation(mAfterAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public synchronized void start() {
        mIsPlaying = true;
        startAnimation(mBeforAnimation);
    }

    public synchronized void stop() {
        mIsPlaying = false;
        // With the flag already false, this clears the view's current animation at once.
        startAnimation(null);
    }

    private synchronized void startAnimation(Animation animation) {
        // Checked first, so an end callback arriving after stop never restarts the cycle.
        if (!mIsPlaying) {
            mView.clearAnimation();
            return;
        }

        if (null != animation) {
            mView.startAnimation(animation);
        } else {
            mView.clearAnimation();
        }
    }
}
