/*
 * Member card screen with a single card image; a tap on it checks the shared VipInfo from
 * AppService. With a cart type other than null or "01", it asks mFragmentListener to open type 8.
 * Otherwise it only shows a toast: sy_info_tip for logged-in users and sy_log_in_dr_tip for
 * logged-out ones. updateVipCard runs after the view is built and on every VIP info update.
 */
package com.mivivex.fragment.memberInfo;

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

public class HyFragment extends BaseFragment {
    private static final String TAG = "HyFragment";
    private static final String KEY = "HyFragment_key";
    private ImageView mHyxView = null;

    public static HyFragment newInstance(String key) {
        Bundle args = new Bundle();
        args.putString(KEY, key);
        HyFragment fragment = new HyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.v(TAG, TAG + " onAttach vaule : " + getArguments().getString(KEY));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hy_layout, container, false);
        initView(view);

        return view;
    }

    private void updateVipCard() {
        if (mHyxView == null) {
            return;
        }
        String type = AppService.getInstance().getVipInfo().getCartType();

        if (type == null) {
            return;
        }

    }

    private void initView(View view) {
        mHyxView = (ImageView) view.findViewById(R.id.hyk_view);
        mHyxView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cart type is checked before the token, so any non-null cart type other than "01"
                // opens the card without checking whether a token is present.
                String memberId = AppService.getInstance().getVipInfo().getCartType();
                if (memberId == null || memberId.equals("01")) {
                    String token = AppService.getInstance().getVipInfo().getToken();
                    String type = AppService.getInstance().getVipInfo().getCartType();
                    if (token != null) {
                        if (type == null || type.equals("01")) {
                            showTipToast(getString(R.string.sy_info_tip));
                        }
                    } else {
                        showTipToast(getString(R.string.sy_log_in_dr_tip));
                    }
                } else {
                    // With no listener set, the tap does nothing; false is passed as the second
                    // argument to gotoFragmentByType.
                    if (mFragmentListener != null) {
                        mFragmentListener.gotoFragmentByType(8, false);
                    }
                }
            }
        });

        updateVipCard();
    }

    @Override
    public void onVipInfoUpdate() {
        updateVipCard();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public int getType() {
        return 11;
    }
}
