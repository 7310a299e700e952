/*
 * Hosts three TicketsFragment pages in a ViewPager tied to a sliding tab strip: type "1"
 * available, "2" used and "3" expired. The page first shown comes from an int extra. initView
 * builds the tabs after the base initView and only then selects the page, so the adapter is in
 * place before setCurrentItem.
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

/**
 * @Description: 优惠券
 */

public class TicketsActivity extends BaseHeaderActivity {

    @BindView(R.id.mTabLayout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;

    private SlidingFragmentAdapter mFragmentAdapter;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * The titles match the fragments by index, in the order initTabLayout adds them.
     */
    private final String[] mTitles = {
            "可使用", "已使用", "已过期"
    };

    @Override
    protected void initView() {
        super.initView();
        initTabLayout();
        initIntent();
    }

    private void initTabLayout() {
        mFragments.add(TicketsFragment.newInstance("1"));
        mFragments.add(TicketsFragment.newInstance("2"));
        mFragments.add(TicketsFragment.newInstance("3"));
        mFragmentAdapter = new SlidingFragmentAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(mFragmentAdapter);
        mTabLayout.setViewPager(mViewPager, mTitles);
        // The limit equals the page count, 3, so no page is destroyed when it goes off screen.
        mViewPager.setOffscreenPageLimit(mFragments.size());
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // The extra's key is "TicketsActivity". With no extra the default 0 opens the
            // available tab; a value of 2 opens the expired tab.
            int position = intent.getIntExtra("TicketsActivity", 0);
            initIntentView(position);
        }
    }

    private void initIntentView(int position) {
        mViewPager.setCurrentItem(position);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_tickets;
    }

    @Override
    protected String getTitles() {
        return "优惠券";
    }

}
