/*
 * Shows three tabs of YhqChildFragment pages, one per child type (TYPE_CAN_USE, TYPE_ALREADY_USE,
 * TYPE_ALREADY_EXPIRED), in a ViewPager labelled from mTabTitles. initView builds the pager before
 * the tabs because the tabs are bound to the pager and adapter that initPager creates. Only the
 * first child gets an item listener. A click there fetches goods info for the entry's goods id and
 * builds a one-item FoodHolder list tagged with the entry's ticket id and name. That list is
 * passed to gotoFragmentByTypeWithParameter and cached by business id. Each time the fragment is
 * shown again, every child reloads and the pager returns to the first tab.
 */
package com.mivivex.fragment.memberInfo;

import android.content.Context;
import android.graphics.Paint;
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
import com.mivivex.fragment.memberInfo.child.YhqChildFragment;
import com.mivivex.manager.AppService;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.network.AllYhqBean;
import com.mivivex.network.GoodInfoBean;
import com.mivivex.ok.R;
import com.mivivex.ui.adapter.YhqChildAdapter;
import com.mivivex.ui.holder.FoodHolder;
import com.mivivex.ui.holder.ShopHolder;
import com.mivivex.util.ShopCarCacheUtil;
import com.mivivex.util.Util;

import java.util.ArrayList;
import java.util.List;

/******************************
 * 文件名称: YhqFragment
 * 功能: 优惠券 Fragment
 ******************************/

public class YhqFragment extends BaseFragment {

    private static final String TAG = "YhqFragment";

    /**
     * Bundle key under which newInstance stores the value that onAttach logs.
     */
    private static final String KEY = "YhqfFragment_key";

    // tab标题
    private static final String[] mTabTitles = new String[]{
            "可使用",
            "已使用",
            "已过期"
    };
    // tablayout
    private TabLayout mTabLayout = null;
    // viewpager
    private ViewPager mViewPager = null;
    // fragment集合
    private List<YhqChildFragment> mFragments = null;
    // Adapter
    private FragmentPagerAdapter mAdapter = null;

    // 默认写法
    public static YhqFragment newInstance(String value) {
        // The value travels in the arguments Bundle, which the framework keeps when it recreates
        // the fragment.
        Bundle bundle = new Bundle();
        bundle.putString(KEY,value);
        YhqFragment yhqfFragment = new YhqFragment();
        yhqfFragment.setArguments(bundle);
        return yhqfFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments() is only non-null when the fragment was built through newInstance; a
        // fragment created any other way throws here.
        Log.v(TAG, TAG+"onAttach value : "+getArguments().getString(KEY));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yhq_layout, container, false);
        initView(view);
        return view;
    }

    /**
     * 初始化view
     * @param view
     */
    private void initView(View view) {
        initBackLayout(view, R.drawable.back, getString(R.string.gr_yhq), R.color.white, null, 0, null);
        mTabLayout = (TabLayout) view.findViewById(R.id.yhq_layout_tablayout);
        mViewPager = (ViewPager) view.findViewById(R.id.yhq_layout_viewpager);
        // initPager must run before initTab, since initTab binds mTabLayout to mViewPager and
        // mAdapter, which initPager sets up.
        initPager();
        initTab();
    }

    /**
     * 初始化ViewPager
     */
    private void initPager() {
        mFragments = new ArrayList<>();
        // The numbered names only feed each child's onAttach log line.
        YhqChildFragment fragment1 = YhqChildFragment.newInstance(YhqChildFragment.class.getSimpleName()+"1");
        fragment1.setType(YhqChildFragment.TYPE_CAN_USE);
        // Only this first child gets a listener, so the other two pass a null listener to their
        // adapters.
        fragment1.setListener(new YhqChildAdapter.Listener() {
            @Override
            public synchronized void onItemClick(AllYhqBean.Result bean) {
                // The dialog shown here is hidden by finishLoadFoodInfo, which both the failure
                // path and every response path call.
                Util.showProgressDialog(getActivity(), "加载中...");
                AppService.getInstance().getOkHttpUser().loadFoodAllInfoById(AppService.getInstance().getVipInfo().getToken(),
                        bean.getGoodsId(), new OkHttpUser.ICallback() {
                            @Override
                            public void onFailure(Exception e) {
                                showRequestOnFailureTip();
                                finishLoadFoodInfo();
                            }

                            @Override
                            public void onResponse(String value) {
                                // A null parse result goes to showServiceError. Code 200 builds
                                // the cart item, and any other code toasts the server's message.
                                GoodInfoBean goodInfoBean = AppService.getInstance().getGsonManager().fromJson(value, GoodInfoBean.class);
                                if (goodInfoBean != null) {
                                    if (goodInfoBean.getCode() == 200) {
                                        List<FoodHolder> foodHolderList = new ArrayList<>();
                                        // The shop data comes from the business and service-area
                                        // blocks of the same response, and the food item below
                                        // refers back to it.
                                        ShopHolder shopHolder = new ShopHolder.Builder()
                                                .businessId(goodInfoBean.getResult().getBusinessInfo().getBusinessId())
                                                .businessName(goodInfoBean.getResult().getBusinessInfo().getBusinessName())
                                                .serviceAreaId(goodInfoBean.getResult().getServiceAreaInfo().getId())
                                                .serviceAreaName(goodInfoBean.getResult().getServiceAreaInfo().getName())
                                                .to(goodInfoBean.getResult().getServiceAreaInfo().getTo())
                                                .build();
                                        // Builds a single item with quantity 1, already checked,
                                        // with prices from the item info and the ticket id and
                                        // name of the clicked entry. The list handed on therefore
                                        // always holds exactly one element.
                                        foodHolderList.add(new FoodHolder.Builder()
                                                .id(goodInfoBean.getResult().getItemInfo().getItemId())
                                                .iconUrl(goodInfoBean.getResult().getItemInfo().getImg())
                                                .isCheck(true)
                                                .itemOpenTime(goodInfoBean.getResult().getItemInfo().getItemOpenTime())
                                                .name(goodInfoBean.getResult().getItemInfo().getItemName())
                                                .num(1)
                                                .price(goodInfoBean.getResult().getItemInfo().getPirce())
                                                .saleOff(goodInfoBean.getResult().getItemInfo().getSaleOff())
                                                .vipPrice(goodInfoBean.getResult().getItemInfo().getVipPirce())
                                                .shopHolder(shopHolder)
                                                .ticketId(bean.getTicketId())
                                                .ticketName(bean.getTicketName())
                                                .build());
                                        // 跳转到fragment
                                        gotoFragmentByTypeWithParameter(38, foodHolderList);
                                        // 缓存起来商品
                                        ShopCarCacheUtil.saveShopCarCache(getActivity(), goodInfoBean.getResult().getBusinessInfo().getBusinessId(), foodHolderList);
                                    }else{
                                        // Shows the server-supplied message for a non-200 code.
                                        showTipToast(goodInfoBean.getMessage());
                                    }
                                }else{
                                    showServiceError();
                                }
                                // Runs after all three response outcomes, so the dialog never
                                // stays up once a response arrives.
                                finishLoadFoodInfo();
                            }
                        });
            }
        });
        YhqChildFragment fragment2 = YhqChildFragment.newInstance(YhqChildFragment.class.getSimpleName()+"2");
        fragment2.setType(YhqChildFragment.TYPE_ALREADY_USE);
        YhqChildFragment fragment3 = YhqChildFragment.newInstance(YhqChildFragment.class.getSimpleName()+"3");
        fragment3.setType(YhqChildFragment.TYPE_ALREADY_EXPIRED);
        mFragments.add(fragment1);
        mFragments.add(fragment2);
        mFragments.add(fragment3);

        // Page count comes from mFragments while titles index mTabTitles, so the two must stay the
        // same length and order. Position 0 is the first child and the first title.
        mAdapter = new FragmentPagerAdapter(getActivity().getSupportFragmentManager()) {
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
        mViewPager.setAdapter(mAdapter);
        // A limit of 3 covers every one of the three pages, so none of them is destroyed when the
        // user swipes between tabs.
        mViewPager.setOffscreenPageLimit(3);
    }

    /**
     * 加载商品信息完成
     */
    private void finishLoadFoodInfo() {
        Util.hideProgressDialog();
    }

    /**
     * 初始化Tab
     */
    private void initTab() {
        // Adds one tab per title before the pager is attached.
        for (String mTabTitle : mTabTitles) {
            mTabLayout.addTab(mTabLayout.newTab().setText(mTabTitle));
        }
        // Tab selection only restyles the tab's custom view. The page switch itself comes from
        // setupWithViewPager below.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener(){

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
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, which are the same
        // mTabTitles entries.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(mAdapter);
    }

    /**
     * Lazily inflates tab_layout as the tab's custom view on its first selection change and then
     * reuses it. It applies the unselected text style in both cases and makes only the selected
     * tab bold. Selecting position 1, for example, redraws the title at mTabTitles[1] in bold.
     */
    private void setTextType(TabLayout.Tab tab, boolean isSelected) {
        if (tab.getCustomView() == null){
            tab.setCustomView(R.layout.tab_layout);
        }
        TextView tab_layout_title = (TextView) tab.getCustomView().findViewById(R.id.tab_layout_title);
        tab_layout_title.setTextAppearance(getContext(),R.style.yhq_TabLayoutTextUnSelectStyle);
        setTextBold(tab_layout_title, isSelected);
        tab_layout_title.setText(mTabTitles[tab.getPosition()]);
    }

    /**
     * Uses Paint's fake bold rather than a bold typeface, then postInvalidate schedules a redraw.
     * Any exception is swallowed, so a failure leaves the text unchanged.
     */
    private void setTextBold(TextView textView, boolean isBold){
        if (textView != null){
            try{
                Paint tp = textView.getPaint();
                if (tp != null) tp.setFakeBoldText(isBold);
                textView.postInvalidate();
            }catch (Throwable e){
            }

        }
    }

    @Override
    public int getType() {
        return 19;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Acts only on becoming visible and only once the views exist. It reloads each child from
        // its first page and jumps back to the first tab.
        if (!hidden){
            if (isViewInit() && mFragments != null && mViewPager != null){
                for (YhqChildFragment item : mFragments) {
                    item.notifyDataSetChanged();
                }
                mViewPager.setCurrentItem(0);
            }
        }
    }
}
