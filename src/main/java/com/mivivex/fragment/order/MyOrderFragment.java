/*
 * Shows the user's orders in four tabbed pages, each an OrderListFragment, and handles the actions
 * those pages report back through OrderListFragment.Listener. The tabs, pager adapter and child
 * fragments are built once, on the first fetchData; later calls only refresh the adapter. Each
 * list action first checks for a login token, then sends an OkHttpUser request with that token and
 * parses the JSON reply with the shared Gson manager. It then either opens another fragment by
 * numeric type or shows a tip. Payment stores the order id on the shared VipInfo before starting
 * and clears it on its failure paths. The lists reload when the fragment becomes visible or shown
 * again, and after a successful cancel.
 */
package com.mivivex.fragment.order;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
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

import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.unionpay.UPPayAssistEx;
import com.mivivex.fragment.BaseMainFragment;
import com.mivivex.fragment.order.child.OrderListFragment;
import com.mivivex.manager.AppService;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.network.BaseBean;
import com.mivivex.network.OrderInfoBean;
import com.mivivex.network.OrderListBean;
import com.mivivex.network.PayBean;
import com.mivivex.ok.R;
import com.mivivex.util.PayUtil;
import com.mivivex.util.Util;

import java.util.ArrayList;
import java.util.List;

public class MyOrderFragment extends BaseMainFragment implements OrderListFragment.Listener{

    private static final String TAG = "MyOrderFragment";
    /**
     * Argument key written by newInstance; the only reader is the log line in onAttach.
     */
    private static final String KEY = "MyOrderFragment_key";
    /**
     * Stays null until the first initTabLayout, so initTabLayout and updateListView use null to
     * mean "tabs not built yet".
     */
    private List<OrderListFragment> mFragments = null;
    private TabLayout mTabLayout = null;
    private ViewPager mViewPager = null;
    /**
     * Indexed by pager position in getPageTitle and setTextType, so it must keep the same length
     * and order as mFragments (four entries each).
     */
    private static final String[] mTabTitles = new String[]{
            "全部订单", "未完成", "已完成",  "待评价"
    };
    private FragmentPagerAdapter mAdapter = null;

    /**
     * onAttach reads getArguments() with no null check, so instances should be created here, where
     * the arguments bundle is always set.
     */
    public static MyOrderFragment newInstance(String vaule) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY, vaule);
        MyOrderFragment fragment = new MyOrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getType() {
        return 42;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.v(TAG, "MyOrderFragment onAttach vaule : " + getArguments().getString(KEY));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_order_layout, container, false);
        // Only looks up the views; tabs are added later in fetchData, so onCreateView must run
        // before fetchData or mTabLayout and mViewPager are still null.
        initView(view);
        return view;
    }

    private void initView(View view){
        initBackLayout(view, 0, "全部订单", null, null);
        mTabLayout = (TabLayout) view.findViewById(R.id.my_order_layout_tablayout);
        mViewPager = (ViewPager) view.findViewById(R.id.my_order_layout_viewpager);
    }

    /**
     * On the first call it creates the four pages, the adapter and the tab listener. On any later
     * call it only calls notifyDataSetChanged on the existing adapter.
     */
    private void initTabLayout() {
        if (mFragments == null){
            mFragments = new ArrayList<OrderListFragment>();
            // The setList values follow the title order, not numeric order, so reordering either
            // the lists or the titles mislabels the tabs.
            OrderListFragment fragment = OrderListFragment.newInstance("fragment1");
            fragment.setList(OrderListFragment.STATE_ONE);
            fragment.setListener(this);
            mFragments.add(fragment);

            fragment = OrderListFragment.newInstance("fragment3");
            fragment.setList(OrderListFragment.STATE_THREE);
            fragment.setListener(this);
            mFragments.add(fragment);

            fragment = OrderListFragment.newInstance("fragment4");
            fragment.setList(OrderListFragment.STATE_FOUR);
            fragment.setListener(this);
            mFragments.add(fragment);

            fragment = OrderListFragment.newInstance("fragment5");
            fragment.setList(OrderListFragment.STATE_FIVE);
            fragment.setListener(this);
            mFragments.add(fragment);

            // The child fragment manager is used because the pages are nested inside this
            // fragment. Each position maps directly to mFragments and mTabTitles.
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

                @Override
                public void notifyDataSetChanged() {
                    super.notifyDataSetChanged();
                }
            };

            mViewPager.setAdapter(mAdapter);

            for(int i = 0; i < mTabTitles.length; ++i){
                mTabLayout.addTab(mTabLayout.newTab().setText(mTabTitles[i]));
            }

            // The limit equals the page count (4), so the pager keeps up to four pages on each
            // side of the current one. Every page therefore stays alive once created, and
            // updateListView can reach all of them.
            mViewPager.setOffscreenPageLimit(mFragments.size());
            // Restyles the tab title whenever the selection changes; tabs that are reselected keep
            // their current look.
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
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The first time a tab changes state, it inflates tab_layout as the tab's custom view. It then
     * reapplies the base text style, sets or clears bold, and rewrites the title from mTabTitles
     * by position. For example, selecting position 2 shows "已完成" in bold.
     */
    private void setTextType(TabLayout.Tab tab, boolean select){
        if (tab.getCustomView() == null){
            tab.setCustomView(R.layout.tab_layout);
        }
        View view = tab.getCustomView();
        TextView textView = (TextView)view.findViewById(R.id.tab_layout_title);
        textView.setTextAppearance(getContext(), R.style.text_main_body_14);
        setTextBold(textView, select);
        textView.setText(mTabTitles[tab.getPosition()]);
    }

    /**
     * Fake bold is a flag on the TextView's Paint, so no bold typeface is needed. Because changing
     * the flag does not redraw the view, postInvalidate schedules the redraw. A null view is
     * ignored, and any Throwable is swallowed so a styling failure cannot interrupt tab switching.
     */
    private void setTextBold(TextView tv, boolean select){
        if(tv != null){
            try{
                Paint tp = tv.getPaint();
                if (tp != null) {
                    tp.setFakeBoldText(select);
                }
                tv.postInvalidate();
            }catch(Throwable e){
            }
        }
    }

    @Override
    public void fetchData() {
        initTabLayout();
    }

    /**
     * Does nothing before the tabs exist; otherwise it asks all four pages to reload.
     */
    private void updateListView(){
        if (mFragments == null){
            return;
        }
        for(OrderListFragment fragment : mFragments){
            fragment.update();
        }
    }

    /**
     * TextUtils.isEmpty treats both null and "" as no token. In that case it shows the login tip
     * and returns false, and the caller returns before sending any request.
     */
    private boolean isCanUser(){
        if (TextUtils.isEmpty(AppService.getInstance().getVipInfo().getToken())){
            showTipToast(getString(R.string.sy_log_in_dr_tip));
            return false;
        }
        return true;
    }

    /**
     * Fetches the order detail and chooses the target by the status string: "101" opens type 39,
     * "201" opens type 37, and any other status opens type 40. For example, a reply with code 200
     * and status "201" opens type 37 with the parsed bean. A non-200 code goes to the shared
     * message handler, and a reply that parses to null shows the service error.
     */
    @Override
    public void onOrderClick(final String orderId) {
        if (!isCanUser()){
            return;
        }
        loadOrder(orderId, new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                showRequestOnFailureTip();
            }

            @Override
            public void onResponse(String response) {
                OrderInfoBean infoBean = AppService.getInstance().getGsonManager().fromJson(response, OrderInfoBean.class);
                if (infoBean != null) {
                    if (infoBean.getCode() == 200) {
                        if (TextUtils.equals(infoBean.getResult().getStatus(), "101")){
                            gotoFragmentByTypeWithParameter(39, infoBean);
                        } else if (TextUtils.equals(infoBean.getResult().getStatus(), "201")) {
                            gotoFragmentByTypeWithParameter(37, infoBean);
                        } else {
                            gotoFragmentByTypeWithParameter(40, infoBean);
                        }
                    } else {
                        showRequestTipAndExitVipIfNeed(infoBean.getCode(), infoBean.getMessage(), true);
                    }
                } else {
                    showServiceError();
                }
            }
        });
    }

    /**
     * Uses the same detail request as onOrderClick, but any successful reply opens type 41,
     * whatever the order status.
     */
    @Override
    public void onAssessClick(String orderId) {
        if (!isCanUser()){
            return;
        }
        loadOrder(orderId, new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                showRequestOnFailureTip();
            }

            @Override
            public void onResponse(String response) {
                OrderInfoBean infoBean = AppService.getInstance().getGsonManager().fromJson(response, OrderInfoBean.class);
                if (infoBean != null) {
                    if (infoBean.getCode() == 200) {
                        gotoFragmentByTypeWithParameter(41, infoBean);
                    } else {
                        showRequestTipAndExitVipIfNeed(infoBean.getCode(), infoBean.getMessage(), true);
                    }
                } else {
                    showServiceError();
                }
            }
        });
    }

    /**
     * Behaves exactly like onOrderClick, including the login check.
     */
    @Override
    public void onFoodIdClick(String orderId) {
        onOrderClick(orderId);
    }

    /**
     * Shows a confirmation dialog. Only the positive button sends the cancel request, and it hands
     * the dialog to cancelOrder, which decides when to dismiss it.
     */
    @Override
    public void onCancelOrderClick(final String orderId) {
        if (!isCanUser()){
            return;
        }
        Util.showTipDialog(getContext(), getString(R.string.cancel_order), getString(R.string.sure), getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelOrder(dialog, orderId);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Passes the whole list row because gotoPay needs both the pay type and the order id.
     */
    @Override
    public void onPayOrderClick(OrderListBean.Result result) {
        if (!isCanUser()){
            return;
        }
        gotoPay(result);
    }

    @Override
    public void onAgainClick(String orderId) {
        if (!isCanUser()){
            return;
        }
    }

    /**
     * Shared by onOrderClick and onAssessClick, always with the current token. The lock only
     * covers issuing the request; the callback runs later, outside it.
     */
    private synchronized void loadOrder(String orderId, OkHttpUser.ICallback callback){
        AppService.getInstance().getOkHttpUser().inquireOrderInfo(
                AppService.getInstance().getVipInfo().getToken(),
                orderId,
                callback
        );
    }

    /**
     * An empty order id closes the dialog without sending any request. A network failure closes
     * the dialog and shows the failure tip. A 200 reply reloads every tab.
     */
    private synchronized void cancelOrder(final DialogInterface dialog, String orderId){
        if (TextUtils.isEmpty(orderId)) {
            dialog.dismiss();
            return;
        }

        AppService.getInstance().getOkHttpUser().cancelOrder(
                AppService.getInstance().getVipInfo().getToken(),
                orderId,
                new OkHttpUser.ICallback() {
                    @Override
                    public void onFailure(Exception e) {
                        dialog.dismiss();
                        showRequestOnFailureTip();
                    }

                    @Override
                    public void onResponse(String response) {
                        BaseBean bean = AppService.getInstance().getGsonManager().fromJson(response, BaseBean.class);
                        if (bean != null){
                            if (bean.getCode() == 200) {
                                updateListView();
                            } else {
                                showRequestTipAndExitVipIfNeed(bean.getCode(), bean.getMessage(), true);
                            }
                        } else {
                            showTipToast(getString(R.string.service_error));
                        }
                    }
                });
    }

    /**
     * For pay type 4, if Util.isWeixinAvilible fails, it shows a tip and returns before the dialog
     * or any stored state changes. Otherwise it shows the pay dialog and stores the order id on
     * VipInfo before either payment branch starts. Type 4 hands off to PayUtil.gotoWXPay; every
     * other type asks the server for payment data.
     */
    private synchronized void gotoPay(final OrderListBean.Result result){
        if (result.getPayType() == 4){
            if (!Util.isWeixinAvilible(getContext())){
                showTipToast(getContext().getString(R.string.wx_install_tip));
                return;
            }
        }

        showPayDialog();
        AppService.getInstance().getVipInfo().setOrderId(result.getOrderId());
        if (result.getPayType() == 4) {
            PayUtil.gotoWXPay(getContext(), result.getOrderId());
        } else {
            AppService.getInstance().getOkHttpUser().payOrder(
                    AppService.getInstance().getVipInfo().getToken(),
                    result.getOrderId(),
                    new OkHttpUser.ICallback() {
                        @Override
                        public void onFailure(Exception e) {
                            showNetWorkErrorWhenPaying();
                        }

                        @Override
                        public void onResponse(String response) {
                            PayBean payBean = AppService.getInstance().getGsonManager().fromJson(response, PayBean.class);
                            if (payBean != null) {
                                if (payBean.getCode() == 200) {
                                    // A non-empty tn starts UPPayAssistEx with mode "00".
                                    // Otherwise, a non-empty qrCode is wrapped as JSON for
                                    // UnifyPayPlugin on channel "02". For example, qrCode abc
                                    // gives payData {"qrCode":"abc"}.
                                    if (!TextUtils.isEmpty(payBean.getResult().getAppPayRequest().getTn())) {
                                        UPPayAssistEx.startPay(getActivity(), null, null, payBean.getResult().getAppPayRequest().getTn(), "00");
                                    } else if (!TextUtils.isEmpty(payBean.getResult().getAppPayRequest().getQrCode())) {
                                        UnifyPayRequest payRequest = new UnifyPayRequest();
                                        payRequest.payChannel = "02";
                                        payRequest.payData = "{\"qrCode\":\"" + payBean.getResult().getAppPayRequest().getQrCode() + "\"}";
                                        UnifyPayPlugin.getInstance(getActivity()).sendPayRequest(payRequest);
                                    }
                                } else {
                                    // Uses the same cleanup as the two helpers below: clear the
                                    // stored order id, then call loadPayStateIfNeed.
                                    showRequestTipAndExitVipIfNeed(payBean.getCode(), payBean.getMessage(), true);
                                    AppService.getInstance().getVipInfo().setOrderId(null);
                                    loadPayStateIfNeed();
                                }
                            } else {
                                showServiceErrorWhenPaying();
                            }
                        }
                    });
        }
    }

    /**
     * Covers the network-failure path of payOrder; it differs from showServiceErrorWhenPaying only
     * in the message shown.
     */
    private void showNetWorkErrorWhenPaying(){
        showRequestOnFailureTip();
        AppService.getInstance().getVipInfo().setOrderId(null);
        loadPayStateIfNeed();
    }

    private void showServiceErrorWhenPaying(){
        showServiceError();
        AppService.getInstance().getVipInfo().setOrderId(null);
        loadPayStateIfNeed();
    }

    /**
     * Pager-driven visibility changes can arrive before the tabs exist, and updateListView's null
     * guard covers that case.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            updateListView();
        }
    }

    /**
     * Covers show and hide transactions; the list reloads only when the fragment becomes visible
     * again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            updateListView();
        }
    }
}
