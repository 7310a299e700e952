/*
 * Shows one online-mall item, lets the user choose a quantity, and creates and pays for an order.
 * The goods id comes in through the argument bundle set by newInstance, and onAttach reads it
 * back. initCreateView wires the buttons and requests the item details, and the reply fills mBean
 * and the views through updateView. Every quantity change passes through updatePlusAndMinus, which
 * clamps the count and asks the server for a price; the reply enables the pay button only when the
 * required amount does not exceed the amount held. The pay button chains an order-creation request
 * into a payment request, then starts FragmentContainerActivity with the new order id.
 */
package com.mivivex.ok.ui.me;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.mivivex.manager.AppService;
import com.mivivex.ok.R;
import com.mivivex.ok.base.frag.BaseFragment;
import com.mivivex.ok.network.BaseResponse;
import com.mivivex.ok.network.HttpClient;
import com.mivivex.ok.network.MapHelper;
import com.mivivex.ok.network.callback.CallbackObserver;
import com.mivivex.ok.ui.FragmentContainerActivity;
import com.mivivex.ok.ui.me.bean.OnlineCalPriceBean;
import com.mivivex.ok.ui.me.bean.OnlineMallGoodsBean;
import com.mivivex.ok.ui.widget.TitleNavigatorBar;
import com.mivivex.ok.utils.singleOnClickListener;
import com.mivivex.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OnlineGoodsDetailsFragment extends BaseFragment {
    @BindView(R.id.titleNavigatorBar)
    TitleNavigatorBar titleNavigatorBar;

    @BindView(R.id.commodity_info_layout_bottom_btn)
    TextView mBtn;
    @BindView(R.id.commodity_info_layout_bottom)
    View commodityInfoLayoutBottom;
    @BindView(R.id.commodity_info_layout_bottom_tip)
    TextView commodityInfoLayoutBottomTip;
    @BindView(R.id.commodity_info_layout_need_jindou)
    TextView mNeedView;
    @BindView(R.id.commodity_info_layout_can_use_jindou)
    TextView mCanUseView;
    @BindView(R.id.commodity_info_layout_icon)
    ImageView mIconView;
    @BindView(R.id.commodity_info_layout_title)
    TextView mTitleView;
    @BindView(R.id.commodity_info_layout_price)
    TextView mPriceView;
    @BindView(R.id.commodity_info_layout_plus)
    ImageView mPlusView;
    @BindView(R.id.commodity_info_layout_minus)
    ImageView mMinusView;
    @BindView(R.id.commodity_info_layout_count)
    TextView mCountView;
    @BindView(R.id.commodity_info_layout_info)
    TextView mInfoView;

    /**
     * Selected quantity, starting at 1; updatePlusAndMinus lifts it back to 0 whenever a tap takes
     * it below zero, and the price callback compares against it to drop stale replies.
     */
    private volatile int mCount = 1;
    /**
     * Item details from the server; null until getOnlineGoodsDetail succeeds, so the price and
     * order code either checks it or runs only after it is set.
     */
    private OnlineMallGoodsBean mBean = null;

    private String goodsId = null;
    /**
     * Id returned by order creation, kept in a field so the final success callback can pass it on
     * after the payment step.
     */
    private String orderId = null;



    /**
     * Stores the id under the same key that onAttach reads, so onAttach expects the fragment to be
     * built through this factory.
     */
    public static OnlineGoodsDetailsFragment newInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("OnlineGoodsDetailsFragment", id);
        OnlineGoodsDetailsFragment fragment = new OnlineGoodsDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // With no id there is nothing to load, so the host activity is finished.
        goodsId = getArguments().getString("OnlineGoodsDetailsFragment");
        if (goodsId==null){
            mActivity.finish();
        }

    }


    @Override
    protected void initCreateView() {
        mBtn.setOnClickListener(new singleOnClickListener() {
            @Override
            public void singleOnClick(View v) {
                // The pay button runs the combined order-and-pay chain.
                getOnlineInsertOrderPay();
            }
        });

        mPlusView.setOnClickListener(new singleOnClickListener() {
            @Override
            public void singleOnClick(View v) {
                // No upper bound is applied here; the server price check decides whether the pay
                // button is enabled.
                mCount++;
                updatePlusAndMinus();
            }
        });

        mMinusView.setOnClickListener(new singleOnClickListener() {
            @Override
            public void singleOnClick(View v) {
                // This can briefly make the count -1; updatePlusAndMinus resets it to 0 straight
                // away.
                mCount--;
                updatePlusAndMinus();
            }
        });
        // The details request is sent only after the listeners are set, so its callback can fill
        // the views.
        getOnlineGoodsDetail();
    }

    private void getOnlineGoodsDetail() {
        HttpClient.getInstance().doWithToken(mActivity, HttpClient.getInstance().getService().getOnlineGoodsDetail(goodsId), new CallbackObserver<OnlineMallGoodsBean>(mActivity) {
            @Override
            public void onSuccess(BaseResponse<OnlineMallGoodsBean> data) {
                mBean = data.getResult();
                updateView();
            }
        });
    }


    /**
     * Clamps the count, shows or hides the minus and count views, then either asks the server for
     * a price (count above 0) or disables pay. Example: count 1 and minus tapped gives 0, so minus
     * and count are hidden, pay is disabled and the need text becomes "0".
     */
    private void updatePlusAndMinus() {
        if (mCount < 0) mCount = 0;
        // Skips all view work once unbind has set the view fields to null.
        if (mPriceView != null) {
            if (mCount == 0) {
                mMinusView.setVisibility(View.INVISIBLE);
                mCountView.setVisibility(View.INVISIBLE);
            } else {
                mMinusView.setVisibility(View.VISIBLE);
                mCountView.setVisibility(View.VISIBLE);
                mCountView.setText(mCount + "");
            }
            if (mBean != null) {
                if (mCount != 0) {
                    getOnlineCalPrice();
                } else {
                    updatePayButton(false);
                    // With zero items this is 0 times the unit price, so it always shows "0".
                    mNeedView.setText(mCount * (mBean.getBean()) + "");
                }
            }

        }
    }

    private OnlineCalPriceBean onlineCalPriceBean;
    private void getOnlineCalPrice() {
        // The count at request time is captured so the callback can ignore replies for an older
        // quantity. Example: quick taps from 1 to 2 to 3 send two requests, and the reply for 2 is
        // dropped because mCount is already 3.
        final int count = mCount;
        List<Map> maplist = new ArrayList<>();
        // The request body is a list holding one map of item id and quantity.
        maplist.add(new MapHelper().param("id", mBean.getItemId()).param("num", count).build());

        HttpClient.getInstance().doWithToken(mActivity, HttpClient.getInstance().getService().getOnlineCalPrice(maplist), new CallbackObserver<OnlineCalPriceBean>() {
            @Override
            public void onSuccess(BaseResponse<OnlineCalPriceBean> data) {
                if (count != mCount) {
                    return;
                }
                onlineCalPriceBean = data.getResult();
                // The displayed amount comes from the server reply, not from the local unit price
                // times the count.
                mNeedView.setText(onlineCalPriceBean.getPayBean() + "");
                // The server's figure for the amount held overwrites the cached VIP value, which
                // updateView shows the next time it runs.
                AppService.getInstance().getVipInfo().setUsablePoints(onlineCalPriceBean.getHasBean());

                // Pay is enabled when payBean is at most hasBean, so equal amounts pass: 100
                // needed with 100 held enables it.
                if (onlineCalPriceBean.getPayBean() > onlineCalPriceBean.getHasBean()) {
                    updatePayButton(false);
                } else {
                    updatePayButton(true);
                }
            }
        });
    }

    private void updatePayButton(boolean enabled) {
        if (mBtn != null) {
            // Colour and enabled state change together, so the button's look matches whether it
            // can be tapped.
            mBtn.setBackgroundColor(enabled ? getResources().getColor(R.color.tab_checked) : getResources().getColor(R.color.tab_unchecked));
            mBtn.setEnabled((enabled ? true : false));
        }

    }

    /**
     * Fills the views from mBean and then runs updatePlusAndMinus, so the first price request goes
     * out with the starting count of 1.
     */
    private void updateView() {
        if (mBean != null) {
            Util.glideLoadImage(getActivity(),
                    mBean.getImg(),
                    mIconView,
                    R.drawable.defaule_bg);
            mTitleView.setText(mBean.getItemName());
            mPriceView.setText(mBean.getBean() + "");

            mInfoView.setText(mBean.getDesc());
            // The amount shown comes from cached VIP info, which getOnlineCalPrice refreshes.
            mCanUseView.setText("当前可用金豆：" + AppService.getInstance().getVipInfo().getUsablePoints());
            updatePlusAndMinus();
        }

    }


    /**
     * Creates an order with payType "0" as one request, then pays it in a second request using the
     * returned id; the payment reply is not handled.
     */
    private void getOnlineInsertOrder() {
        List<Map> maplist = new ArrayList<>();
        maplist.add(new MapHelper().param("id", mBean.getItemId()).param("num", mCount).build());

        HttpClient.getInstance().doWithToken(mActivity, HttpClient.getInstance().getService().getOnlineInsertOrder(new MapHelper().param("payType", "0").param("itemIds", maplist).build()), new CallbackObserver<String>(mActivity, "兑换中") {
            @Override
            public void onSuccess(BaseResponse<String> data) {
                payForOnline(data.getResult());
            }
        });
    }


    private void payForOnline(String id) {

        HttpClient.getInstance().doWithToken(mActivity, HttpClient.getInstance().getService().payForOnline(id), new CallbackObserver(mActivity) {
            @Override
            public void onSuccess(BaseResponse data) {
            }
        });
    }

    /**
     * Chains order creation with payType "4" into payment through doFlatMap, showing loading for
     * the whole chain.
     */
    private void getOnlineInsertOrderPay() {
        // goods details not loaded yet
        if (mBean == null) {
            return;
        }

        // Loading shown here is hidden in each error branch of the mapper, in onSuccess and in
        // onFinish.
        showLoading();
        List<Map> maplist = new ArrayList<>();
        maplist.add(new MapHelper().param("id", mBean.getItemId()).param("num", mCount).build());
        HttpClient.getInstance().doFlatMap(mActivity, HttpClient.getInstance().getService().getOnlineInsertOrder(new MapHelper().param("payType", "4").param("itemIds", maplist).build()),
                response -> {
                    if (response != null) {
                        // On code 200 the result is the order id, saved before payment so
                        // onSuccess can use it once the chain ends.
                        if (response.code == 200) {
                            orderId = (String) response.getResult();
                            return HttpClient.getInstance().getService().payForOnline(orderId);
                        } else {
                            // Error branches show a message and hide loading themselves before
                            // returning null.
                            showTipToast(response.getMessage());
                            hideLoading();
                            return null;
                        }
                    } else {
                        hideLoading();
                        showTipToast(getString(R.string.sy_log_in_failed));
                        return null;
                    }
                }, new CallbackObserver<Object>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> data) {
                        hideLoading();
                    // After payment succeeds, starts FragmentContainerActivity with 54 and the
                    // order id, then finishes the current activity.
                    FragmentContainerActivity.start((AppCompatActivity) getActivity(), 54,orderId);
                        mActivity.finish();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Loading is hidden here as well as in onSuccess.
                        hideLoading();
                    }
                });
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_online_goods_details;
    }
}
