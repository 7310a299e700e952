/*
 * Shows the member's usable points and VIP level and links to three related screens. initView
 * wires the level, gift and detail layouts to the fragment listener with type codes 5, 14 and 15,
 * then sets the navigation bar title and the back button. It then fills the points and level
 * views. Both values come from the VIP info held by AppService, and onVipInfoUpdate fills them
 * again when that info changes.
 */
package com.mivivex.fragment.memberInfo;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivivex.fragment.BaseFragment;
import com.mivivex.manager.AppService;
import com.mivivex.ok.R;

/**
 * 我的积分
 */

public class MyJfFragment extends BaseFragment {
    private final static String TAG = "MyJfFragment";
    private static final String KEY = "MyJfFragment_key";

    private String mNowAccNum = "";
    private String mAccNum = "";
    private String mTypeName = "";
    private String mCardType = "";
    private String mUpdateAcc = "";
    private TextView mJf_number_TextView, mLevelTextView,mGradeTextView,mTotalTextView;
    private ImageView mLevelImageView;
    private ImageButton mBackImageButton;
    private ConstraintLayout mLevelLayout,mGiftLayout,mDetailLayout;

    public static MyJfFragment newInstance(String value) {
        Bundle args = new Bundle();
        args.putString(KEY, value);
        MyJfFragment fragment = new MyJfFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arg = getArguments();
        if (arg != null) {
            Log.v(TAG,"MyJfFragmentonAttach value : " + arg.getString(KEY));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.myjf_layout,container,false);
        initView(v);
        return v;
    }

    private void initView(View v) {
        // The three layouts are plain click targets; each one navigates only when a fragment
        // listener is set and does nothing otherwise.
        mLevelLayout = (ConstraintLayout) v.findViewById(R.id.level_layout);
        mGiftLayout = (ConstraintLayout)v.findViewById(R.id.gift_layout);
        mDetailLayout = (ConstraintLayout)v.findViewById(R.id.detail_layout);
        mLevelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFragmentListener != null) {
                    mFragmentListener.gotoFragmentByType(5, false);
                }
            }
        });
        mGiftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFragmentListener != null) {
                    mFragmentListener.gotoFragmentByType(14, false);
                }
            }
        });
        mDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFragmentListener != null) {
                    mFragmentListener.gotoFragmentByType(15, false);
                }
            }
        });
        TextView navbar_title = (TextView)v.findViewById(R.id.navbar_TextView);
        navbar_title.setText(getString(R.string.gr_jf));
        mBackImageButton = (ImageButton)v.findViewById(R.id.navbar_ImageButton);
        mBackImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button hands off to the activity's back handling instead of removing
                // the fragment itself.
                getActivity().onBackPressed();
            }
        });
        // Total points are read only for the log; the number on screen is the usable points, set
        // by updateNumber.
        String zjf=""+AppService.getInstance().getVipInfo().getTotalPoints();
        Log.v(TAG,"String zjf="+zjf);
        mJf_number_TextView = (TextView)v.findViewById(R.id.jf_number_TextView);
        // Called after the text view is found, because updateNumber does nothing while that view
        // is still null.
        updateNumber();
        mLevelImageView = (ImageView)v.findViewById(R.id.jf_level_ImageView);
        mLevelTextView = (TextView)v.findViewById(R.id.level_TextView);
        // Called only after both level views are found, because updateVipCard writes to them
        // without null checks.
        updateVipCard();

    }

    private void updateNumber() {
        if (mJf_number_TextView != null) {
            // Without a token the count shows 0, so a logged-out user sees 0 instead of stored
            // points.
            if (AppService.getInstance().getVipInfo().getToken() == null) {
                mJf_number_TextView.setText(String.valueOf(0));
            } else {
                mJf_number_TextView.setText(""+AppService.getInstance().getVipInfo().getUsablePoints());
            }
        }
    }

    private void updateVipCard() {
        // The card type is a two-character code, and 02 to 06 each choose a level label and icon;
        // for example, 04 gives the gold label and level_gold.
        String vip = AppService.getInstance().getVipInfo().getCartType();
        // A null card type gets the default label and icon. A non-null code outside 02 to 06
        // leaves the views as they were.
        if (vip != null) {
            if (vip.equals("02")) {//铜牌
                mLevelTextView.setText(getString(R.string.dj_qt));
                mLevelImageView.setImageResource(R.drawable.level_brone);
            } else if (vip.equals("03")) {//银牌
                mLevelTextView.setText(getString(R.string.dj_by));
                mLevelImageView.setImageResource(R.drawable.level_silver);
            } else if (vip.equals("04")) {//黄金
                mLevelTextView.setText(getString(R.string.dj_hj));
                mLevelImageView.setImageResource(R.drawable.level_gold);
            } else if (vip.equals("05")) {//翡翠
                mLevelTextView.setText(getString(R.string.dj_ys));
                mLevelImageView.setImageResource(R.drawable.level_jady);
            } else if (vip.equals("06")) {//钻石
                mLevelTextView.setText(getString(R.string.dj_zs));
                mLevelImageView.setImageResource(R.drawable.level_diamong);
            }
        } else {//未开通
            mLevelTextView.setText(getString(R.string.dj_yk));
            mLevelImageView.setImageResource(R.drawable.level_yk);
        }
    }

    /**
     * Points and level are both refreshed whenever the VIP info changes while the view exists.
     */
    @Override
    public void onVipInfoUpdate() {
        updateNumber();
        // updateNumber has its own null check but updateVipCard does not, so the level is
        // refreshed only while the view and both level widgets exist.
        if (getView() != null && mLevelTextView != null && mLevelImageView != null) {
            updateVipCard();
        }
    }

    @Override
    public int getType() {
        return 17;
    }

}
