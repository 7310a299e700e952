/*
 * Shows one shop's page: a title, back and phone buttons, and a two-tab pager with a food menu
 * page and a reviews page. A ShopHolder arrives through setParameter. Once the view exists,
 * loadShopVip asks the server whether the shop offers a VIP discount and stores the answer on the
 * holder. Its callback then runs updateDate, which sets the title and binds the holder to the
 * child pages. The child fragments, their listener and the pager adapter are built once and
 * reused, so later parameters only refresh their data.
 */
package com.mivivex.fragment.order;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivivex.fragment.BaseFragment;
import com.mivivex.fragment.order.child.AssessFragment;
import com.mivivex.fragment.order.child.FoodFragment;
import com.mivivex.manager.AppService;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.manager.PermissionsManager;
import com.mivivex.network.BaseBean;
import com.mivivex.ok.R;
import com.mivivex.ui.holder.FoodHolder;
import com.mivivex.ui.holder.ShopHolder;
import com.mivivex.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ShopFragment extends BaseFragment implements View.OnClickListener {
    private static final String KEY = "ShopFragment_key";
    private static final String TAG = "ShopFragment";
    /**
     * Indexes match page positions in mFragments: 0 is the food page, 1 is the reviews page.
     */
    private static final String[] mTabTitles = new String[]{"菜单", "评价"};

    private ShopHolder mShopHolder = null;
    private View mBackButton = null;
    private View mPhoneView = null;
    private TextView mTitleView = null;
    private TabLayout mTabLayout = null;
    private ViewPager mViewPager = null;

    private List<Fragment> mFragments = null;
    private FoodFragment mFoodFragment = null;
    private AssessFragment mAssessFragment = null;

    private FragmentPagerAdapter mAdapter = null;

    public ShopFragment() {
    }

    public static ShopFragment newInstance(String value) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY, value);
        ShopFragment fragment = new ShopFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Reads getArguments without a null check, so the fragment must be created through
        // newInstance.
        Log.v(TAG, "ShopFragment onAttach vaule : " + getArguments().getString(KEY));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shop_layout, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mBackButton = view.findViewById(R.id.shop_layout_back_button);
        mPhoneView = view.findViewById(R.id.shop_layout_phone);
        mTitleView = (TextView) view.findViewById(R.id.shop_layout_title);
        mTabLayout = (TabLayout) view.findViewById(R.id.show_layout_tablayout);
        mViewPager = (ViewPager) view.findViewById(R.id.show_layout_viewpager);

        mBackButton.setOnClickListener(this);
        mPhoneView.setOnClickListener(this);
        // The pager stays empty until the request finishes, because updateDate only runs from its
        // callbacks. mShopHolder must already be set through setParameter, since its business id
        // is read here directly.
        loadShopVip();
    }

    private void updateDate() {
        if (mShopHolder != null) {
            // The prefix comes from getServiceArea and is empty when the area name has no
            // parenthesised part.
            mTitleView.setText(getServiceArea() + mShopHolder.getBusinessName());
        }

        if (mFragments == null) {
            mFragments = new ArrayList<>();
        }
        // Rebuilt from scratch on every call so that repeated loads don't append duplicate pages;
        // the adapter reads this same list for its count and items.
        mFragments.clear();

        if (mFoodFragment == null) {
            mFoodFragment = FoodFragment.newInstance("food");
            // Registered once, when the food page is first created. Item taps open screen type 36
            // with the tapped food; shopping-bar taps open type 38 with the list.
            mFoodFragment.setListener(new FoodFragment.Listener() {
                @Override
                public void onFoodIconClick(FoodHolder foodHolder) {
                    gotoFragmentByTypeWithParameter(36, foodHolder);
                }

                @Override
                public void onShoppingBarClick(List<FoodHolder> list) {
                    gotoFragmentByTypeWithParameter(38, list);
                }

            });
        }
        // Runs even when the child already exists, so a reused page gets the current shop's data.
        mFoodFragment.setShopHolder(mShopHolder);
        mFragments.add(mFoodFragment);

        if (mAssessFragment == null) {
            mAssessFragment = AssessFragment.newInstance("assess");
        }
        mAssessFragment.setBusinessId(mShopHolder.getBusinessId());
        mFragments.add(mAssessFragment);

        // The adapter and tabs are set up only the first time; on later calls only the list
        // contents and child data change.
        if (mAdapter == null) {
            initViewPager();
            initTabLayout();
        }
    }

    private String getServiceArea() {
        String serviceAreaName = "";
        try {
            // Keeps the text from the last "(" on. For example, "Downtown (East)" gives "(East)".
            // If there is no "(", lastIndexOf returns -1 and substring throws; a null holder or
            // name also throws. The catch turns every such case into "".
            serviceAreaName = mShopHolder.getServiceAreaName().substring(mShopHolder.getServiceAreaName().lastIndexOf("("));
        } catch (Exception e) {

        }
        return serviceAreaName;
    }

    /**
     * The lock only covers starting the request; the callbacks run later, outside it.
     */
    private synchronized void loadShopVip() {
        AppService.getInstance().getOkHttpUser().loadIsEnjoyVipPreferential(AppService.getInstance().getVipInfo().getToken(),
                mShopHolder.getBusinessId(),
                new OkHttpUser.ICallback() {
                    @Override
                    public void onFailure(Exception e) {
                        // On failure the page is still shown, with whatever canVip value the
                        // holder already had.
                        updateDate();
                    }

                    @Override
                    public void onResponse(String value) {
                        BaseBean bean = AppService.getInstance().getGsonManager().fromJson(value, BaseBean.class);
                        // Only a code of 200 changes canVip; any other code or a failed parse
                        // keeps the previous value. The flag is true only when the result's string
                        // form is exactly "true".
                        if (bean != null && bean.getCode() == 200) {
                            if (TextUtils.equals(bean.getResult().toString(), "true")) {
                                mShopHolder.setCanVip(true);
                            } else {
                                mShopHolder.setCanVip(false);
                            }
                        }
                        updateDate();
                    }
                });
    }

    /**
     * Must run after initViewPager, because it reads mAdapter and links the tabs to the pager that
     * adapter belongs to.
     */
    private void initTabLayout() {
        mTabLayout.addTab(mTabLayout.newTab().setText(mTabTitles[0]));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTabTitles[1]));

        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(mAdapter);
    }

    private void initViewPager() {
        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter asks for a position only when no fragment exists for it
                // yet, so the same two child instances stay in use.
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

        mViewPager.setAdapter(mAdapter);
        // Keeps both pages alive when switching tabs, so neither is rebuilt.
        mViewPager.setOffscreenPageLimit(2);
    }

    @Override
    public void setParameter(Object parameter) {
        super.setParameter(parameter);
        // A parameter that is not a ShopHolder leaves the previous holder in place, but a reload
        // still happens below.
        if (parameter != null && parameter instanceof ShopHolder) {
            mShopHolder = (ShopHolder) parameter;
        }
        if (isViewInit()) {
            loadShopVip();
            // Each new shop opens on the menu tab.
            mViewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shop_layout_back_button:
                getActivity().onBackPressed();
                break;
            case R.id.shop_layout_phone:
                // Does nothing when no holder is set or its phone number is empty.
                if (mShopHolder != null && !TextUtils.isEmpty(mShopHolder.getBusinessPhone())) {
                    Util.callPhone(getActivity(), mShopHolder.getBusinessPhone());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Requests CALL_PHONE and dials only when it is granted; a denial shows a tip toast instead.
     */
    private void call(final String phoneName) {
        requestPermission(PermissionsManager.PERMISSION_CALL, new PermissionsManager.OnPermissionsRequestListener() {

            @Override
            public void onPermissionsSucess() {
                Util.call(getContext(), phoneName);
            }

            @Override
            public void onPermissionsFailed(final String msg) {
                showTipToast(getString(R.string.permission_dismiss_call));
            }
        }, Manifest.permission.CALL_PHONE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes the food page each time this fragment is shown again after being hidden,
        // provided its view has been built.
        if (!hidden && isViewInit() && mFoodFragment != null) {
            mFoodFragment.notifyDataSetChanged();
        }
    }

    @Override
    public int getType() {
        // Numeric screen type, in the same numbering as the targets passed to
        // gotoFragmentByTypeWithParameter, such as 36 and 38.
        return 35;
    }
}
