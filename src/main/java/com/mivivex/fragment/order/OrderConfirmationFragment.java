/*
 * Shows the checked cart items and fetches their price from the server. It lets the user pick a
 * payment type, then creates an order and starts payment. setParameter filters the incoming cart
 * list into mBuyList, which feeds the adapter, the price request and the shop lookup. initView and
 * setParameter both refresh through update. Paying runs onClick, then LocationConfirmDialog, then
 * createOrder, then payOrder. WeChat hands off as soon as the order exists, while the other types
 * first request payment data from the server. Every payment error path clears the order id held by
 * the VIP info.
 */
package com.mivivex.fragment.order;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.unionpay.UPPayAssistEx;
import com.mivivex.fragment.BaseFragment;
import com.mivivex.manager.AppService;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.network.BaseBean;
import com.mivivex.network.OrderInfoBean;
import com.mivivex.network.PayBean;
import com.mivivex.network.TotlePriceBean;
import com.mivivex.ok.R;
import com.mivivex.ui.LocationConfirmDialog;
import com.mivivex.ui.PayTypeDialog;
import com.mivivex.ui.adapter.OrderConfirmationAdapter;
import com.mivivex.ui.holder.FoodHolder;
import com.mivivex.ui.holder.ShopHolder;
import com.mivivex.util.PayUtil;
import com.mivivex.util.ShopCarCacheUtil;
import com.mivivex.util.Util;

import java.util.ArrayList;
import java.util.List;

public class OrderConfirmationFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Bundle key under which newInstance stores its string argument, read back only for the log in
     * onAttach.
     */
    private static final String KEY = "OrderConfirmationFragment_key";

    private static final String TAG = "OrderConfirmationFragment";

    private RecyclerView mRecyclerView = null;
    private OrderConfirmationAdapter mAdapter = null;
    /**
     * Holds only the items marked as checked in the list passed to setParameter. It stays null
     * until setParameter receives an ArrayList or the view is created.
     */
    private List<FoodHolder> mBuyList = null;
    // 0: UnionPay, 1: Alipay, 2: WeChat
    private int mPayType = 2;
    private View mPayTypeView = null;
    private View mPayButton = null;
    private TextView mTotlePriceView = null;
    private TextView mVipPreferential = null;
    private TextView mLocationView = null;
    private TextView mPayTypeValue = null;
    private TextView mTotleView = null;
    private TextView mPreferentialView = null;

    private String mShopId = null;
    private ShopHolder mShopHolder = null;

    /**
     * Written from the create-order callback and read by loadOrderState; volatile makes that write
     * visible to whichever thread reads it next.
     */
    private volatile String mOrderId = null;

    public static OrderConfirmationFragment newInstance(String vaule) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY, vaule);
        OrderConfirmationFragment fragment = new OrderConfirmationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the fragment was built through newInstance; without arguments getArguments()
        // returns null and this line throws.
        Log.v(TAG, "OrderConfirmationFragment onAttach vaule : " + getArguments().getString(KEY));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_confirmation_layout, container,false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        initBackLayout(view,"订单确认");
        mPayTypeView = view.findViewById(R.id.order_confirmation_layout_pay_type);
        mPayButton = view.findViewById(R.id.food_layout_pay);
        mLocationView = (TextView) view.findViewById(R.id.order_confirmation_layout_loction);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.order_confirmation_layout_recycler);
        mTotleView = (TextView) view.findViewById(R.id.pay_and_check_bottom_layout_totle_value);

        mTotlePriceView = (TextView) view.findViewById(R.id.order_confirmation_layout_totle_price);
        mVipPreferential = (TextView) view.findViewById(R.id.order_confirmation_layout_vip_preferential);
        mPreferentialView = (TextView) view.findViewById(R.id.pay_and_check_bottom_layout_preferential_value);
        mPayTypeValue = (TextView) view.findViewById(R.id.order_confirmation_layout_pay_type_value);

        LinearLayoutManager manager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        manager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(manager);
        // setParameter may already have filled mBuyList before the view existed, so a new list is
        // made only when none is there. The adapter keeps this same list instance, so later
        // clear/add calls in setParameter appear after notifyDataSetChanged.
        if (mBuyList == null) {
            mBuyList = new ArrayList<>();
        }
        mAdapter = new OrderConfirmationAdapter(getContext(),mBuyList);
        mRecyclerView.setAdapter(mAdapter);

        mPayTypeView.setOnClickListener(this);
        mPayButton.setOnClickListener(this);

        // With the default mPayType of 2, the label shown is TYPE_LIST[2].
        mPayTypeValue.setText(PayUtil.TYPE_LIST[mPayType]);

        // When ShopCarCacheUtil reports the notice is needed, this only saves the notice value; no
        // dialog is shown by the code here.
        showUserNoticeDialogIfNeed();
        update();
    }

    /**
     * Price and shop are both derived from mBuyList, so any change to the list must be followed by
     * this call.
     */
    private void update() {
        loadDate();
        updateLocation();
    }

    private void showUserNoticeDialogIfNeed() {
        if (ShopCarCacheUtil.isNeedShowUserNotice(getContext())) {
            ShopCarCacheUtil.saveUserNoticeValue(getContext());
        }
    }

    /**
     * Sends the VIP token, mBuyList and the flag true. On code 200 the result's getZongji() and
     * getYouhui() values go to updateReallyPrice. A failed request, a non-200 code or an
     * unparseable body all end in updateReallyPrice(-1,-1), so stale prices are replaced by
     * placeholders.
     */
    private void loadDate() {

        AppService.getInstance().getOkHttpUser().loadOrderPrice(AppService.getInstance().getVipInfo().getToken(), mBuyList, true, new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                showRequestOnFailureTip();
                updateReallyPrice(-1,-1);
            }

            @Override
            public void onResponse(String data) {
                TotlePriceBean bean = AppService.getInstance().getGsonManager().fromJson(data,TotlePriceBean.class);
                if (bean != null) {
                    if (bean.getCode() == 200) {
                        updateReallyPrice(bean.getResult().getZongji(),bean.getResult().getYouhui());
                        return;
                    }
                    // Non-200 codes show the server message, with the exit-VIP handling left to
                    // the base class.
                    showRequestTipAndExitVipIfNeed(bean.getCode(),bean.getMessage(),true);
                } else {
                   showServiceError();
                }
                updateReallyPrice(-1,-1);
            }
        });
    }


    /**
     * -1 is the "unknown" marker for either argument. For example, 25.5 shows as the rmb string
     * followed by "25.5", while -1 shows the rmb string followed by "--". A real value of exactly
     * -1 would also display as "--", and whole floats keep their ".0".
     */
    private void updateReallyPrice(float totlePrice, float preferentialPrice) {
        String priceTip = getString(R.string.rmb);
        String preTip = getString(R.string.rmb);
        String priceFinalTip;
        String preFinalTip;

        if (totlePrice == -1) {
            priceFinalTip = priceTip + "--";
        } else {
            priceFinalTip = priceTip + totlePrice;
        }

        if (preferentialPrice == -1) {
            preFinalTip = preTip + "--";
        } else {
            preFinalTip = preTip + preferentialPrice;
        }

        mTotleView.setText(priceFinalTip);
        // The discount is shown in two places: here with the member label, and in updatePrice with
        // a leading minus sign.
        mPreferentialView.setText("当前会员已减：" + preFinalTip);
        updatePrice(priceFinalTip,preFinalTip);
    }

    private void updatePrice(String totleTip, String preferentialTip) {
        mTotlePriceView.setText(totleTip);
        mVipPreferential.setText("-" + preferentialTip);
    }

    /**
     * The shop is taken from the first item only, so all items are assumed to belong to one shop.
     * An empty list leaves mShopHolder and mShopId as they were, which keeps the pay button inert
     * if they were never set.
     */
    private void updateLocation() {
        if (mBuyList != null && mBuyList.size() > 0) {
            mShopHolder = mBuyList.get(0).getShopHolder();
            mLocationView.setText(mShopHolder.getServiceAreaName() + mShopHolder.getBusinessName());
            mShopId = mShopHolder.getBusinessId();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_confirmation_layout_pay_type:
                // The dialog receives the currently shown label text, not the numeric type.
                PayTypeDialog typeDialog = new PayTypeDialog(getActivity(),mPayTypeValue.getText().toString());
                typeDialog.setListener(new PayTypeDialog.Listener() {
                    @Override
                    public void onTypeSelect(int type) {
                        mPayType = type;
                        mPayTypeValue.setText(PayUtil.TYPE_LIST[type]);
                    }
                });
                typeDialog.show();
                break;

            case R.id.food_layout_pay:
                // mShopHolder is set only by updateLocation with a non-empty list, so a click with
                // no items does nothing.
                if (mShopHolder == null) {
                    return;
                }
                String name = "[" + mShopHolder.getServiceAreaName() + "]"  + mShopHolder.getBusinessName();
                LocationConfirmDialog dialog = new LocationConfirmDialog(getContext(),name,mShopHolder.getTo());
                dialog.setListener(new LocationConfirmDialog.Listener() {
                    @Override
                    public void onSureClick() {
                        // The installed-app check runs only for types 1 and 2; type 0 goes
                        // straight to createOrder.
                        if (mPayType == 1) {
                            if (!Util.isAliPayInstalled(getContext())) {
                                showTipToast("请先安装支付宝");
                                return;
                            }
                        } else{
                            if (mPayType == 2) {
                                if (!Util.isWeixinAvilible(getContext())) {
                                    showTipToast(getContext().getString(R.string.wx_install_tip));
                                    return;
                                }
                            }
                        }
                        createOrder();
                    }
                });
                dialog.show();
                break;

        }
    }

    @Override
    public void setParameter(Object parameter) {
        super.setParameter(parameter);
        // Anything other than an ArrayList leaves mBuyList untouched but still triggers the
        // refresh below. Elements are cast to FoodHolder, so a list of another type throws a
        // ClassCastException in the loop.
        if (parameter != null && parameter instanceof ArrayList) {
            if (mBuyList == null) {
                mBuyList = new ArrayList<>();
            }
            //新的购物车参数进来
            mBuyList.clear();
            for (FoodHolder holder : (List<FoodHolder>)parameter) {
                if (holder.isCheck()) {
                    mBuyList.add(holder);
                }
            }
        }
        // Before the view exists the filtered list is only stored, and initView performs the first
        // update with it.
        if (!isViewInit()) {
            return;
        }
        update();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the pay dialog, then sends the token, shop id, the PayUtil value for mPayType and the
     * items. On code 200 the result's toString() becomes the order id passed to payOrder.
     * synchronized only serialises entry into this method; the request itself finishes later in
     * the callback.
     */
    private synchronized void createOrder() {
        showPayDialog();
        AppService.getInstance().getOkHttpUser().createOrder(AppService.getInstance().getVipInfo().getToken(), mShopId, PayUtil.getValueByType(mPayType), mBuyList, new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                showNetWorkErrorWhenPaying();
            }

            @Override
            public void onResponse(String data) {
                BaseBean bean = AppService.getInstance().getGsonManager().fromJson(data,BaseBean.class);
                if (bean != null) {
                    if (bean.getCode() == 200) {
                        mOrderId = bean.getResult().toString();
                        payOrder(mOrderId);
                        return;
                    }
                    showMessageaWhenFailed(bean.getMessage());
                } else {
                    showServiceErrorWhenPaying();
                }
            }
        });
    }

    /**
     * Records the order id in the VIP info, then either hands off to WeChat or asks the server for
     * payment data.
     */
    private void payOrder(String orderId){

        AppService.getInstance().getVipInfo().setOrderId(orderId);

        // The shop's cached cart is removed as soon as the order exists, before payment outcome is
        // known.
        ShopCarCacheUtil.removeShopCarCache(getContext(),mShopHolder.getBusinessId());
        // WeChat payment needs only the order id, so the server pay request below is skipped.
        if (mPayType == 2) {
            PayUtil.gotoWXPay(getContext(), orderId);
            return;
        }

        AppService.getInstance().getOkHttpUser().payOrder(AppService.getInstance().getVipInfo().getToken(), orderId, new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                showNetWorkErrorWhenPaying();
            }

            @Override
            public void onResponse(String data) {
                PayBean bean = AppService.getInstance().getGsonManager().fromJson(data,PayBean.class);
                if (bean != null) {
                    if (bean.getCode() == 200) {
                        // Type 0 passes the returned tn to UPPayAssistEx. Type 1 wraps qrCode in a
                        // JSON string, for example qrCode abc becomes {"qrCode":"abc"}, and sends
                        // it through UnifyPayPlugin. No other type reaches this callback.
                        if (mPayType == 0) {
                            UPPayAssistEx.startPay(getActivity(), null, null,
                                    bean.getResult().getAppPayRequest().getTn(), "00");

                        } else if (mPayType == 1){
                            UnifyPayRequest request = new UnifyPayRequest();
                            request.payChannel = "02";
                            request.payData = "{\"qrCode\":\"" + bean.getResult().getAppPayRequest().getQrCode() +"\"}";

                            UnifyPayPlugin.getInstance(getActivity()).sendPayRequest(request);
                        }
                        return;
                    }
                    showMessageaWhenFailed(bean.getMessage());
                } else {
                    showServiceErrorWhenPaying();
                }
            }
        });
    }

    /**
     * 支付时请求网络出错的处理方式
     */
    private void showNetWorkErrorWhenPaying() {
        showRequestOnFailureTip();
        // All three payment error handlers clear the order id in the VIP info before calling
        // loadPayStateIfNeed.
        AppService.getInstance().getVipInfo().setOrderId(null);
        loadPayStateIfNeed();
    }

    /**
     * 支付时服务器内部出错的处理方式
     */
    private void showServiceErrorWhenPaying() {
        showServiceError();
        AppService.getInstance().getVipInfo().setOrderId(null);
        loadPayStateIfNeed();
    }

    /**
     * 支付时服务端返回错误信息的处理方式
     */
    private void showMessageaWhenFailed(String str) {
        showTipToast(str);
        AppService.getInstance().getVipInfo().setOrderId(null);
        loadPayStateIfNeed();
    }


    /**
     * Queries the order by mOrderId. Status "101" opens fragment type 39, and "201" or "301" opens
     * type 37, the value PayCompleteFragment.getType returns; both receive the bean. Any other
     * status with code 200 does nothing, while a non-200 code or unparseable body goes through
     * showServiceErrorWhenPaying and clears the order id.
     */
    private void loadOrderState() {
        AppService.getInstance().getOkHttpUser().inquireOrderInfo(AppService.getInstance().getVipInfo().getToken(), mOrderId, new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                showRequestOnFailureTip();
            }

            @Override
            public void onResponse(String data) {
                OrderInfoBean bean = AppService.getInstance().getGsonManager().fromJson(data,OrderInfoBean.class);
                if (bean != null && bean.getCode() == 200) {
                    if (TextUtils.equals(bean.getResult().getStatus(), "101")) {
                        gotoFragmentByTypeWithParameter(39,bean);
                    } else if (TextUtils.equals(bean.getResult().getStatus(), "201")
                            || TextUtils.equals(bean.getResult().getStatus(), "301")){
                        gotoFragmentByTypeWithParameter(37,bean);
                    }
                } else {
                    showServiceErrorWhenPaying();
                }
            }
        });
    }

    @Override
    public int getType() {
        // 49 is the number this screen reports; other screens in this package navigate by such
        // numbers, as loadOrderState does with 37.
        return 49;
    }
}
