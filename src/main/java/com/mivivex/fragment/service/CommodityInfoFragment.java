/*
 * Shows one mall item, picked by setParameter, and exchanges a chosen count of it for jindou.
 * update fetches the item's details by item id into mBean, and updateView fills the page. Each tap
 * on plus or minus changes mCount and asks the server what that count costs; the pay button is
 * enabled only when the user's usable points cover it. The button creates an order and, on
 * success, pays it, refreshes the member info and opens the screen of type 54 with the order id.
 * One progress dialog stays up across both requests.
 */
package com.mivivex.fragment.service;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivivex.fragment.BaseFragment;
import com.mivivex.manager.AppService;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.network.BaseBean;
import com.mivivex.network.GoodsDetailBean;
import com.mivivex.network.JindouPriceBean;
import com.mivivex.network.OnlineMallGoodsBean;
import com.mivivex.ok.R;
import com.mivivex.util.Util;

public class CommodityInfoFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "CommodityInfoFragment";
    private static final String KEY = "CommodityInfoFragment_key";
    private TextView mBtn = null;
    private View mPlusView = null;
    private View mMinusView = null;
    private TextView mTitleView = null;
    private TextView mCountView = null;
    private ImageView mIconView = null;
    private TextView mInfoView = null;
    private TextView mNeedView = null;
    private TextView mCanUseView = null;
    private TextView mPriceView = null;

    /**
     * Count to order. It starts at 1, so the first price request covers one item; minus below 0 is
     * clamped back in updatePlusAndMinus.
     */
    private volatile int mCount = 1;
    /**
     * Item details from the last successful update(); the price, order and pay requests all take
     * the item id from here, not from mGood.
     */
    private GoodsDetailBean mBean = null;

    /**
     * Item handed over through setParameter; update() needs it for the item id and sends nothing
     * while it is null.
     */
    private OnlineMallGoodsBean.Result.GoodsList mGood = null;

    public static CommodityInfoFragment newInstance(String value) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY, value);
        CommodityInfoFragment commodityInfoFragment = new CommodityInfoFragment();
        commodityInfoFragment.setArguments(bundle);
        return commodityInfoFragment;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments() is read without a check, so the fragment has to be made through
        // newInstance.
        Log.v(TAG, "CommodityInfoFragment onAttach vaule : " + getArguments().getString(KEY));
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.commodity_info_layout, container, false);
        initView(view);
        return view;
    }


    /**
     * Binds the views and click handlers before calling update(), because its reply goes to
     * updateView, which writes to them.
     */
    private void initView(View view) {
        initBackLayout(view, "商品详情");
        mBtn = (TextView) view.findViewById(R.id.commodity_info_layout_bottom_btn);
        mTitleView = (TextView) view.findViewById(R.id.commodity_info_layout_title);
        mPlusView = view.findViewById(R.id.commodity_info_layout_plus);
        mMinusView = view.findViewById(R.id.commodity_info_layout_minus);
        mCountView = (TextView) view.findViewById(R.id.commodity_info_layout_count);
        mIconView = (ImageView) view.findViewById(R.id.commodity_info_layout_icon);
        mInfoView = (TextView) view.findViewById(R.id.commodity_info_layout_info);
        mNeedView = (TextView) view.findViewById(R.id.commodity_info_layout_need_jindou);
        mCanUseView = (TextView) view.findViewById(R.id.commodity_info_layout_can_use_jindou);
        mPriceView = (TextView) view.findViewById(R.id.commodity_info_layout_price);
        mBtn.setOnClickListener(this);
        mPlusView.setOnClickListener(this);
        mMinusView.setOnClickListener(this);
        update();
    }

    /**
     * Needs both a token and mGood. A code other than 200 shows the server's message, and a reply
     * that does not parse shows a service error; in both cases mBean keeps its old value.
     */
    private void update() {
        if (AppService.getInstance().getVipInfo().getToken() == null || mGood == null)
            return;
        AppService.getInstance().getOkHttpUser().loadOnLineMallGoodInfo(AppService.getInstance().getVipInfo().getToken(), mGood.getItemId(), new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                showRequestOnFailureTip();
            }

            @Override
            public void onResponse(String result) {
                GoodsDetailBean goodsDetailBean = AppService.getInstance().getGsonManager().fromJson(result, GoodsDetailBean.class);
                if (goodsDetailBean != null) {
                    if (goodsDetailBean.getCode() == 200) {
                        mBean = goodsDetailBean;
                        updateView();
                    } else {
                        showTipToast(goodsDetailBean.getMessage());
                    }
                } else {
                    showServiceError();
                }
            }
        });
    }

    /**
     * Shows or hides the minus button and the count for the current value. Once mBean is loaded,
     * it either asks for the price or, at 0, disables paying and shows a needed amount of 0.
     */
    private synchronized void updatePlusAndMinus() {
        // Minus pressed at 0 makes -1, which is set back to 0 here.
        if (mCount < 0) mCount = 0;
        // Returns before touching views that initView has not bound yet; mCount is still clamped
        // first.
        if (mPriceView == null) return;
        if (mCount == 0) {
            mMinusView.setVisibility(View.INVISIBLE);
            mCountView.setVisibility(View.INVISIBLE);
        } else {
            mMinusView.setVisibility(View.VISIBLE);
            mCountView.setVisibility(View.VISIBLE);
            mCountView.setText(mCount + "");
        }
        if (mBean == null)
            return;
        if (mCount != 0)
            updatePrice();
        else {
            updatePayButton(false);
            // mCount is 0 in this branch, so this writes 0.
            mNeedView.setText(mCount * mBean.getResult().getBean() + "");
        }
    }
    private void updatePrice() {
        if (AppService.getInstance().getVipInfo().getToken() == null)
            return;
        // One request per count change. Only the response for the current count updates the
        // needed amount and the button.
        final int count = mCount;
        AppService.getInstance().getOkHttpUser().loadJindouPrice(AppService.getInstance().getVipInfo().getToken(), mBean.getResult().getItemId(), count, new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                showRequestOnFailureTip();
            }
            @Override
            public void onResponse(String result) {
                // Example: tapping plus from 1 to 2 to 3 sends requests for 2 and for 3. If the
                // reply for 2 comes last, it is dropped because mCount is already 3.
                if (count != mCount) {
                    return;
                }
                JindouPriceBean jindouPriceBean = AppService.getInstance().getGsonManager().fromJson(result, JindouPriceBean.class);
                if (jindouPriceBean != null) {
                    if (jindouPriceBean.getCode() == 200) {
                        mNeedView.setText((int) jindouPriceBean.getResult().getPayBean()+"");
                        // Paying is allowed only when the price does not exceed the usable points:
                        // a price of 120 against 100 points disables the button, and 100 against
                        // 100 enables it.
                        if (jindouPriceBean.getResult().getPayBean() > AppService.getInstance().getVipInfo().getUsablePoints())
                            updatePayButton(false);
                        else updatePayButton(true);
                    } else
                        showTipToast(jindouPriceBean.getMessage());
                } else
                    showServiceError();
            }
        });
    }
    /**
     * Background colour follows the enabled state. A price that comes after the page was left
     * changes nothing.
     */
    private void updatePayButton(boolean isEnable) {
        if (mBtn == null || getActivity() == null)
            return;
        mBtn.setBackgroundColor(isEnable ? getResources().getColor(R.color.tab_checked) : getResources().getColor(R.color.tab_unchecked));
        mBtn.setEnabled(isEnable);
    }

    /**
     * Runs only after the view exists and the details have arrived. It ends in updatePlusAndMinus,
     * which, with the starting count of 1, sends the first price request.
     */
    private void updateView() {
        if (isViewInit() && mBean != null) {
            Util.glideLoadImage(getActivity(),mBean.getResult().getImg(),mIconView, R.drawable.defaule_bg);
            mTitleView.setText(mBean.getResult().getItemName());
            mPriceView.setText(mBean.getResult().getBean()+"");
            mInfoView.setText(mBean.getResult().getDesc());
            mCanUseView.setText("当前可用金豆：" + AppService.getInstance().getVipInfo().getUsablePoints());
            updatePlusAndMinus();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commodity_info_layout_bottom_btn:
                createOrderAndPay();
                return;
            case R.id.commodity_info_layout_minus:
                mCount -= 1;
                updatePlusAndMinus();
                return;
            case R.id.commodity_info_layout_plus:
                mCount += 1;
                updatePlusAndMinus();
        }
    }

    /**
     * Sends the current mCount with the item id from mBean. Every failure path of this request
     * hides the progress dialog shown here.
     */
    private synchronized void createOrderAndPay() {
        // Without a token, or before the goods' details have come, nothing is shown or sent.
        if (AppService.getInstance().getVipInfo().getToken() == null || mBean == null)
            return;
        Util.showProgressDialog(getContext(), "兑换中");
        AppService.getInstance().getOkHttpUser().createOrderForJindou(AppService.getInstance().getVipInfo().getToken(), mBean.getResult().getItemId(), mCount, new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                showRequestOnFailureTip();
                Util.hideProgressDialog();
            }

            @Override
            public void onResponse(String result) {
                BaseBean baseBean = AppService.getInstance().getGsonManager().fromJson(result, BaseBean.class);
                if (baseBean != null) {
                    if (baseBean.getCode() == 200) {
                        // the progress dialog stays up until pay() finishes
                        pay(baseBean.getResult().toString());
                        return;
                    } else
                        showTipToast(baseBean.getMessage());
                } else
                    showServiceError();
                Util.hideProgressDialog();
            }
        });
    }
    /**
     * Pays the order whose id came back from createOrderForJindou, reading the token again. On
     * success it calls updateVipInfo and then opens the type 54 screen with the same order id. The
     * dialog is hidden after every reply or failure.
     */
    private void pay(String id) {
        AppService.getInstance().getOkHttpUser().payOrderForJindou(AppService.getInstance().getVipInfo().getToken(), id, new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                showRequestOnFailureTip();
                Util.hideProgressDialog();
            }

            @Override
            public void onResponse(String result) {
                BaseBean baseBean = AppService.getInstance().getGsonManager().fromJson(result, BaseBean.class);
                if (baseBean != null) {
                    if (baseBean.getCode() == 200) {
                        updateVipInfo();
                        gotoFragmentByTypeWithParameter(54, id);
                    } else
                        showTipToast(baseBean.getMessage());
                } else
                    showServiceError();
                Util.hideProgressDialog();
            }
        });
    }

    @Override
    public void setParameter(Object parameter) {
        super.setParameter(parameter);
        if (parameter != null && parameter instanceof OnlineMallGoodsBean.Result.GoodsList)
            mGood = (OnlineMallGoodsBean.Result.GoodsList) parameter;
        if (isViewInit()) {
            update();
        }
    }
    @Override
    public int getType() {
        return 53;
    }

    @Override
    public boolean onBackPressed() {
        if (isVisible()) {
            removeFragment(this);
        }
        return super.onBackPressed();
    }
}
