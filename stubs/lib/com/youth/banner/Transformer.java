// Stand-in for youth Banner 1.4.x (com.youth.banner.Transformer); not the real library.
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 翻页动画
 */
public class Transformer {
    public static Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    /**
     * 默认翻页：普通滑动，不加变换
     */
    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}
