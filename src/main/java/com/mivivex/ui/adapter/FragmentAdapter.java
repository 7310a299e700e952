/*
 * Serves ViewPager pages from a list of Fragments: getItem returns the list entry at the position
 * and getCount the list size.
 */
package com.mivivex.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager的Fragment适配器，页面就是传入列表里的Fragment，顺序不变
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    /**
     * The list is kept by reference. FragmentPagerAdapter calls getItem only for a page whose
     * fragment is not yet in the FragmentManager, so replacing an entry afterwards does not change
     * a page that already exists.
     */
    private List<Fragment> mFragments;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
