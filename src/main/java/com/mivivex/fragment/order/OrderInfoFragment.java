/*
 * Shows the details of one order, received as an OrderInfoBean through setParameter and rendered
 * mostly by OrderInfoView. It also offers calling the business and a refund entry. setParameter
 * stores the bean and refreshes only once the view exists. initView calls updateView itself, so a
 * bean supplied earlier is drawn on creation. The bottom bar and the refund link are shown or
 * hidden from the bean's status and handle option.
 */
package com.mivivex.fragment.order;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivivex.fragment.BaseFragment;
import com.mivivex.manager.PermissionsManager;
import com.mivivex.network.OrderInfoBean;
import com.mivivex.ok.R;
import com.mivivex.ui.OrderInfoView;
import com.mivivex.util.Util;
import com.mivivex.util.singleOnClickListener;

public class OrderInfoFragment extends BaseFragment implements View.OnClickListener {

    private static final String KEY = "OrderInfoFragment_key";

    private static final String TAG = "OrderInfoFragment";

    private View mBottomLayout = null;
    private View mPhoneView = null;
    private View mAgainView = null;

    private OrderInfoView mOrderInfoView = null;
    private OrderInfoBean mOrderInfoBean = null;
    private TextView partOrderInfoOrderRefund = null;

    public static OrderInfoFragment newInstance(String vaule) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY, vaule);
        OrderInfoFragment fragment = new OrderInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.v(TAG, "OrderInfoFragment onAttach vaule : " + getArguments().getString(KEY));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_info_layout, container,false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // The title bar's confirm button behaves like back, closing this screen through the
        // activity.
        initBackLayout(view, 0, "订单详情", "确认", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        mBottomLayout = view.findViewById(R.id.order_info_layout_bottom);
        mPhoneView = view.findViewById(R.id.order_info_layout_phone);
        mAgainView = view.findViewById(R.id.order_info_layout_again);

        mOrderInfoView = new OrderInfoView(getContext(), view);

        partOrderInfoOrderRefund = (TextView) view.findViewById(R.id.part_order_info_order_refund);
        partOrderInfoOrderRefund.setOnClickListener(new singleOnClickListener() {
            @Override
            public void singleOnClick(View view) {
                // Refund opens fragment type 62 with false and this order's id; mOrderInfoBean
                // must be set by then.
                gotoFragmentByTypeWithParameter(62,false,
                        mOrderInfoBean.getResult().getOrderId());
            }
        });

        mPhoneView.setOnClickListener(this);
        mAgainView.setOnClickListener(this);
        // setParameter must have supplied a bean before the view is created, since updateView
        // reads mOrderInfoBean.getResult() without a null check.
        updateView();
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
        // A null OrderInfoView means initView has not run yet; initView will call this again.
        if (mOrderInfoView == null) {
            return;
        }
        mOrderInfoView.setOrderInfoBean(mOrderInfoBean);

        // The bottom bar is hidden only for status "102" or "103"; every other status, including
        // null, shows it.
        if (TextUtils.equals(mOrderInfoBean.getResult().getStatus(), "102")
                || TextUtils.equals(mOrderInfoBean.getResult().getStatus(), "103")) {
            mBottomLayout.setVisibility(View.GONE);
        } else {
            mBottomLayout.setVisibility(View.VISIBLE);
        }

        if (mOrderInfoBean.getResult().getHandleOption().isRefund()) {
            partOrderInfoOrderRefund.setVisibility(View.VISIBLE);
        } else {
            partOrderInfoOrderRefund.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_info_layout_phone:
                // A null or empty business phone makes the click do nothing.
                if (!TextUtils.isEmpty(mOrderInfoBean.getResult().getBusinessPhone())) {
                    Util.callPhone(getActivity(),mOrderInfoBean.getResult().getBusinessPhone());
                }
                break;

        }
    }

    /**
     * Requests CALL_PHONE through PermissionsManager, dialling with Util.call on grant and showing
     * the call-denied toast on refusal.
     */
    private void call(final String phoneName) {
        requestPermission(PermissionsManager.PERMISSION_CALL,
                new PermissionsManager.OnPermissionsRequestListener() {
                    @Override
                    public void onPermissionsSucess() {
                        Util.call(getContext(), phoneName);                    }

                    @Override
                    public void onPermissionsFailed(String permission) {
                        showTipToast(getString(R.string.permission_dismiss_call));
                    }
                }, Manifest.permission.CALL_PHONE);
    }

    @Override
    public int getType() {
        // 40 is the number this screen reports through getType.
        return 40;
    }
}
