/*
 * Hot-news screen with a title bar and two tabs that page between a policy list and a news list.
 * The @BindView fields are filled by the generated binding class. initCreateView then builds the
 * child fragment list and its adapter and attaches the adapter to the ViewPager. Only after that
 * does it link the TabLayout, since linking reads the pages from the adapter. The title array, the
 * fragment list and the adapter's page titles share one index order.
 */
package com.mivivex.ok.ui.news;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mivivex.ok.R;
import com.mivivex.ok.base.frag.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 热点资讯fragment
 */
public class CircleOfFriendsFragment extends BaseFragment {
    @BindView(R.id.back_layout)
    RelativeLayout backLayout;
    @BindView(R.id.back_layout_left_button)
    ImageView backLayoutLeftButton;
    @BindView(R.id.back_layout_title)
    TextView backLayoutTitle;
    @BindView(R.id.back_layout_right_button)
    TextView backLayoutRightButton;
    @BindView(R.id.friends_layout_tob)
    RelativeLayout friendsLayoutTob;
    @BindView(R.id.friends_layout_tablayout)
    TabLayout mTabLayout;
    @BindView(R.id.friends_layout_viewpager)
    ViewPager mViewPager;

    /**
     * Index 0 labels the PolicyFragment page and index 1 the NewsFragment page; both the adapter
     * titles and the tab styling read from here.
     */
    private static final String[] mTabTitles = new String[] { "政策头条", "车友头条" };

    private List<Fragment> mFragments = null;
    private FragmentPagerAdapter mAdapter = null;

    private String mTitle = "热点资讯";
    private static final String TAG = "CircleOfFriendsFragment";
    private static final String KEY = TAG + "_key";

    @Override protected int getLayoutId() {
        return R.layout.circle_of_friends_layout;
    }

    @Override protected void initCreateView() {
        backLayoutTitle.setText(mTitle);
        initAdapterData();
        initViewPager();
        initTabLayout();
    }

    public int getType() {
        return 2;
    }

    private void initAdapterData() {
        // The order of adds sets the page positions and must match mTabTitles.
        mFragments = new ArrayList<>();
        PolicyFragment fragment = new PolicyFragment();
        mFragments.add(fragment);
        NewsFragment channelFragment = new NewsFragment();
        mFragments.add(channelFragment);

        // The adapter is tied to this fragment's child manager, not to the activity's fragment
        // manager.
        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override public Fragment getItem(int i) {
                return mFragments.get(i);
            }

            @Override public int getCount() {
                return mFragments.size();
            }

            @Override public CharSequence getPageTitle(int position) {
                return mTabTitles[position];
            }
        };
    }

    private void initViewPager() {
        mViewPager.setAdapter(mAdapter);
    }

    /**
     * Tabs are first added by hand and the listener attached; setupWithViewPager then rebuilds the
     * tabs from the adapter, whose titles come from the same array, and the listener stays
     * registered.
     */
    private void initTabLayout() {
        for (int i = 0; i < mTabTitles.length; ++i) {
            mTabLayout.addTab(mTabLayout.newTab().setText(mTabTitles[i]));
        }

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTextType(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTextType(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(mAdapter);

    }

    /**
     * Inflates the custom tab view on first use, then applies the selected or unselected style to
     * its title and resets the text from mTabTitles by tab position.
     */
    private void setTextType(TabLayout.Tab tab, boolean selected) {
        if (null == tab.getCustomView()) {
            tab.setCustomView(R.layout.tab_layout);
        }

        TextView mTabTitle = tab.getCustomView().findViewById(R.id.tab_layout_title);
        mTabTitle.setTextAppearance(getContext(),
                selected ? R.style.TabLayoutTextSelectStyle : R.style.TabLayoutTextUnSelectStyle);
        mTabTitle.setText(mTabTitles[tab.getPosition()]);
    }

}
