/*
 * Shows a page with a back button and one action button whose target depends on the user's state.
 * updateLogInButton sets mTopStatus from the stored VIP info: no token means login, a null or "01"
 * cart type means filling in info, and anything else means the QR code. The status is recomputed
 * when the view is built, when the fragment becomes visible and when the VIP info changes, so a
 * click always uses the latest state.
 */
package com.mivivex.fragment.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivivex.fragment.BaseFragment;
import com.mivivex.manager.AppService;
import com.mivivex.ok.R;

/**
 * Description:介绍Fragment
 */

public class IntegralWelfareFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "IntegralWelfareFragment";
    private static final String KEY = "IntegralWelfareFragment_key"; //Bundle 传参key

    // 定义枚举的不同状态，用于区分
    private static final int NEED_LONG_IN = 1;                  // 登陆
    /**
     * NEED_INFO leads to type 6, the value InfoFragment.getType returns.
     */
    private static final int NEED_INFO = 2;                 // 完善信息
    private static final int NEED_QR_CODE = 3;                  //审核中二维码

    /**
     * 数据
     */
    private int mTopStatus = NEED_LONG_IN;

    /**
     * 界面
     */
    private View mBackButton = null;
    /**
     * Null until initView runs; updateLogInButton uses that to skip calls made before the view
     * exists.
     */
    private ImageView mIntegralWelfareButton = null;

    /**
     * 构造方法
     */
    public static IntegralWelfareFragment newInstance(String value) {
        Bundle args = new Bundle();
        args.putString(KEY, value);
        IntegralWelfareFragment fragment = new IntegralWelfareFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Reads the string that newInstance put into the arguments.
        Log.v(TAG, "IntegralWelfareFragment" + "onAttach value : " + getArguments().getString(KEY));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.integral_welfare_layout, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mBackButton = view.findViewById(R.id.integral_welfare_back);
        // 设置点击事件
        mBackButton.setOnClickListener(this);

        mIntegralWelfareButton = view.findViewById(R.id.integral_welfare_button);
        mIntegralWelfareButton.setOnClickListener(this);

        //根据登陆状态更新按钮的跳转状态
        updateLogInButton();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.integral_welfare_back:
                getActivity().onBackPressed();
                break;
            case R.id.integral_welfare_button:
                // This check comes first, so without a listener even the login branch, which
                // doesn't use the listener, is skipped.
                if (mFragmentListener == null) {
                    Log.e(TAG, "IntegralWelfareFragment mFragmentListener is null!");
                    return;
                }
                if (mTopStatus == NEED_INFO) {
                    mFragmentListener.gotoFragmentByType(6, false);
                } else if (mTopStatus == NEED_QR_CODE) {
                    mFragmentListener.gotoFragmentByType(8, false);
                } else if (mTopStatus == NEED_LONG_IN) {
                    // Login goes through the base-class navigation helper, while the other two
                    // states call the listener directly.
                    gotoFragmentByType(4);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This can be called before the view exists; updateLogInButton then returns early and
        // initView computes the status later.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            updateLogInButton();
        }
    }

    /**
     * 根据登陆状态和车辆类型更新按钮的跳转状态
     */
    private void updateLogInButton() {
        if (mIntegralWelfareButton == null) {
            return;
        }
        // A null token means nobody is logged in, whatever cart type is stored.
        if (AppService.getInstance().getVipInfo().getToken() == null) {
            mTopStatus = NEED_LONG_IN;
        } else {
            String status = AppService.getInstance().getVipInfo().getCartType();

            // The null test comes before equals, so a missing cart type is treated the same as
            // "01".
            if (status == null || status.equals("01")) {
                mTopStatus = NEED_INFO;
            } else {
                mTopStatus = NEED_QR_CODE;
            }
        }
    }

    @Override
    public void onVipInfoUpdate() {
        // Keeps the button target in step with login and logout while the fragment stays on
        // screen.
        updateLogInButton();
    }

    @Override
    public int getType() {
        return 27;
    }

}
