/*
 * Shows the user's orders as four swipeable tabs, each an OrderFragment given its own filter
 * string, with a SlidingTabLayout linked to a ViewPager. initView builds the pager before reading
 * the launching intent. The intent then picks which tab opens first, and the base header activity
 * receives the layout and title.
 */
package com.mivivex.ok.ui.me;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.mivivex.ok.R;
import com.mivivex.ok.base.act.BaseHeaderActivity;
import com.mivivex.ok.ui.me.adapter.SlidingFragmentAdapter;

import java.util.ArrayList;

public class OrderActivity extends BaseHeaderActivity {
    @BindView(R.id.mTabLayout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;

    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private SlidingFragmentAdapter mFragmentAdapter;
    private final String[] mTitles = {"全部订单", "未完成", "已完成","待评价"};

    @Override
    protected void initView() {
        super.initView();
        initTabLayout();
        // Must follow initTabLayout, because selecting a page needs the adapter already set on the
        // pager.
        initIntent();
    }

    private void initTabLayout() {
        // Tab labels match pages by position, so these adds must stay in the same order as
        // mTitles.
        mFragments.add(OrderFragment.newInstance("0"));
        mFragments.add(OrderFragment.newInstance("5"));
        mFragments.add(OrderFragment.newInstance("2"));
        mFragments.add(OrderFragment.newInstance("3"));
        mFragmentAdapter = new SlidingFragmentAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(mFragmentAdapter);
        mTabLayout.setViewPager(mViewPager, mTitles);
        // A limit equal to the page count keeps all four fragments alive when switching tabs.
        mViewPager.setOffscreenPageLimit(mFragments.size());
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // The extra is a pager position, not a filter string: 2 opens "已完成", and a missing
            // extra gives 0, "全部订单".
            initIntentView(intent.getIntExtra("OrderActivity", 0));
        }
    }

    private void initIntentView(int stateType) {
        mViewPager.setCurrentItem(stateType);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    protected String getTitles() {
        return "我的订单";
    }
}
