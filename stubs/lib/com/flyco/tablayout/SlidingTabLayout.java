// Stand-in for FlycoTabLayout (com.flyco.tablayout.SlidingTabLayout); not the real library.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 与 ViewPager 联动的标签栏：每个标题一个等宽标签，点击切到对应页，翻页时选中跟着变，
 * 选中标签用主题的 colorPrimary 着色并在下方画指示条。
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private static final int UNSELECTED_COLOR = 0xFF666666;

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mSelectedColor;
    private final float mDensity;
    private ViewPager mViewPager;
    private int mCurrentTab;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The real view reads its colours and sizes from its own tl_ attributes. This one reads
        // none of them: it uses the theme's colorPrimary for the selected tab and indicator, else
        // dark grey.
        addView(mTabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TypedValue value = new TypedValue();
        int colorPrimary = context.getResources().getIdentifier("colorPrimary", "attr", context.getPackageName());
        if (colorPrimary != 0 && context.getTheme().resolveAttribute(colorPrimary, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            mSelectedColor = value.data;
        } else {
            mSelectedColor = 0xFF333333;
        }
        mIndicatorPaint.setColor(mSelectedColor);
    }

    /**
     * 按 titles 生成标签并与 viewPager 联动
     */
    public void setViewPager(ViewPager viewPager, String[] titles) {
        mViewPager = viewPager;
        mTabsContainer.removeAllViews();
        // Titles are not checked against the pager's page count and may be empty, giving no tabs.
        // The real view throws IllegalStateException in both cases.
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            int padding = (int) (10 * mDensity);
            tab.setPadding(padding, 0, padding, 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabSelection(position);
            }
        });
        updateTabSelection(viewPager.getCurrentItem());
    }

    private void updateTabSelection(int position) {
        mCurrentTab = position;
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            tab.setTextColor(i == position ? mSelectedColor : UNSELECTED_COLOR);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        if (tab != null) {
            float height = 2 * mDensity;
            float inset = tab.getWidth() / 4f;
            canvas.drawRect(tab.getLeft() + inset, getHeight() - height, tab.getRight() - inset, getHeight(), mIndicatorPaint);
        }
    }
}
