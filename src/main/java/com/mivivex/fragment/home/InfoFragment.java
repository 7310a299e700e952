/*
 * Shows four category rows and a back button. Each row opens fragment type 7 through
 * mFragmentListener with a category number as its parameter. The back button goes through the
 * activity's back handling, and onBackPressed removes this fragment while it is visible.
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
import android.widget.LinearLayout;

import com.mivivex.fragment.BaseFragment;
import com.mivivex.ok.R;

/**
 * Description : 个人中心
 */
public class InfoFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "InfoFragment";
    /**
     * Key under which newInstance stores its string argument; onAttach reads it back only to log
     * it.
     */
    private static final String KEY = "InfoFragment_key"; //Bundle 传参key

    /**
     * 界面
     */
    private LinearLayout mInfoCarLayout = null;//汽车
    private LinearLayout mInfoBusLayout = null;//巴士
    private LinearLayout mInfoLorryLayout = null;//卡车
    private LinearLayout mInfoPeopleLayout = null;//人员

    private ImageView mBackButton = null;

    /**
     * 构造方法
     */
    public static InfoFragment newInstance(String value) {
        Bundle args = new Bundle();
        args.putString(KEY, value);
        InfoFragment fragment = new InfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.v(TAG, "InfoFragment onAttach vaule : " + getArguments().getString(KEY));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.info_layout, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // All five ids must exist in info_layout; a missing one makes findViewById return null and
        // the following setOnClickListener throw.
        mInfoCarLayout = view.findViewById(R.id.info_car_layout);
        mInfoBusLayout = view.findViewById(R.id.info_bus_layout);
        mInfoLorryLayout = view.findViewById(R.id.info_lorry_layout);
        mInfoPeopleLayout = view.findViewById(R.id.info_people_layout);
        mBackButton = view.findViewById(R.id.info_layout_back_button);
        mInfoCarLayout.setOnClickListener(this);
        mInfoBusLayout.setOnClickListener(this);
        mInfoLorryLayout.setOnClickListener(this);
        mInfoPeopleLayout.setOnClickListener(this);
        mBackButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ids not listed here fall through and do nothing.
        switch (view.getId()) {
            case R.id.info_car_layout://跳转到列表界面，参数为类别：0 人员，1 汽车，2 巴士，3 卡车
                // The false flag is passed the same way for all four categories; only the category
                // number differs. Without a listener the click does nothing.
                if (mFragmentListener != null) mFragmentListener.gotoFragmentByTypeWithParameter(7, false, 1);
                break;
            case R.id.info_bus_layout:
                if (mFragmentListener != null) mFragmentListener.gotoFragmentByTypeWithParameter(7, false, 2);
                break;
            case R.id.info_lorry_layout:
                if (mFragmentListener != null) mFragmentListener.gotoFragmentByTypeWithParameter(7, false, 3);
                break;
            case R.id.info_people_layout:
                if (mFragmentListener != null) mFragmentListener.gotoFragmentByTypeWithParameter(7, false, 0);
                break;
            case R.id.info_layout_back_button:
                // Routes through the activity rather than removing the fragment here, so the same
                // back path as the system key is used.
                getActivity().onBackPressed();
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // The fragment is removed only while visible; the return value still comes from the base
        // class.
        if (isVisible()) {
            removeFragment(this);
        }
        return super.onBackPressed();
    }

    @Override
    public int getType() {
        return 6;
    }
}
