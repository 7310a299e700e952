/*
 * Adds nothing to FragmentAdapter; it only passes the fragment manager and fragment list to its
 * constructor, so all paging behavior is inherited.
 */
package com.mivivex.ok.ui.me.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.mivivex.ui.adapter.FragmentAdapter;

import java.util.List;

/**
 * SlidingTabLayout下ViewPager的Fragment适配器；标题由SlidingTabLayout.setViewPager(ViewPager, String[])给出
 */
public class SlidingFragmentAdapter extends FragmentAdapter {

    public SlidingFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
