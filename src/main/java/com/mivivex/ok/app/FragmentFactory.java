package com.mivivex.ok.app;

import com.mivivex.ok.ui.home.HomeFragment;
import com.mivivex.ok.ui.me.MeFragment;

/**
 * 主页面两个选项卡的Fragment
 * Every call returns a new fragment. The tab fragments keep their inflated view and unbind it in
 * onDestroyView, so an instance from a finished MainActivity is not handed to a new one.
 */
public class FragmentFactory {

    private static FragmentFactory mInstance;

    private FragmentFactory() {
    }

    public static FragmentFactory getInstance() {
        if (mInstance == null) {
            synchronized (FragmentFactory.class) {
                if (mInstance == null) {
                    mInstance = new FragmentFactory();
                }
            }
        }
        return mInstance;
    }

    public HomeFragment getHomeFragment() {
        return new HomeFragment();
    }

    public MeFragment getMeFragment() {
        return new MeFragment();
    }
}
