/*
 * Shows a paid order's ticket code and a QR code of its order code, alongside the order details
 * and a refund entry. The order arrives as an OrderInfoBean through setParameter, and updateView
 * renders it. updateView runs from initView, or from setParameter once the view exists. Window
 * brightness is forced to full while the screen is shown and restored when hidden. onCreate and
 * onHiddenChanged both apply it from the hidden state.
 */
package com.mivivex.fragment.order;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.common.BitmapUtils;
import com.mivivex.fragment.BaseFragment;
import com.mivivex.network.OrderInfoBean;
import com.mivivex.ok.R;
import com.mivivex.ui.OrderInfoView;
import com.mivivex.util.Util;
import com.mivivex.util.singleOnClickListener;

public class PayCompleteFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Bundle key under which newInstance stores its string argument, read back only for the log in
     * onAttach.
     */
    private static final String KEY = "PayFragment_key";

    private static final String TAG = "PayFragment";

    private ImageView mQrCondeView = null;
    private View mBackButton = null;
    private View mSureButton = null;
    private TextView mFoodIdView = null;
    private TextView partOrderInfoOrderRefund = null;

    private OrderInfoBean mOrderInfoBean = null;
    private OrderInfoView mOrderInfoView = null;

    public static PayCompleteFragment newInstance(String vaule) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY, vaule);
        PayCompleteFragment fragment = new PayCompleteFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.v(TAG, "PayFragment onAttach vaule : " + getArguments().getString(KEY));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pay_complete_layout, container,false);
        initView(view);
        return view;
    }


    private void initView(View view) {
        mQrCondeView = (ImageView) view.findViewById(R.id.pay_complete_layout_qrcode);
        mBackButton = view.findViewById(R.id.pay_complete_layout_back_button);
        mSureButton = view.findViewById(R.id.pay_complete_layout_sure_button);
        mFoodIdView = (TextView) view.findViewById(R.id.pay_complete_layout_food_id);
        partOrderInfoOrderRefund = (TextView) view.findViewById(R.id.part_order_info_order_refund);
        partOrderInfoOrderRefund.setOnClickListener(new singleOnClickListener() {
            @Override
            public void singleOnClick(View view) {
                // Same refund navigation as OrderInfoFragment: type 62, false and the order id,
                // which needs mOrderInfoBean set.
                gotoFragmentByTypeWithParameter(62,false,
                        mOrderInfoBean.getResult().getOrderId());
            }
        });

        mOrderInfoView = new OrderInfoView(getContext(),view);

        mBackButton.setOnClickListener(this);
        mSureButton.setOnClickListener(this);
        updateView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_complete_layout_back_button:
                getActivity().onBackPressed();
                break;
            case R.id.pay_complete_layout_sure_button:
                // The sure button jumps to fragment type 1 rather than going back.
                gotoFragmentByType(1);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies brightness for the current hidden state as soon as the fragment is created; a
        // fragment shown normally starts with isHidden() false, so brightness becomes 1f.
        changeWindowBrightness(isHidden());
    }

    @Override
    public void setParameter(Object parameter) {
        super.setParameter(parameter);
        if (parameter != null && parameter instanceof OrderInfoBean) {
            mOrderInfoBean = (OrderInfoBean) parameter;
        }
        if (!isViewInit()) {
            return;
        }
        updateView();
    }

    private void updateView() {
        // A null OrderInfoView means the view is not built yet; a bean must already be set when it
        // is, since the lines below read it without a null check.
        if (mOrderInfoView == null) {
            return;
        }
        mOrderInfoView.setOrderInfoBean(mOrderInfoBean);
        mFoodIdView.setText("餐票号：" + mOrderInfoBean.getResult().getTicketCode());
        // The QR bitmap is a square of 133 dp on each side, converted to pixels with Util.dip2px
        // so its physical size is the same across screen densities.
        mQrCondeView.setImageBitmap(BitmapUtils.createQrCode(mOrderInfoBean.getResult().getOrderQcode(),
                Util.dip2px(getContext(),133),Util.dip2px(getContext(),133)));

        if (mOrderInfoBean.getResult().getHandleOption().isRefund()) {
            partOrderInfoOrderRefund.setVisibility(View.VISIBLE);
        } else {
            partOrderInfoOrderRefund.setVisibility(View.GONE);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding restores the system brightness so screens shown over this one are not forced
        // bright.
        changeWindowBrightness(hidden);
    }

    // Full brightness while the QR code is visible, system default otherwise
    private void changeWindowBrightness(boolean hidden) {
        if (hidden) {
            Util.setWindowBrightness(getActivity(),WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
        } else {
            Util.setWindowBrightness(getActivity(),1f);
        }
    }

    @Override
    public int getType() {
        // 37 is the type ConfirmationFragment's loadOrderState opens for status "201" or "301".
        return 37;
    }
}
