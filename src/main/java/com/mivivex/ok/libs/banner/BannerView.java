/*
 * Wraps a full-size ViewPager in a FrameLayout and drives it with a Runnable that reposts itself
 * on a main-thread Handler. startAutoScroll clears any pending run before posting, so only one
 * timer chain exists at a time. stopAutoScroll removes it, and nothing else ends the chain.
 */
package com.mivivex.ok.libs.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 轮播图：一个ViewPager，页面由BannerBaseAdapter提供，startAutoScroll后每隔3秒翻到下一页，最后一页后回到第一页
 */
public class BannerView extends FrameLayout {

    /**
     * 自动翻页间隔(毫秒)
     */
    private static final long AUTO_SCROLL_INTERVAL = 3000;

    private ViewPager mViewPager;
    /**
     * Bound to the main looper, so page changes run on the UI thread whichever thread starts the
     * scroll.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mAutoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // With fewer than two pages there is nothing to turn to; the timer keeps running so
            // pages that arrive later start turning.
            if (mViewPager.getAdapter() != null && mViewPager.getAdapter().getCount() > 1) {
                // Example: with 3 pages and page 2 showing, next is (2 + 1) % 3 = 0, so the pager
                // jumps back to page 0 without animation.
                int next = (mViewPager.getCurrentItem() + 1) % mViewPager.getAdapter().getCount();
                // Back to the first page without sliding across all the others.
                mViewPager.setCurrentItem(next, next != 0);
            }
            mHandler.postDelayed(this, AUTO_SCROLL_INTERVAL);
        }
    };

    public BannerView(Context context) {
        super(context);
        init(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Raw type, so any BannerBaseAdapter fits; the auto-scroll reads its count again on each tick.
     */
    public void setAdapter(BannerBaseAdapter adapter) {
        mViewPager.setAdapter(adapter);
    }

    /**
     * 开始自动翻页；已在翻页时重新计时
     */
    public void startAutoScroll() {
        mHandler.removeCallbacks(mAutoScrollRunnable);
        mHandler.postDelayed(mAutoScrollRunnable, AUTO_SCROLL_INTERVAL);
    }

    public void stopAutoScroll() {
        mHandler.removeCallbacks(mAutoScrollRunnable);
    }

    /**
     * 直接跳到某页(无动画)
     */
    public void resetCurrentPosition(int position) {
        mViewPager.setCurrentItem(position, false);
    }
}
