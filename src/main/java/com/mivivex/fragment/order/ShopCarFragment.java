/*
 * Shows the shopping cart for one shop, keeps its price in step with the checked items, and drives
 * order creation and payment. The food list arrives through setParameter and is shared with the
 * adapter. Each check change rewrites the cart cache and starts a chain of requests: agreement
 * notice, then usable coupons, then the order price, whose result fills the price views and sets
 * mIsInit. Paying is refused until that chain has finished once. Paying runs a confirm dialog, an
 * installed-app check, order creation, and then either a direct pay helper or a server pay request
 * whose result starts a payment SDK. Each failed order or pay request clears the stored order id
 * and asks for the pay state.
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
import android.widget.Toast;

import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.unionpay.UPPayAssistEx;
import com.mivivex.fragment.BaseFragment;
import com.mivivex.main.MainActivity;
import com.mivivex.manager.AppService;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.network.AgreementWithTimeBean;
import com.mivivex.network.AllYhqBean;
import com.mivivex.network.BaseBean;
import com.mivivex.network.PayBean;
import com.mivivex.network.TotlePriceBean;
import com.mivivex.ok.R;
import com.mivivex.ui.LocationConfirmDialog;
import com.mivivex.ui.PayTypeDialog;
import com.mivivex.ui.TipDialog;
import com.mivivex.ui.adapter.ShopCarFoodInfoAdapter;
import com.mivivex.ui.holder.FoodHolder;
import com.mivivex.ui.holder.ShopHolder;
import com.mivivex.util.PayUtil;
import com.mivivex.util.ShopCarCacheUtil;
import com.mivivex.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ShopCarFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "ShopCarFragment";
    /**
     * Bundle key under which newInstance stores its string argument; onAttach only reads it back
     * for logging.
     */
    private static final String KEY = "ShopCarFragment_key";

    // 购买列表信息
    private List<FoodHolder> mBuyList = null;

    // 列表控件
    private RecyclerView mRecyclerView = null;
    // 支付View
    private View mPayButton = null;
    // 商家名称View
    private TextView mShopNameView = null;
    // 列表适配器
    private ShopCarFoodInfoAdapter mAdapter = null;
    // 商家信息
    private ShopHolder mShopHolder = null;
    // 商家ID
    private String mShopId = null;

    // 总金额
    private TextView mTotleView = null;
    // 优惠
    private TextView mPreferentialView = null;
    // 优惠金额
    private TextView mVipPreferential = null;

    // 支付类型选择（0 银联，1 支付宝，2 微信）
    private int mPayType = 2;
    // 支付类型View
    private View mPayTypeView = null;
    // 支付类型
    private TextView mPayTypeValue = null;

    // 异步订单 ID
    private volatile String mOrderId = null;

    // 初始化标志位
    private volatile boolean mIsInit = false;

    // 可用优惠券信息
    private AllYhqBean mTicksBean = null;

    // 收货地址
    private TextView mLocationView = null;

    // 优惠券名称
    private String mTickerName = null;

    // 优惠券
    private View mYhqView = null;

    // 优惠券名称View
    private TextView mYhqNameView = null;
    // 优惠券金额
    private TextView mYhqValueView = null;

    /**
     * Puts the given value into the arguments Bundle; the food list itself is not passed here but
     * later through setParameter.
     */
    public static ShopCarFragment newInstance(String value){

        Bundle bundle = new Bundle();
        bundle.putString(KEY, value);

        ShopCarFragment fragment = new ShopCarFragment();

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Relies on the fragment having been created through newInstance, since the arguments are
        // read without a null check.
        Log.v(TAG, "ShopCarFragment onAttach vaule : " + getArguments().getString(KEY));

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.shop_car_layout, container, false);

        initView(view);

        return view;
    }

    /**
     * Looks up the views, wires the three clickable areas to onClick and shows the default pay
     * type label, then calls update so the price chain starts as soon as the view exists.
     */
    private void initView(View view) {

        // Delegates the title-bar action to the adapter's deleteCheckList; nothing happens before
        // the adapter exists.
        initBackLayout(view, 0, getString(R.string.shop_car), "删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mAdapter != null) {

                    mAdapter.deleteCheckList();
                }
            }
        });

        mShopNameView = (TextView) view.findViewById(R.id.shop_car_layout_shop_name);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.shop_car_layout_recycler);
        mPayButton = view.findViewById(R.id.food_layout_pay);
        mTotleView = (TextView) view.findViewById(R.id.pay_and_check_bottom_layout_totle_value);
        mPreferentialView = (TextView) view.findViewById(R.id.pay_and_check_bottom_layout_preferential_value);
        mLocationView = (TextView) view.findViewById(R.id.order_confirmation_layout_loction);
        mVipPreferential = (TextView) view.findViewById(R.id.order_confirmation_layout_vip_preferential);
        mPayTypeView = view.findViewById(R.id.order_confirmation_layout_pay_type);
        mPayTypeValue = (TextView) view.findViewById(R.id.order_confirmation_layout_pay_type_value);

        mYhqNameView = (TextView) view.findViewById(R.id.order_confirmation_layout_yjq_name);
        mYhqValueView = (TextView) view.findViewById(R.id.order_confirmation_layout_yjq_value);
        mYhqView = view.findViewById(R.id.order_confirmation_layout_yjq);

        mPayButton.setOnClickListener(this);
        mPayTypeView.setOnClickListener(this);
        mYhqView.setOnClickListener(this);

        // mPayType starts at 2, so the label is TYPE_LIST[2] until the pay type dialog changes it;
        // the index must stay inside TYPE_LIST.
        mPayTypeValue.setText(PayUtil.TYPE_LIST[mPayType]);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        update();
    }

    /**
     * Refreshes the list and the address; both read mBuyList, so it must be set before this shows
     * anything.
     */
    private void update() {
        loadFoodList();
        updateLocation();
    }

    private void loadFoodList() {

        // Like updateLocation and setParameter, reads the shop from the first item only.
        if (mBuyList != null && mBuyList.size() > 0) {
            mShopNameView.setText(mBuyList.get(0).getShopHolder().getBusinessName());
        }

        // The adapter is created once with mBuyList; later calls only ask it to redraw.
        if (mAdapter == null) {

            mAdapter = new ShopCarFoodInfoAdapter(getActivity(), mBuyList);
            mAdapter.setListener(new ShopCarFoodInfoAdapter.Listener() {
                @Override
                public void onFoodCheckUpdate() {

                    // Each check change reprices the cart and, once a shop is known, saves the
                    // current list to the cart cache under that shop's business id.
                    updateTotleView();

                    if (mShopHolder != null) {

                        // 更新到缓存中
                        ShopCarCacheUtil.saveShopCarCache(ShopCarFragment.this.getContext(),
                                mShopHolder.getBusinessId(), mBuyList);
                    }
                }

            });
            mRecyclerView.setAdapter(mAdapter);

        } else {
            mAdapter.notifyDataSetChanged();
        }

        // Starts the request chain agreement, then coupons, then price; it runs on every
        // loadFoodList call, not only the first.
        showAgreementIfNeed();
    }

    private void showAgreementIfNeed() {

        // The stored start time, or the fixed default when none is saved, is sent with type "5";
        // TipDialog receives the same preference key and the new start time.
        AppService.getInstance().getOkHttpUser().loadAgreementWithTimeByType(Util.getSharedPreferences(getContext()).getString("load_order_agreement_start_time", "19000101000000"), "5", new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                // A failed agreement request still continues the chain, so pricing does not depend
                // on it.
                finishLoadAgreement();
            }

            @Override
            public void onResponse(String result) {

                AgreementWithTimeBean bean = AppService.getInstance().getGsonManager().fromJson(result, AgreementWithTimeBean.class);

                // The notice is shown only for code 200 with a result; either way the chain
                // continues below.
                if (bean != null && bean.getCode() == 200) {
                    // 请求成功

                    if (bean.getResult() != null) {

                        new TipDialog(getContext(), R.string.user_need_know, bean.getResult().getContent(), "load_order_agreement_start_time", bean.getResult().getStartTime()).show();
                    }

                }

                // 完成
                finishLoadAgreement();

            }
        });
    }

    private void finishLoadAgreement() {

        updateTotleView();
    }

    /**
     * Despite the name, it updates no view itself: it restarts the coupon-then-price part of the
     * chain.
     */
    private synchronized void updateTotleView() {

        // 加载优惠券
        loadTicks();
    }

    private void loadTicks() {

        // Cleared first so that a failed or empty coupon response leaves it null, which onClick
        // and updatePriceView read as no coupons available.
        mTicksBean = null;

        AppService.getInstance().getOkHttpUser().loadHasTicketsByFoods(AppService.getInstance().getVipInfo().getToken(), mBuyList, new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {

                finishLoadTicks();
            }

            @Override
            public void onResponse(String result) {

                AllYhqBean bean = AppService.getInstance().getGsonManager().fromJson(result, AllYhqBean.class);

                // Only a 200 response with at least one coupon is kept.
                if (bean != null && bean.getCode() == 200 && (bean.getResult() != null && bean.getResult().size() > 0)) {
                    // 能获取到值，请求成功
                    mTicksBean = bean;
                }

                finishLoadTicks();
            }
        });
    }

    private void finishLoadTicks() {

        loadPrice();
    }

    /**
     * Receives zongji, youhui, coupon and totalYh in the order loadPrice passes them; all zeros
     * are used for an empty cart and for every pricing error.
     */
    private void updatePriceView(float zongji, float youhui, float coupon, float totalYh) {

        String rmb = getString(R.string.rmb);

        String preferential = "已优惠：" + getString(R.string.rmb);

        // Zero is written as "0" because plain float concatenation would give "0.0"; a zongji of
        // 12.5 shows as the rmb string followed by 12.5.
        String totle = zongji == 0 ? (rmb + "0") : (rmb + zongji);
        preferential = totalYh == 0 ? (preferential + "0") : (preferential + totalYh);

        mTotleView.setText(totle);
        mPreferentialView.setText(preferential);

        // youhui has no zero case, so a zero value is shown with the "-" sign and "0.0".
        mVipPreferential.setText("-" + getString(R.string.rmb) + youhui);

        // A non-zero coupon shows mTickerName, taken in setParameter from the first item carrying
        // a ticket id; with no coupon, the value field instead tells whether mTicksBean holds any.
        if (coupon != 0) {

            // 更新优惠券信息
            mYhqNameView.setText(mTickerName);
            mYhqValueView.setText("-" + getString(R.string.rmb) + coupon);

            // 显示
            mYhqNameView.setVisibility(View.VISIBLE);
            mYhqValueView.setVisibility(View.VISIBLE);

        } else {

            // 显示提示信息
            if (mTicksBean != null) {
                mYhqValueView.setText("有优惠券可用");
            } else {
                mYhqValueView.setText("暂无可用");
            }

            // 更新
            mYhqNameView.setVisibility(View.INVISIBLE);
        }

        // Set only here, after the first price result of any kind; onClick refuses to pay until
        // then.
        mIsInit = true;
    }

    private void loadPrice() {

        // An empty list skips the request and shows zeros.
        if (mBuyList.size() == 0) {

            updatePriceView(0f, 0f, 0f, 0f);

            return;
        }

        // The true flag is passed as given to loadOrderPrice; the result and each error branch end
        // in updatePriceView, so mIsInit is set even when pricing fails.
        AppService.getInstance().getOkHttpUser().loadOrderPrice(AppService.getInstance().getVipInfo().getToken(), mBuyList, true, new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                ((MainActivity) getActivity()).showRequestOnFailureTip();

                updatePriceView(0f, 0f, 0f, 0f);
            }

            @Override
            public void onResponse(String result) {

                TotlePriceBean bean = AppService.getInstance().getGsonManager().fromJson(result, TotlePriceBean.class);

                if (bean != null) {
                    // 请求成功

                    if (bean.getCode() == 200) {
                        updatePriceView(bean.getResult().getZongji(), bean.getResult().getYouhui(), bean.getResult().getCoupon(), bean.getResult().getTotalYh());
                    } else {

                        // 错误信息
                        Toast.makeText(getActivity(), bean.getMessage(), Toast.LENGTH_SHORT).show();

                        updatePriceView(0f, 0f, 0f, 0f);
                    }

                } else {
                    // 服务器错误
                    ((MainActivity) getActivity()).showServiceError();

                    updatePriceView(0f, 0f, 0f, 0f);
                }
            }
        });

    }

    /**
     * Also sets mShopHolder and mShopId from the first item; onClick returns early while
     * mShopHolder is null, and createOrder sends mShopId.
     */
    private void updateLocation() {

        if (mBuyList != null && mBuyList.size() > 0) {
            mShopHolder = mBuyList.get(0).getShopHolder();

            mLocationView.setText(mShopHolder.getServiceAreaName() + mShopHolder.getBusinessName());

            // 商家
            mShopId = mShopHolder.getBusinessId();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.food_layout_pay:

                // Blocks payment until the first price result has arrived.
                if (!mIsInit) {
                    showTipToast("处理中");
                    return;
                }

                if (!isHaveFoods()) {
                    showTipToast("请选择需要购买的商品");
                } else {

                    if (mShopHolder == null) {
                        return;
                    }

                    // The dialog text is the service area in brackets followed by the business
                    // name, e.g. "[Area]Shop"; getTo() is passed along as the dialog's third
                    // argument.
                    LocationConfirmDialog dialog = new LocationConfirmDialog(getContext(), "[" + mShopHolder.getServiceAreaName() + "]" + mShopHolder.getBusinessName(), mShopHolder.getTo());
                    dialog.setListener(new LocationConfirmDialog.Listener() {
                        @Override
                        public void onSureClick() {

                            // Types 1 and 2 need their client app, checked through the Util
                            // helpers; type 0 goes straight to createOrder.
                            if (mPayType == 1) {
                                if (!Util.isAliPayInstalled(getContext())) {
                                    showTipToast("请先安装支付宝");
                                    return;
                                }
                            } else if (mPayType == 2) {
                                if (!Util.isWeixinAvilible(getContext())) {
                                    showTipToast(getContext().getString(R.string.wx_install_tip));
                                    return;
                                }
                            }

                            createOrder();
                        }
                    });
                    dialog.show();
                }
                break;

            case R.id.order_confirmation_layout_pay_type:

                PayTypeDialog dialog = new PayTypeDialog(getActivity(), mPayTypeValue.getText().toString());
                dialog.setListener(new PayTypeDialog.Listener() {
                    @Override
                    public void onTypeSelect(int type) {

                        // type is used as an index into TYPE_LIST, and later by
                        // PayUtil.getValueByType and the branches of payOrder.
                        mPayType = type;

                        mPayTypeValue.setText(PayUtil.TYPE_LIST[type]);
                    }
                });
                dialog.show();

                break;

            case R.id.order_confirmation_layout_yjq:

                // Does nothing when the last coupon request found none; otherwise opens fragment
                // type 59 with the coupons and the current list.
                if (mTicksBean != null) {

                    gotoFragmentByTypeWithParameter(59, new TicksSelectFragment.TicksSelectInfo(mTicksBean, mBuyList));
                }

                break;
        }
    }

    // 是否存在商品
    private boolean isHaveFoods() {

        // A null or empty list fails at once; otherwise at least one checked item is required.
        if (mBuyList == null || mBuyList.size() == 0) {
            return false;
        }

        for (FoodHolder foodHolder : mBuyList) {

            if (foodHolder.isCheck()) {
                // 存在
                return true;
            }
        }

        return false;
    }

    /**
     * Opens the pay dialog before sending the request; the pay state check follows later, run by
     * the error helpers or by the type 2 path.
     */
    private synchronized void createOrder() {

        showPayDialog();

        AppService.getInstance().getOkHttpUser().createOrder(AppService.getInstance().getVipInfo().getToken(), mShopId, PayUtil.getValueByType(mPayType), mBuyList, new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {

                // 错误
                showNetWorkErrorWhenPaying();
            }

            @Override
            public void onResponse(String result) {

                BaseBean bean = AppService.getInstance().getGsonManager().fromJson(result, BaseBean.class);

                if (bean != null) {

                    if (bean.getCode() == 200) {
                        // On success the result becomes the order id through toString; payOrder
                        // also stores it on the shared VipInfo.
                        mOrderId = bean.getResult().toString();

                        // 支付
                        payOrder(mOrderId);

                    } else {

                        // 错误信息
                        showMessageaWhenFailed(bean.getMessage());
                    }

                } else {

                    // 错误
                    showServiceErrorWhenPaying();
                }
            }
        });
    }

    /**
     * Stores the order id on VipInfo and drops this shop's cart cache before paying, so the cache
     * is removed even if the payment later fails.
     */
    private void payOrder(String orderId) {

        AppService.getInstance().getVipInfo().setOrderId(orderId);

        // 从缓存中删除
        ShopCarCacheUtil.removeShopCarCache(getContext(), mShopHolder.getBusinessId());

        // Type 2 pays through PayUtil.gotoWXPay with the order id alone and checks the pay state
        // straight away; other types first ask the server for pay data.
        if (mPayType == 2) {
            PayUtil.gotoWXPay(getContext(), orderId);
            loadPayStateIfNeed();
        } else {
            AppService.getInstance().getOkHttpUser().payOrder(AppService.getInstance().getVipInfo().getToken(), orderId, new OkHttpUser.ICallback() {
                @Override
                public void onFailure(Exception e) {
                    showNetWorkErrorWhenPaying();
                }

                @Override
                public void onResponse(String result) {

                    PayBean bean = AppService.getInstance().getGsonManager().fromJson(result, PayBean.class);

                    if (bean != null) {
                        // 请求成功

                        if (bean.getCode() == 200) {

                            // Type 0 passes the returned tn to UPPayAssistEx with mode "00"; type
                            // 1 wraps the returned qrCode in a JSON object such as
                            // {"qrCode":"abc"} and sends it through UnifyPayPlugin on channel
                            // "02".
                            if (mPayType == 0) {

                                // 银联
                                UPPayAssistEx.startPay(getActivity(), null, null, bean.getResult().getAppPayRequest().getTn(), "00");
                            } else if (mPayType == 1) {

                                UnifyPayRequest request = new UnifyPayRequest();
                                request.payChannel = "02";
                                request.payData = "{\"qrCode\":\"" + bean.getResult().getAppPayRequest().getQrCode() + "\"}";
                                UnifyPayPlugin.getInstance(getActivity()).sendPayRequest(request);

                            }

                        } else {
                            // 错误信息
                            showMessageaWhenFailed(bean.getMessage());
                        }

                    } else {
                        // 服务器错误
                        showServiceErrorWhenPaying();
                    }
                }
            });
        }
    }

    /**
     * Each of the three failure helpers shows its own message, clears the order id on VipInfo and
     * then runs loadPayStateIfNeed, so every failure ends the same way after its message.
     */
    private void showNetWorkErrorWhenPaying() {
        // 错误
        showRequestOnFailureTip();
        AppService.getInstance().getVipInfo().setOrderId(null);
        loadPayStateIfNeed();

    }

    private void showServiceErrorWhenPaying() {
        // 错误
        showServiceError();
        AppService.getInstance().getVipInfo().setOrderId(null);
        loadPayStateIfNeed();
    }

    private void showMessageaWhenFailed(String message) {
        // 错误信息
        showTipToast(message);
        AppService.getInstance().getVipInfo().setOrderId(null);
        loadPayStateIfNeed();
    }

    @Override
    public int getType() {
        return 38;
    }

    @Override
    public void setParameter(Object parameter) {
        super.setParameter(parameter);

        // Only an ArrayList is accepted, cast unchecked to a list of FoodHolder; any other
        // parameter keeps the current list.
        if (parameter != null && parameter instanceof ArrayList) {

            mBuyList = (List<FoodHolder>) parameter;

            if (mBuyList != null && mBuyList.size() > 0) {
                mShopHolder = mBuyList.get(0).getShopHolder();

                // 商家Id
                mShopId = mShopHolder.getBusinessId();

                // The first item with a non-empty ticket id decides mTickerName; later ones are
                // ignored.
                for (FoodHolder foodHolder : mBuyList) {

                    if (!TextUtils.isEmpty(foodHolder.getTicketId())) {

                        // 存在
                        mTickerName = foodHolder.getTicketName();
                        break;
                    }
                }
            }
        }

        // Before the view exists, initView runs update itself. Afterwards both refreshes happen
        // here, so loadTicks runs twice: once at the end of update's agreement chain and once
        // directly.
        if (this.isViewInit()) {
            update();
            updateTotleView();
        }

        Util.onEvent(getContext(), "event_order");
    }

    @Override
    public boolean onBackPressed() {

        // Removes itself only while visible, then leaves the return value to the base class.
        if (isVisible()) {
            this.removeFragment(this);
        }

        return super.onBackPressed();
    }

}
