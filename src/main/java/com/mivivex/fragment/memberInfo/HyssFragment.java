/*
 * Lets a member pick one of four vehicle categories for an appeal, then asks the server whether
 * the account holds that category's permission before moving on. A tap on a category row goes
 * through onClick to the private gotoFragmentByTypeWithParameter, which sends the stored VIP token
 * to loadApplealPermission and parses the JSON reply with the shared Gson manager. Only when the
 * permission flag matching the chosen category is set does it hand over to the inherited
 * two-argument navigation with type 21 and the category number. Every other outcome ends in a
 * toast, a server-error tip or a request-failure tip, and the help row opens a HelpDialog.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.mivivex.fragment.BaseFragment;
import com.mivivex.manager.AppService;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.network.AppealPermissionBean;
import com.mivivex.ok.R;
import com.mivivex.ui.HelpDialog;

public class HyssFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "HyssFragment";
    private static final String KEY = "HyssFragment_key";
    //轿车，客车，货车，小客车
    private LinearLayout mCarlayout,mBuslayout,mLorrylayout,mPeoplelayout;
    /**
     * Navbar back button; its listener is an inline class, not this fragment's onClick.
     */
    private ImageButton mHyssImageButton;
    //显示帮助的提示
    private View mHelpButton = null;

    /**
     * Stores value under KEY; onAttach reads it back without a null check, so create the fragment
     * through this method.
     */
    public static HyssFragment newInstance(String value) {

        Bundle args = new Bundle();
        args.putString(KEY, value);

        HyssFragment fragment = new HyssFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        Log.v(TAG,TAG + "onAttach value : " + bundle.getString(KEY));
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hyss_layout,container,false);

        initView(view);

        return view;
    }

    /**
     * All four category rows and the help view share this fragment as listener and are told apart
     * by view id in onClick.
     */
    private void initView(View view) {
        mCarlayout = view.findViewById(R.id.hyss_car_layout);
        mBuslayout = view.findViewById(R.id.hyss_bus_layout);
        mLorrylayout = view.findViewById(R.id.hyss_lorry_layout);
        mPeoplelayout = view.findViewById(R.id.hyss_people_layout);
        mHyssImageButton = view.findViewById(R.id.navbar_ImageButton);
        mHelpButton = view.findViewById(R.id.hyss_layout_help);
        mCarlayout.setOnClickListener(this);
        mBuslayout.setOnClickListener(this);
        mLorrylayout.setOnClickListener(this);
        mPeoplelayout.setOnClickListener(this);
        mHyssImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        mHelpButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Maps each row to a category number: people 0, car 1, bus 2, lorry 3. An id not listed
        // here does nothing.
        switch (v.getId()) {
            case R.id.hyss_car_layout:
                gotoFragmentByTypeWithParameter(1);
                break;
            case R.id.hyss_bus_layout:
                gotoFragmentByTypeWithParameter(2);
                break;
            case R.id.hyss_lorry_layout:
                gotoFragmentByTypeWithParameter(3);
                break;
            case R.id.hyss_people_layout:
                gotoFragmentByTypeWithParameter(0);
                break;
            case R.id.hyss_layout_help:
                showHelpDialog();
                break;
        }
    }

    /**
     * 跳转开始
     */
    private synchronized void gotoFragmentByTypeWithParameter(final int state) {
        // A new permission request is sent on every tap, and the token is read from the current
        // VIP info at that moment.
        AppService.getInstance().getOkHttpUser().loadApplealPermission(AppService.getInstance().getVipInfo().getToken(), new OkHttpUser.ICallback() {
            @Override
            public void onResponse(String result) {
                AppealPermissionBean permissionBean = AppService.getInstance().getGsonManager().fromJson(result,AppealPermissionBean.class);
                if (permissionBean != null) {
                    if (permissionBean.getCode() == 200) {
                        // Category numbers pair with flags: 0 needs isPassenger, 1 isSmallCar, 2
                        // isBus, 3 isBigCar. For example, tapping the lorry row passes 3, so
                        // navigation happens only if isBigCar() is true.
                        if (permissionBean.getResult().isPassenger() && state == 0) {
                            // Calls the inherited two-argument overload with a boxed category, not
                            // this private one-argument method, so there is no recursion.
                            HyssFragment.this.gotoFragmentByTypeWithParameter(21, Integer.valueOf(state));
                        } else if (permissionBean.getResult().isSmallCar() && state == 1) {
                            HyssFragment.this.gotoFragmentByTypeWithParameter(21, Integer.valueOf(state));
                        } else if (permissionBean.getResult().isBus() && state == 2) {
                            HyssFragment.this.gotoFragmentByTypeWithParameter(21, Integer.valueOf(state));
                        } else if (permissionBean.getResult().isBigCar() && state == 3) {
                            HyssFragment.this.gotoFragmentByTypeWithParameter(21, Integer.valueOf(state));
                        } else {
                            // The category's flag is false, so the appeal is refused with a tip
                            // and the screen does not change.
                            showTipToast("不能降级申诉");
                        }
                    } else {
                        // Any code other than 200 goes to the shared handler with the server
                        // message; the true flag is passed on to it unchanged.
                        showRequestTipAndExitVipIfNeed(permissionBean.getCode(),permissionBean.getMessage(),true);
                    }
                } else {
                    // A null parse result is reported as a service error, not as a refusal.
                    showServiceError();
                }
            }
            @Override
            public void onFailure(Exception e) {
                // Transport failures get a separate tip from server errors and refusals.
                showRequestOnFailureTip();
            }
        });
    }
    private void showHelpDialog() {
        HelpDialog dialog = new HelpDialog(getContext());
        dialog.show();
    }

    @Override
    public int getType() {
        // Fixed type code for this screen, distinct from the others in this package.
        return 13;
    }
}
