/*
 * Base class for the app's screens, which are hosted by the main activity. Screen changes go
 * through a FragmentListener. If nothing set one beforehand, onCreate fills it with the hosting
 * MainActivity. Back handling pops a shared stack of screen numbers held by AppService and shows
 * the screen number left on top. Permission, location, dialog and VIP/payment work is handed to
 * helper objects or to the host activity. The fragment keeps the latest PermissionsManager so the
 * system's permission result can be passed back to it. initBackLayout wires a shared title bar,
 * and gotoFunctionWithType maps string function codes to web pages, the map or other screens.
 */
package com.mivivex.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivivex.main.MainActivity;
import com.mivivex.manager.AppService;
import com.mivivex.manager.LocationManager;
import com.mivivex.manager.PermissionsManager;
import com.mivivex.manager.StackList;
import com.mivivex.map.amapAide.LocationHolder;
import com.mivivex.ok.R;
import com.mivivex.util.MapUtil;
import com.mivivex.util.Util;

public abstract class BaseFragment extends Fragment {
    /**
     * Implemented by the host, which onCreate casts to this type, to switch the visible screen by
     * its integer number.
     */
    public interface FragmentListener {
        void gotoFragmentByType(int type);

        void gotoFragmentByTypeWithParameter(int type, boolean isToShowReturnButton, Object parameter);

        void gotoFragmentByType(int type, boolean showReturn);
    }

    /**
     * Stays null when the host is not a MainActivity and nothing was set; then every navigation
     * helper and both back handlers do nothing.
     */
    protected FragmentListener mFragmentListener = null;
    private PermissionsManager mPermissionsManager = null;
    private LocationManager mLocationManager = null;
    protected LocationHolder mLocationHolder = null;
    /**
     * True from onStart until onDestroyView. It is not cleared in onStop, so it stays true while
     * the fragment is stopped. Being volatile, a read through isViewInit on another thread sees
     * the latest write.
     */
    private volatile boolean mIsInitView = false;
    private boolean mIsNeedFinishByBack = false;

    /**
     * Each subclass returns its own screen number; the QR code screen, for example, returns 8.
     */
    public abstract int getType();

    public void setFragmentListener(FragmentListener listener) {
        this.mFragmentListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only fills the listener when it is still null, so a listener passed to
        // setFragmentListener before onCreate is kept.
        if (mFragmentListener == null && getActivity() instanceof MainActivity) {
            mFragmentListener = (MainActivity) getActivity();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mIsInitView = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsInitView = false;
    }

    /**
     * Returns true only when it moved to another screen. With stack [1, 8], it pops 8, peeks 1,
     * navigates there and returns true. With [8], the pop empties the stack and it returns false
     * so the caller can handle back itself. A hidden fragment, or one without a listener, returns
     * false and leaves the stack as it is.
     */
    public boolean onBackPressed() {
        boolean isActionDown = false;
        if (mFragmentListener != null) {
            if (!isVisible()) {
                return isActionDown;
            }
            StackList stackList = AppService.getInstance().getStackList();
            if (stackList.empty()) {
                return false;
            }
            stackList.pop();
            if (stackList.empty()) {
                return isActionDown;
            }
            mFragmentListener.gotoFragmentByType(stackList.peek().intValue());
            isActionDown = true;
        }
        return isActionDown;
    }

    /**
     * Skips two entries instead of one. With [2, 50, 8] it pops 8 and 50 and goes to 2. With [50,
     * 8] both entries are still popped but it returns false, as it does with a single entry.
     */
    public boolean onBackPressed2() {
        boolean isActionDown = false;
        if (mFragmentListener != null) {
            if (!isVisible()) {
                return isActionDown;
            }
            StackList stackList = AppService.getInstance().getStackList();
            if (stackList.empty()) {
                return false;
            }
            stackList.pop();
            if (stackList.empty()) {
                return false;
            }
            stackList.pop();
            if (stackList.empty()) {
                return isActionDown;
            }
            mFragmentListener.gotoFragmentByType(stackList.peek().intValue());
            isActionDown = true;
        }
        return isActionDown;
    }

    public void showTipToast(String tip) {
        Toast.makeText(getContext(), tip, Toast.LENGTH_SHORT).show();
    }

    /**
     * Maps a denied permission name to a toast. Both storage permissions share one message, and
     * any other name shows nothing.
     */
    public void showPermissionTip(String permission) {
        switch (permission) {
            case "android.permission.ACCESS_COARSE_LOCATION":
                showTipToast(getString(R.string.permission_dismiss_location));
                return;
            case "android.permission.CALL_PHONE":
                showTipToast(getString(R.string.permission_dismiss_call));
                return;
            case "android.permission.CAMERA":
                showTipToast(getString(R.string.permission_dismiss_camera));
                return;
            case "android.permission.READ_EXTERNAL_STORAGE":
            case "android.permission.WRITE_EXTERNAL_STORAGE":
                showTipToast(getString(R.string.permission_dismiss_external));
                return;
            default:
                return;
        }
    }

    public void onVipInfoUpdate() {
    }

    /**
     * These forwarders cast the host to MainActivity and do nothing while the fragment is
     * detached, when getActivity is null.
     */
    public void exitVip() {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).exitVip();
        }
    }

    public void showServiceError() {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).showServiceError();
        }
    }

    public void showRequestOnFailureTip() {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).showRequestOnFailureTip();
        }
    }

    /**
     * Synchronized on the fragment instance, so concurrent callers reach the activity one at a
     * time.
     */
    public synchronized void showRequestTipAndExitVipIfNeed(int errorCode, String message, boolean isNeedExitVip) {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).showRequestTipAndExitVipIfNeed(errorCode, message, isNeedExitVip);
        }
    }

    /**
     * Replaces any earlier manager, so a result that arrives for an older request is passed to the
     * newest manager and listener.
     */
    public void requestPermission(int permissionType, PermissionsManager.OnPermissionsRequestListener listener, String... permissions) {
        this.mPermissionsManager = new PermissionsManager(this, listener);
        this.mPermissionsManager.requestPermissionsForFragment(permissionType, permissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Null until requestPermission has run once; in that case only the framework handling
        // happens.
        if (this.mPermissionsManager != null) {
            this.mPermissionsManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Must run before startLocation, or startLocation does nothing. It needs an attached activity,
     * but the manager receives only the application context.
     */
    protected final void initLoaction(LocationManager.Listener listener) {
        this.mLocationManager = new LocationManager(getActivity().getApplicationContext(), listener);
    }

    protected final void startLocation() {
        if (this.mLocationManager != null) {
            this.mLocationManager.startLocation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the location manager, if one was created, when the fragment is destroyed.
        if (this.mLocationManager != null) {
            this.mLocationManager.onDestroy();
        }
    }

    /**
     * Every overload passes 0 or null for "not set" and ends in the eight-argument form. There,
     * rightButtonIconId becomes the left button's image and rightButtonIconColorId colours the
     * title.
     */
    protected final void initBackLayout(View rootView, int rightButtonIconId, String title, String rightButtonText, View.OnClickListener rightButtonListener) {
        initBackLayout(rootView, 0, rightButtonIconId, title, 0, rightButtonText, 0, rightButtonListener);
    }

    protected final void initBackLayout(View rootView, int backLayoutId, String title) {
        initBackLayout(rootView, backLayoutId, 0, title, 0, null, 0, null);
    }

    protected final void initBackLayout(View rootView, int rightButtonIconId, String title, int rightButtonIconColorId, String rightButtonText, int rightButtonTextColorId, View.OnClickListener rightButtonListener) {
        initBackLayout(rootView, 0, rightButtonIconId, title, rightButtonIconColorId, rightButtonText, rightButtonTextColorId, rightButtonListener);
    }

    /**
     * If the view has no back_layout_left_button, nothing in the bar is changed, title included. A
     * zero resource id leaves that background, image or colour as the layout defines it.
     */
    protected final void initBackLayout(View rootView, int backLayoutId, int rightButtonIconId, String title, int rightButtonIconColorId, String rightButtonText, int rightButtonTextColorId, View.OnClickListener rightButtonListener) {
        View backLayout = rootView.findViewById(R.id.back_layout);
        ImageView leftButtonImageView = (ImageView) rootView.findViewById(R.id.back_layout_left_button);
        TextView titleTextView = (TextView) rootView.findViewById(R.id.back_layout_title);
        TextView rightButtonTextView = (TextView) rootView.findViewById(R.id.back_layout_right_button);
        if (leftButtonImageView == null) {
            return;
        }
        if (backLayoutId != 0) {
            backLayout.setBackgroundResource(backLayoutId);
        }
        if (rightButtonIconId != 0) {
            leftButtonImageView.setImageResource(rightButtonIconId);
        }
        leftButtonImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The left button goes through the activity's back handling, so the screen stack
                // logic above decides what appears next.
                BaseFragment.this.getActivity().onBackPressed();
            }
        });
        if (titleTextView != null) {
            if (rightButtonIconColorId != 0) {
                titleTextView.setTextColor(getResources().getColor(rightButtonIconColorId));
            }
            titleTextView.setText(title);
        }
        if (rightButtonTextView != null) {
            if (rightButtonTextColorId != 0) {
                rightButtonTextView.setTextColor(getResources().getColor(rightButtonTextColorId));
            }
            // With empty text the right button keeps whatever visibility the layout gives it. The
            // listener is still attached, and a null one clears any earlier listener.
            if (!TextUtils.isEmpty(rightButtonText)) {
                rightButtonTextView.setVisibility(View.VISIBLE);
                rightButtonTextView.setText(rightButtonText);
            }
            rightButtonTextView.setOnClickListener(rightButtonListener);
        }
    }

    /**
     * Goes through the five-argument form with icon 0, then the full form with every id 0, so only
     * the title text and the back click are set.
     */
    protected final void initBackLayout(View rootView, String title) {
        initBackLayout(rootView, 0, title, null, null);
    }

    protected final boolean isViewInit() {
        return this.mIsInitView;
    }

    protected final void gotoFragmentByType(int type) {
        if (mFragmentListener != null) {
            mFragmentListener.gotoFragmentByType(type);
        }
    }

    /**
     * Defaults showReturn to false.
     */
    protected final void gotoFragmentByTypeWithParameter(int type, Object parameter) {
        if (mFragmentListener != null) {
            mFragmentListener.gotoFragmentByTypeWithParameter(type, false, parameter);
        }
    }

    protected final void gotoFragmentByTypeWithParameter(int type, boolean showReturn, Object parameter) {
        if (mFragmentListener != null) {
            mFragmentListener.gotoFragmentByTypeWithParameter(type, showReturn, parameter);
        }
    }

    protected void showLogInTipDialog() {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).showLogInTipDialog();
        }
    }

    protected void removeFragment(Fragment fragment) {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).removeFragment(fragment);
        }
    }

    public void setParameter(Object object) {
    }

    protected final void updateVipInfo() {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).updateVipInfo();
        }
    }

    protected final void finishByBack() {
        this.mIsNeedFinishByBack = true;
    }

    /**
     * Unlike the forwarders above, this one and the next cast getActivity directly, so they need
     * an attached MainActivity host.
     */
    protected final void showPayDialog() {
        ((MainActivity) getActivity()).showPayDialog();
    }

    protected final void loadPayStateIfNeed() {
        ((MainActivity) getActivity()).loadPayStateIfNeed();
    }

    /**
     * Maps a function code to an action. "0" opens the url. "2", "3" and "4" first ask for coarse
     * location permission, then open the local map, screen 30 with parameter true, or screen 45
     * with parameter true. "6", "7" and "8" log an event and open screens 50, 2 and 52. "5",
     * unknown codes and an empty code do nothing. Each event carries "ad" or "normal", depending
     * on isFromAd.
     */
    protected void gotoFunctionWithType(String type, String url, boolean isFromAd) {
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "0":
                    if (!TextUtils.isEmpty(url)) {
                        // Latitude and longitude are added only when both the holder and its point
                        // exist. An empty url does nothing.
                        if (mLocationHolder == null || mLocationHolder.getLatLonPoint() == null) {
                            Util.gotoWebPage(getActivity(), url);
                            return;
                        } else {
                            Util.gotoWebPage(getActivity(), url, mLocationHolder.getLatLonPoint().getLatitude(), mLocationHolder.getLatLonPoint().getLongitude());
                            return;
                        }
                    }
                    return;
                case "2":
                    requestPermission(PermissionsManager.PERMISSION_LOCATION, new PermissionsManager.OnPermissionsRequestListener() {
                        @Override
                        public void onPermissionsSucess() {
                            MapUtil.gotoLocalMap(getActivity());
                            Util.onEvent(getContext(), "enent_map", isFromAd ? "ad" : "normal");
                        }

                        @Override
                        public void onPermissionsFailed(String permission) {
                            showTipToast(getString(R.string.permission_dismiss_location));
                        }
                    }, "android.permission.ACCESS_COARSE_LOCATION");
                    return;
                case "3":
                    requestPermission(PermissionsManager.PERMISSION_LOCATION, new PermissionsManager.OnPermissionsRequestListener() {
                        @Override
                        public void onPermissionsSucess() {
                            // The event is logged only when navigation actually happens, since
                            // both sit inside the listener check.
                            if (mFragmentListener != null) {
                                mFragmentListener.gotoFragmentByTypeWithParameter(30, false, true);
                                Util.onEvent(getContext(), "event_help", isFromAd ? "ad" : "normal");
                            }
                        }

                        @Override
                        public void onPermissionsFailed(String permission) {
                            showPermissionTip(permission);
                        }
                    }, "android.permission.ACCESS_COARSE_LOCATION");
                    return;
                case "4":
                    requestPermission(PermissionsManager.PERMISSION_LOCATION, new PermissionsManager.OnPermissionsRequestListener() {
                        @Override
                        public void onPermissionsSucess() {
                            // The two-argument helper passes showReturn false and parameter true,
                            // and does nothing without a listener.
                            gotoFragmentByTypeWithParameter(45, true);
                            Util.onEvent(getContext(), "event_assess", isFromAd ? "ad" : "normal");
                        }

                        @Override
                        public void onPermissionsFailed(String permission) {
                            showPermissionTip(permission);
                        }
                    }, "android.permission.ACCESS_COARSE_LOCATION");
                    return;
                case "6":
                    // For these codes the event is logged before navigating, even when no listener
                    // is set.
                    Util.onEvent(getContext(), "event_etc", isFromAd ? "ad" : "normal");
                    gotoFragmentByType(50);
                    return;
                case "7":
                    Util.onEvent(getContext(), "event_news", isFromAd ? "ad" : "normal");
                    gotoFragmentByType(2);
                    return;
                case "8":
                    Util.onEvent(getContext(), "event_online_mall", isFromAd ? "ad" : "normal");
                    gotoFragmentByType(52);
                    return;
                case "5":
                default:
                    return;
            }
        }
    }
}
