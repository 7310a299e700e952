/*
 * Base for tab fragments built on RxFragment. It caches the host activity, inflates the layout
 * from getLayoutId once, reuses that view when the fragment's view is recreated, and rebinds
 * ButterKnife each time. Its hooks run in order: init in onCreate, initCreateView on the first
 * inflate only, and initData on each onActivityCreated. setUserVisibleHint, resume and pause are
 * merged into onVisibleToUser and onInvisibleToUser, and initLazyView runs the first time the page
 * becomes visible. It also provides activity navigation with a slide animation, a shared loading
 * HUD and toast helpers.
 */
package com.mivivex.ok.base.frag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.mivivex.main.AppBase;
import com.mivivex.main.MainActivity;
import com.mivivex.ok.R;
import com.mivivex.ok.ui.login.LogInActivity;
import com.mivivex.ok.utils.SystemUtil;
import com.mivivex.ok.utils.ToastUtil;
import com.mivivex.util.Util;

import java.io.Serializable;
import java.util.List;

/**
 * 选项卡父类
 * 注：
 * parent.removeView(contentView)先从父容器中移除这个布局，否则再次添加时会提示已有父容器的错误，如果是第一次打开则跳过此步骤
 */

public abstract class BasePagerFragment extends RxFragment {

    /**
     * Simple class name of the concrete subclass, set in onAttach.
     */
    protected String TAG;
    /**
     * Cast in onAttach, so attaching to an activity that is not an AppCompatActivity throws
     * ClassCastException there.
     */
    public AppCompatActivity mActivity;
    public Unbinder unbinder;
    /**
     * Last value from setUserVisibleHint. onResume and onPause pass visibility on only while it is
     * true.
     */
    protected boolean mIsVisible = false;                              //是否可见状态
    /**
     * Cleared after the first visible event; setting it back to true makes initLazyView run again
     * the next time the page becomes visible.
     */
    public boolean isFirstVisible = true;                              //标志位，是否首次对用户可见
    /**
     * Kept across onDestroyView. onCreateView reuses it, so initCreateView runs only on the first
     * inflate; binding is redone each time the view is reused.
     */
    View contentView;                                                  //缓存Fragment view
    private KProgressHUD loadingHud;

    //---------------------------- @override ----------------------------
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (AppCompatActivity) activity;
        TAG = getClass().getSimpleName();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView = LayoutInflater.from(mActivity).inflate(getLayoutId(), container, false);
            unbinder = ButterKnife.bind(this, contentView);
            initCreateView();
        } else {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
            unbinder = ButterKnife.bind(this, contentView);
        }
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs on every onActivityCreated, including each time the view is recreated, whereas
        // initCreateView ran only on the first inflate.
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the cached view from its container so it can be attached to a new one later,
        // then clears the ButterKnife fields; contentView itself is kept.
        if (contentView != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //同时控制显示于隐藏
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility is passed on at once only while the fragment is resumed; before that, the
        // stored flag lets onResume deliver it.
        mIsVisible = getUserVisibleHint();
        if (isResumed()) {
            handleOnVisibilityChangedToUser(isVisibleToUser);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume and pause of a page the user can see count as showing and hiding it. For example,
        // returning from another activity calls onVisibleToUser again but not initLazyView.
        if (mIsVisible) {
            handleOnVisibilityChangedToUser(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mIsVisible) {
            handleOnVisibilityChangedToUser(false);
        }
    }

    //处理显示和隐藏
    private void handleOnVisibilityChangedToUser(boolean isVisible) {
        if (isVisible) {
            // isFirstVisible makes onLazyLoadOnce run only before the first onVisibleToUser.
            if (isFirstVisible) {
                isFirstVisible = false;
                onLazyLoadOnce();
            }
            onVisibleToUser();
        } else {
            onInvisibleToUser();
        }
    }

    /**-----------------对用户可见
     *
     * 可见状态
     */
    protected void onVisibleToUser() {

    }

    /**-----------------对用户不可见
     *
     * 不可见状态
     */
    protected void onInvisibleToUser() {

    }

    /**
     * 只加载一次
     */
    protected void onLazyLoadOnce() {
        initLazyView();
    }

    /**
     * 只加載一次
     */
    protected abstract void initLazyView();

    /**
     * 初始化contentView
     */
    protected abstract int getLayoutId();

    //---------------------------- @initData ----------------------------
    public void init() {

    }

    public void initCreateView() {

    }

    public void initData() {

    }

    //---------------------------- @finViewById ----------------------------
    @SuppressWarnings("unchecked")
    public <T extends View> T byId(View view, int id) {
        // Unchecked cast: the caller's target type fixes T, so a view of another type fails with
        // ClassCastException where the result is assigned.
        return (T) (view.findViewById(id));
    }

    //---------------------------- @jumpTo ----------------------------
    public void jumpToActivity(Intent intent) {
        // Each navigation helper ends here or in the request-code overload, so every screen opens
        // with the same slide-in animation.
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
    }

    public void jumpToActivity(Class<?> cls) {
        Intent localIntent = new Intent(mActivity, cls);
        jumpToActivity(localIntent);
    }

    public void jumpToActivity(Class<?> cls, String key, String args) {
        Intent localIntent = new Intent(mActivity, cls);
        localIntent.putExtra(key, args);
        jumpToActivity(localIntent);
    }

    public void jumpToActivity(Class<?> cls, String key, int args) {
        Intent localIntent = new Intent(mActivity, cls);
        localIntent.putExtra(key, args);
        jumpToActivity(localIntent);
    }

    public void jumpToActivity(Class<?> cls, String key, Object obj) {
        Intent localIntent = new Intent(mActivity, cls);
        // obj is cast to Serializable, so an argument that is not serializable throws
        // ClassCastException before the activity starts.
        localIntent.putExtra(key, (Serializable) obj);
        jumpToActivity(localIntent);
    }

    public void jumpToActivityAndClearTask(Class<?> cls) {
        Intent intent = new Intent(mActivity, cls);
        // NEW_TASK combined with CLEAR_TASK replaces the whole task with the target activity, and
        // the host activity is also finished explicitly.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        jumpToActivity(intent);
        mActivity.finish();
    }

    public void jumpToActivityAndClearTop(Class<?> cls) {
        Intent intent = new Intent(mActivity, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        jumpToActivity(intent);
    }

    //---------------------------- @jumpForResult ----------------------------
    public void jumpToActivity(Intent intent, int requestCode) {
        // Uses the fragment's startActivityForResult, so the result comes back to this fragment's
        // onActivityResult.
        startActivityForResult(intent, requestCode);
        mActivity.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
    }

    public void jumpToActivityForResult(Class<?> cls, int requestCode) {
        Intent localIntent = new Intent(mActivity, cls);
        jumpToActivity(localIntent, requestCode);
    }

    public void jumpToActivityForResult(Class<?> cls, int requestCode, String parameter, boolean args) {
        Intent localIntent = new Intent(mActivity, cls);
        localIntent.putExtra(parameter, args);
        jumpToActivity(localIntent, requestCode);
    }

    //带参数传递对象
    public void jumpToActivityForResult(Class<?> cls, String parameter, String args, int requestCode) {
        Intent localIntent = new Intent(mActivity, cls);
        localIntent.putExtra(parameter, args);
        jumpToActivity(localIntent, requestCode);
    }

    //带参数传递对象
    public void jumpToActivityForResult(Class<?> cls, String parameter, Object args, int requestCode) {
        Intent localIntent = new Intent(mActivity, cls);
        localIntent.putExtra(parameter, (Serializable) args);
        jumpToActivity(localIntent, requestCode);
    }

    //---------------------------- @Loading ----------------------------
    public void showLoading() {
        // The HUD is built once. showLoading(message) sets its label on every call.
        if (loadingHud == null) {
            loadingHud = KProgressHUD.create(getActivity()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("加载中...").setCancellable(true).setAnimationSpeed(2).setDimAmount(0.5f);
        }
        if (!loadingHud.isShowing()) {
            loadingHud.show();
        }
    }

    public void showLoading(String message) {
        if (loadingHud == null) {
            loadingHud = KProgressHUD.create(getActivity()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel(message).setCancellable(true).setAnimationSpeed(2).setDimAmount(0.5f);
        }
        loadingHud.setLabel(message);
        if (!loadingHud.isShowing()) {
            loadingHud.show();
        }
    }

    public void hideLoading() {
        // Does nothing if the HUD was never created or is already hidden.
        if (loadingHud != null && loadingHud.isShowing()) {
            loadingHud.dismiss();
        }
    }

    //---------------------------- @other ----------------------------
    //判断是否存在集合
    public boolean isSize(List list) {
        // True only for a non-null list with at least one element.
        return !(list == null || list.size() == 0);
    }

    //提示
    public void showTipToast(String msg) {
        ToastUtil.showToast(msg);
    }

    public void showServiceError() {
        ToastUtil.showToastError(getString(R.string.service_error));
    }

    public void showRequestOnFailureTip() {
        // Chooses the message by connectivity: the service error when the device is online, the
        // network error when it is not.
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
        // Type 4 opens the login screen and type 51 the main screen; any other type does nothing.
        switch (type) {
            case 4:                                                           //跳转登录页
                jumpToActivity(LogInActivity.class);
                break;
            case 51:                                                          //返回首页
                jumpToActivity(MainActivity.class);
                break;
        }
    }

    protected void gotoLogInFragment() {
        // Clears the stored user info and token on the AppBase singleton before SystemUtil opens
        // the login flow, so that flow starts signed out.
        AppBase.getInstance().setUserInfoBean(null);
        AppBase.getInstance().setToken(null);
        SystemUtil.toUserLogin(mActivity);
    }
}
