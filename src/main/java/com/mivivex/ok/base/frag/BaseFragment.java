/*
 * Base for the app's fragments: a subclass supplies a layout id and optional hooks, and inherits
 * helpers to open activities with a slide animation, show a loading HUD that is built on first
 * use, request permissions, and show toasts. onAttach stores the host activity in mActivity, which
 * the first inflate and the jump helpers need. contentView survives view re-creation.
 * requestPermission must run before a permission result can reach a listener. Denied permissions
 * map to tip strings in showPermissionTip, and request failures pick their message from the
 * network state.
 */
package com.mivivex.ok.base.frag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.mivivex.main.MainActivity;
import com.mivivex.manager.PermissionsManager;
import com.mivivex.ok.R;
import com.mivivex.ok.ui.login.LogInActivity;
import com.mivivex.ok.utils.ToastUtil;
import com.mivivex.util.Util;

import java.util.List;

/**
 * Fragment父类
 * onCreateView inflates getLayoutId() once into contentView, binds ButterKnife to it and calls
 * initCreateView(); a later onCreateView returns the same view. onVisibleToUser() runs on every
 * onResume while the user visible hint is set, and when the hint turns on in a resumed fragment.
 */

public abstract class BaseFragment extends RxFragment {

    /**
     * Set from the runtime class's simple name in onAttach, so it is null before the fragment is
     * attached.
     */
    protected String TAG;
    /**
     * Host activity cast in onAttach; the first inflate and both jumpToActivity overloads use it,
     * so they need the fragment attached.
     */
    public AppCompatActivity mActivity;
    /**
     * Replaced by each bind in onCreateView and released in onDestroyView; the cached view itself
     * outlives the unbind.
     */
    public Unbinder unbinder;
    protected View contentView;                                        //缓存Fragment view
    private KProgressHUD loadingHud;
    /**
     * Stays null until requestPermission builds one, which is why onRequestPermissionsResult
     * checks it.
     */
    private PermissionsManager mPermissionsManager = null;

    //---------------------------- @override ----------------------------
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must be an AppCompatActivity, or this cast throws.
        mActivity = (AppCompatActivity) activity;
        TAG = getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // First call only: inflate with attachToRoot false so the fragment manager adds the view,
        // then bind and run initCreateView once; later calls never rerun initCreateView.
        if (contentView == null) {
            contentView = LayoutInflater.from(mActivity).inflate(getLayoutId(), container, false);
            unbinder = ButterKnife.bind(this, contentView);
            initCreateView();
        } else {
            // A reused view must be detached from its old parent before it is returned.
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
            // Rebinding is needed because onDestroyView unbound the fields while contentView was
            // kept.
            unbinder = ButterKnife.bind(this, contentView);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the bindings are released here; contentView stays cached for the next onCreateView.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            onVisibleToUser();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            onVisibleToUser();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results that arrive before any requestPermission call are dropped.
        if (mPermissionsManager != null) {
            mPermissionsManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**-----------------对用户可见
     *
     * 可见状态
     */
    protected void onVisibleToUser() {

    }

    /**
     * 初始化contentView
     */
    protected abstract int getLayoutId();

    /**
     * Hook run once, right after the first inflate and bind, so bound views are ready; it is not
     * called again when the cached view is reused.
     */
    protected void initCreateView() {

    }

    //---------------------------- @jumpTo ----------------------------
    public void jumpToActivity(Intent intent) {
        mActivity.startActivity(intent);
        // Must follow startActivity so the slide transition applies to that launch.
        mActivity.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
    }

    public void jumpToActivity(Class<?> cls) {
        Intent localIntent = new Intent(mActivity, cls);
        jumpToActivity(localIntent);
    }

    //---------------------------- @Loading ----------------------------
    public void showLoading() {
        if (loadingHud == null) {
            // Built against getActivity() on first use and reused afterwards; setCancellable(true)
            // lets the user cancel it.
            loadingHud = KProgressHUD.create(getActivity()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("加载中...").setCancellable(true).setAnimationSpeed(2).setDimAmount(0.5f);
        }
        if (!loadingHud.isShowing()) {
            loadingHud.show();
        }
    }

    public void hideLoading() {
        if (loadingHud != null && loadingHud.isShowing()) {
            loadingHud.dismiss();
        }
    }

    //---------------------------- @permission ----------------------------
    /**
     * Each request replaces the previous manager, so only the latest listener gets the result.
     */
    public void requestPermission(int permissionType, PermissionsManager.OnPermissionsRequestListener listener, String... permissions) {
        mPermissionsManager = new PermissionsManager(this, listener);
        mPermissionsManager.requestPermissionsForFragment(permissionType, permissions);
    }

    /**
     * Only the listed permissions get a toast; both storage permissions share one message.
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

    //---------------------------- @other ----------------------------
    //判断是否存在集合
    public boolean isSize(List list) {
        // Example: null and an empty list both give false; a list with one item gives true.
        return !(list == null || list.size() == 0);
    }

    //提示
    public void showTipToast(String msg) {
        ToastUtil.showToast(msg);
    }

    /**
     * Uses the error-style toast, unlike showTipToast.
     */
    public void showServiceError() {
        ToastUtil.showToastError(getString(R.string.service_error));
    }

    public void showRequestOnFailureTip() {
        // Connected means the request reached no good answer from the server, so service_error_2
        // is shown; not connected shows network_error.
        if (Util.isNetworkConnected(getActivity())) {
            ToastUtil.showToastError(getString(R.string.service_error_2));
        } else {
            ToastUtil.showToastError(getString(R.string.network_error));
        }
    }

    /**
     * 按类型跳转到指定页面
     */
    protected final void gotoFragmentByType(int type) {
        // Only 4 (login) and 51 (main page) are handled; other values do nothing.
        switch (type) {
            case 4:                                                           //跳转登录页
                jumpToActivity(LogInActivity.class);
                break;
            case 51:                                                          //返回首页
                jumpToActivity(MainActivity.class);
                break;
        }
    }
}
