/*
 * Shows a two-page tab strip whose pages are a PolicyFragment and a NewsFragment, held in
 * mFragments and served by an anonymous FragmentPagerAdapter built on the child fragment manager.
 * onCreateView inflates the layout and runs initView, which looks up the TabLayout and ViewPager
 * and then calls initData, initViewPager and initTabLayout in that order: the adapter must exist
 * before it is attached, and the pager must have it before the tabs are linked to the pager. Both
 * pages report item taps back through onNewsInfoHolderClick, which forwards the tapped holder to
 * the fragment listener. The header title comes from setParameter, or from mTitle's default when
 * none was given.
 */
package com.mivivex.fragment.circleOfFriends;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivivex.fragment.BaseFragment;
import com.mivivex.fragment.circleOfFriends.child.BaseChildFragment;
import com.mivivex.fragment.circleOfFriends.child.NewsFragment;
import com.mivivex.fragment.circleOfFriends.child.PolicyFragment;
import com.mivivex.ok.R;
import com.mivivex.ui.holder.NewsInfoHolder;

import java.util.ArrayList;
import java.util.List;

public class CircleOfFriendsFragment extends BaseFragment implements BaseChildFragment.OnNewsInfoHolderClickListener {
    private static final String KEY = "CircleOfFriendsFragment_key";
    private static final String TAG = "CircleOfFriendsFragment";
    /**
     * Captions by page index, read by initTabLayout, getPageTitle and setTextType; getCount comes
     * from mFragments, so this array needs an entry for each fragment added in initData or
     * getPageTitle(position) goes out of bounds.
     */
    private static final String[] mTabTitles = {"政策头条", "车友头条"};

    private TabLayout mTabLayout = null;
    private ViewPager mViewPager = null;
    private List<Fragment> mFragments = null;
    private FragmentPagerAdapter mAdapter = null;
    /**
     * Header text, replaced by setParameter; it is read only in initView, so a value set after the
     * view is built does not change the shown title.
     */
    private String mTitle = "热点资讯";


    /**
     * The argument stored under KEY is only logged in onAttach and has no other effect in this
     * class.
     */
    public static CircleOfFriendsFragment newInstance(String param) {
        Bundle args = new Bundle();
        args.putString(KEY, param);
        CircleOfFriendsFragment fragment = new CircleOfFriendsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.v(TAG, "CircleOfFriendsFragment" + "onAttach value : " + getArguments().getString(KEY));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        initList();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.circle_of_friends_layout, container, false);
        initView(view);
        return view;
    }

    private void initList() {

    }

    /**
     * The tab strip and pager are looked up first because initViewPager and initTabLayout
     * dereference them, and initData must run before initViewPager because it creates the adapter
     * that gets attached.
     */
    private void initView(View view) {
        initBackLayout(view, mTitle);
        mTabLayout = view.findViewById(R.id.friends_layout_tablayout);
        mViewPager = view.findViewById(R.id.friends_layout_viewpager);
        initData();
        initViewPager();
        initTabLayout();
    }

    /**
     * Rebuilds the page list and adapter each time the view is created; PolicyFragment goes to
     * index 0 and NewsFragment to index 1, the same order as mTabTitles, and both get this
     * fragment as listener so taps in either page reach onNewsInfoHolderClick.
     */
    private void initData() {
        mFragments = new ArrayList<>();

        PolicyFragment policyFragment = PolicyFragment.newInstance("policy");
        policyFragment.setListener(this);
        mFragments.add(policyFragment);
        NewsFragment newsFragment = NewsFragment.newInstance("news");
        newsFragment.setListener(this);
        mFragments.add(newsFragment);

        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTabTitles[position];
            }
        };
    }

    private void initViewPager() {
        mViewPager.setAdapter(mAdapter);
    }

    /**
     * Adds one tab per caption, registers the listener that restyles a tab's text when it gains or
     * loses selection, and then links the strip to the pager so swipes and tab taps stay in step.
     */
    private void initTabLayout() {
        for (int i = 0; i < mTabTitles.length; i++) {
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
     * Gives a tab the tab_layout custom view on first use, then restyles and re-labels its title
     * from its position, e.g. selecting the tab at position 1 applies TabLayoutTextSelectStyle and
     * sets the text to mTabTitles[1].
     */
    private void setTextType(TabLayout.Tab tab, boolean isSelect) {
        if (tab.getCustomView() == null) {
            tab.setCustomView(R.layout.tab_layout);
        }
        TextView textView = tab.getCustomView().findViewById(R.id.tab_layout_title);
        int style = isSelect ? R.style.TabLayoutTextSelectStyle : R.style.TabLayoutTextUnSelectStyle;
        textView.setTextAppearance(getContext(), style);
        textView.setText(mTabTitles[tab.getPosition()]);
    }

    @Override
    public int getType() {
        return 2;
    }

    /**
     * Called by either page when an item is tapped; passes the holder on with type 28, the same
     * value NewsInformationFragment.getType returns, and does nothing when no listener is set.
     */
    @Override
    public void onNewsInfoHolderClick(NewsInfoHolder newsInfoHolder) {
        if (mFragmentListener != null) {
            mFragmentListener.gotoFragmentByTypeWithParameter(28, false, newsInfoHolder);
        }
    }

    /**
     * Keeps the superclass handling and also uses the object's string form as the header title; a
     * null object leaves the current title.
     */
    @Override
    public void setParameter(Object object) {
        super.setParameter(object);
        if (object != null) {
            mTitle = object.toString();
        }
    }
}
