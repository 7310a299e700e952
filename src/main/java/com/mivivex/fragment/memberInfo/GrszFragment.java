/*
 * Settings screen with a titled back bar, rows for about, update check, feedback and logout, and a
 * label showing the version name from VersionUtil. The logout row is shown only while VipInfo
 * holds a token, and it is checked again whenever onVipInfoUpdate fires. Rows navigate through
 * gotoFragmentByType, except the update check, which is handed to the host MainActivity.
 */
package com.mivivex.fragment.memberInfo;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivivex.fragment.BaseFragment;
import com.mivivex.main.MainActivity;
import com.mivivex.manager.AppService;
import com.mivivex.ok.R;
import com.mivivex.util.Util;

public class GrszFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "GrszFragment";
    private static final String KEY = "GrszFragment_key";
    private View mExitLayout;
    private View mAboutLayout;
    private View mUpdateLayout;
    private View mFunctionalFeedbackView = null;
    private TextView mVersonView = null;

    /**
     * onAttach reads the argument stored here, so the fragment must be built through this factory.
     */
    public static GrszFragment newInstance(String key) {
        Bundle args = new Bundle();
        args.putString(KEY, key);
        GrszFragment fragment = new GrszFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.v(TAG, TAG + "onAttach value : " + getArguments().getString(KEY));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gr_sz_layout, container, false);
        initView(view);
        return view;
    }

    /**
     * The back bar is set up before the row lookups, and updatebutton runs last because it needs
     * mExitLayout to have been found.
     */
    private void initView(View view) {
        initBackLayout(view, getString(R.string.gr_sz));

        mExitLayout = view.findViewById(R.id.exit_layout);
        mAboutLayout = view.findViewById(R.id.about_layout);
        mUpdateLayout = view.findViewById(R.id.update_layout);
        mVersonView = view.findViewById(R.id.update_version_text);
        mFunctionalFeedbackView = view.findViewById(R.id.access_layout);
        mExitLayout.setOnClickListener(this);
        mAboutLayout.setOnClickListener(this);
        mUpdateLayout.setOnClickListener(this);
        mFunctionalFeedbackView.setOnClickListener(this);
        mVersonView.setText(VersionUtil.getVerName(getContext()));
        updatebutton();
    }

    /**
     * The null check covers onVipInfoUpdate arriving before the view exists. Logged in makes the
     * row VISIBLE; logged out makes it GONE, so it takes no space in the layout.
     */
    private void updatebutton() {
        if (mExitLayout == null) {
            return;
        }
        String token = AppService.getInstance().getVipInfo().getToken();
        if (token != null) {
            mExitLayout.setVisibility(View.VISIBLE);
        } else {
            mExitLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVipInfoUpdate() {
        updatebutton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_layout:
                gotoFragmentByType(26);
                break;
            case R.id.update_layout:
                ((MainActivity) getActivity()).checkUpdate(true);
                break;
            case R.id.exit_layout:
                // Logout happens only after the user confirms; the cancel listener is empty, so
                // dismissing the dialog leaves the session as it was.
                Util.showTipDialog(getActivity(), getString(R.string.exit_account), getString(R.string.sure), getString(R.string.cancle),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                exitVip();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                break;
            case R.id.access_layout:
                gotoFragmentByType(58);
                // Records an analytics event named event_app_feedback after starting the
                // navigation.
                Util.onEvent(getContext(), "event_app_feedback");
                break;
            default:
                break;
        }
    }

    @Override
    public int getType() {
        return 20;
    }
}
