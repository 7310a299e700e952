/*
 * Shows a menu of four rows and a back button. Each row opens FragmentContainerActivity with the
 * same fixed value 7 and a different Integer per row. The back button passes the press to the host
 * activity's onBackPressed. Both onCreateView and initCreateView call initView to bind the
 * listeners.
 */
package com.mivivex.ok.ui.news;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivivex.ok.R;
import com.mivivex.ok.base.frag.BaseFragment;
import com.mivivex.ok.ui.FragmentContainerActivity;

public class InfoFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout mInfoCarLayout = null;
    private LinearLayout mInfoBusLayout = null;
    private LinearLayout mInfoLorryLayout = null;
    private LinearLayout mInfoPeopleLayout = null;
    private ImageView mBackButton = null;

    /**
     * Inflates info_layout directly and binds listeners on the new view. initCreateView binds the
     * same listeners on contentView.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.info_layout, container, false);
        initView(view);
        return view;
    }

    @Override
    protected void initCreateView() {
        initView(contentView);
    }

    private void initView(View view) {
        mInfoCarLayout = (LinearLayout) view.findViewById(R.id.info_car_layout);
        mInfoBusLayout = (LinearLayout) view.findViewById(R.id.info_bus_layout);
        mInfoLorryLayout = (LinearLayout) view.findViewById(R.id.info_lorry_layout);
        mInfoPeopleLayout = (LinearLayout) view.findViewById(R.id.info_people_layout);
        mBackButton = (ImageView) view.findViewById(R.id.info_layout_back_button);
        mInfoCarLayout.setOnClickListener(this);
        mInfoBusLayout.setOnClickListener(this);
        mInfoLorryLayout.setOnClickListener(this);
        mInfoPeopleLayout.setOnClickListener(this);
        mBackButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.info_layout;
    }

    /**
     * Every row passes 7 to FragmentContainerActivity.start, so the boxed Integer is the only
     * thing that differs between rows: 1 for car, 2 for bus, 3 for lorry and 0 for people.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.info_bus_layout:
                FragmentContainerActivity.start(mActivity, 7, Integer.valueOf(2));
                break;
            case R.id.info_car_layout:
                FragmentContainerActivity.start(mActivity, 7, Integer.valueOf(1));
                break;
            case R.id.info_layout_back_button:
                getActivity().onBackPressed();
                break;
            case R.id.info_lorry_layout:
                FragmentContainerActivity.start(mActivity, 7, Integer.valueOf(3));
                break;
            case R.id.info_people_layout:
                FragmentContainerActivity.start(mActivity, 7, Integer.valueOf(0));
                break;
        }
    }
}
