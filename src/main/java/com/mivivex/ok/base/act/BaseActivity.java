/*
 * Base for the app's activities. onCreate registers the activity with AppManager and styles the
 * status bar. It then inflates a root layout, places the subclass layout inside that layout's
 * flBaseContent frame and binds that inner view with ButterKnife. Last it calls initView,
 * initListener and initData, in that order. onDestroy unbinds and unregisters. Helpers start other
 * activities, return results with a slide animation and show error toasts whose message depends on
 * network state.
 */
package com.mivivex.ok.base.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mivivex.ok.R;
import com.mivivex.ok.app.AppManager;
import com.mivivex.ok.utils.LogUtils;
import com.mivivex.ok.utils.NavigationBarUtil;
import com.mivivex.ok.utils.StatusBarUtils;
import com.mivivex.ok.utils.ToastUtil;
import com.mivivex.ok.utils.UiUtils;
import com.mivivex.util.Util;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/***
 *
 * 类描述：<p>activity基类 继承与   SwipeBackActivity</p>
 *
 */

public abstract class BaseActivity extends SwipeBackActivity {

    /**
     * Set to the runtime subclass's simple name in onCreate, so it is null before that.
     */
    protected String TAG;

    protected View contentView;
    protected FrameLayout flBaseContent;

    /**
     * Kept so onDestroy can release the bindings.
     */
    private Unbinder bind;

    public void toFinish(View v) {
        finish();
    }

    public void toFinish() {
        finish();
    }
    /**
     * True only for a non-null, non-empty list; the List overload below gives the same answer.
     */
    public boolean isSize(ArrayList mlist) {
        return mlist != null && mlist.size() != 0;
    }

    public boolean isSize(List mlist) {
        return mlist != null && mlist.size() != 0;
    }

    public int getType() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        TAG = getClass().getSimpleName();
        // init runs before setContentView, so status bar styling must not rely on any view.
        init();
        // Whatever layout getLayoutId returns must contain flBaseContent, or the addView below
        // throws a NullPointerException.
        setContentView(getLayoutId());
        flBaseContent = findViewById(R.id.flBaseContent);
        // Inflated with a null parent, so the root's XML layout params are dropped and the
        // FrameLayout's defaults apply, which fill both directions.
        contentView = LayoutInflater.from(this).inflate(getContentLayoutId(), null);
        flBaseContent.addView(contentView);

        // Only contentView is bound, so views in the root layout, such as a title bar, must be
        // found with findViewById.
        bind = ButterKnife.bind(this, contentView);

        // Views are found and bound before listeners are set and data loading starts.
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards the case where onCreate stopped before binding.
        if (bind != null) {
            bind.unbind();
        }
        AppManager.getAppManager().removeActivity(this);
    }

    /**
     * 获取布局文件ID
     */
    public abstract int getContentLayoutId();

    /**
     * 获取 根布局文件 ID
     */
    public int getLayoutId() {
        return R.layout.activity_header_not;
    }

    /**
     * 初始化 数据方法
     */
    public void initData() {

    }

    /**
     * 初始化 view
     */
    protected abstract void initView();

    /**
     * 初始化 监听器
     */
    public void initListener() {

    }

    /**
     * 初始化 StatusBar
     */
    public void init() {
        // Chooses between a solid status bar color and a transparent bar.
        if (topBarNeedColor()) {
            initTopBarColor();
        } else {
            initTopBarMode();
        }
    }
    /**
     * 是否需要颜色
     */
    public boolean topBarNeedColor() {
        return true;
    }
    public void jumpToActivity(Intent intent) {
        startActivity(intent);
    }

    public void jumpToActivity(Class mClass) {
        Intent intent = new Intent(this, mClass);
        jumpToActivity(intent);

    }

    public void jumpToActivity(Class mClass, String key, int value) {
        Intent intent = new Intent(this, mClass);
        intent.putExtra(key, value);
        jumpToActivity(intent);

    }

    public void jumpToActivity(Class mClass, String key, String value) {
        Intent intent = new Intent(this, mClass);
        intent.putExtra(key, value);
        jumpToActivity(intent);
    }

    public void jumpToActivity(Class mClass, String key, Object value) {
        Intent intent = new Intent(this, mClass);
        // The value is cast to Serializable, so a non-serializable object throws
        // ClassCastException here.
        intent.putExtra(key, (Serializable) value);
        jumpToActivity(intent);
    }

    /**
     * 跳转到指定Activity，然后清空跳转栈
     *
     * @param mClass
     */
    public void jumpToActivityAndClearTask(Class mClass) {
        Intent intent = new Intent(this, mClass);
        // NEW_TASK with CLEAR_TASK empties the existing task before the target starts, and
        // finish() also closes this activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        jumpToActivity(intent);
        finish();
    }

    /**
     * 跳转到指定Activity，并且如果 activity 存在，则清除它以上的 Activity
     *
     * @param mClass
     */
    public void jumpToActivityAndClearTop(Class mClass) {
        Intent intent = new Intent(this, mClass);
        // With CLEAR_TOP in the standard launch mode, an existing target instance is finished and
        // created again.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        jumpToActivity(intent);
    }

    public void jumpToActivity(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        // Only the result-based start applies the slide animation; the plain jumpToActivity
        // overloads use the default transition.
        overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
    }

    public void jumpToActivityForResult(Class mClass, int requestCode) {
        Intent intent = new Intent(this, mClass);
        jumpToActivity(intent, requestCode);
    }

    public void jumpForResult(int requestCode) {
        Intent intent = new Intent();
        // requestCode is passed as the result code, so the caller's onActivityResult receives it
        // as resultCode.
        setResult(requestCode, intent);
        overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
        finish();
    }

    public void jumpForResult(String key, String content, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra(key, (Serializable) content);
        setResult(requestCode, intent);
        overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
        finish();
    }

    public void jumpForResult(Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(requestCode, intent);
        overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes with the reverse slide and consumes the key press, so the default
        // back handling here is skipped.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


 /**
     * 沉式通知栏
     */
    public void initTopBarMode() {
        // A navigation bar on the device selects a different transparency call.
        if (NavigationBarUtil.hasNavigationBar(this)) {
            StatusBarUtils.setTransparentNO(this);
        } else {
            StatusBarUtils.setTransparent(this);
        }
        // The mode flag is applied in both styling paths.
        StatusBarUtils.setStatusBarMode(this, true);
    }

    /**
     * 沉式通知栏
     * 需自定义颜色
     */
    public void initTopBarColor() {
        StatusBarUtils.setColorNoTranslucent(this, getTopColor());
        StatusBarUtils.setStatusBarMode(this, true);
    }

    /**
     * 通知栏颜色
     */
    public int getTopColor() {
        return UiUtils.getColor(R.color.colorPrimary);
    }

    /**
     * toast消息
     */
    public void showTipToast(String content) {
        ToastUtil.showToastError(content);
    }

    public void showServiceError() {
        ToastUtil.showToastError(getString(R.string.service_error));
    }

    public void showRequestOnFailureTip() {
        // Online means the failure is blamed on the server; offline shows the network message
        // instead.
        if (Util.isNetworkConnected(this)) {
            ToastUtil.showToastError(getString(R.string.service_error_2));
        } else {
            ToastUtil.showToastError(getString(R.string.network_error));
        }
    }


/**
     * 获取错误原因
     *
     * @param TAG
     * @param info
     * @return
     */
    protected Consumer<Throwable> getThrowableConsumer(String TAG, String info) {
        // The returned consumer hides loading, logs the throwable's message under the given tag,
        // and shows the failure tip.
        return throwable -> {
            hideLoading();
            LogUtils.e(TAG, ((Throwable) throwable).getLocalizedMessage());
            showRequestOnFailureTip();
        };
    }
}
