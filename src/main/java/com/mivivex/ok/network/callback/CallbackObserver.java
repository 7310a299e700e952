/*
 * Generic observer for requests wrapped in BaseResponse<T>. It adds a loading HUD, code-based
 * routing of responses and toasts for network exceptions. The HUD is built in the context
 * constructors, shown in onStart, and hidden in onComplete or onError before onFinish. onNext
 * passes code 200 to onSuccess and every other code to onFailed first. It then shows the server
 * message, redirects to login for 1000 to 1010, or stays silent for 9005. The HUD's cancel action
 * calls onCancel, which disposes the observer.
 */
package com.mivivex.ok.network.callback;

import android.content.Context;
import android.content.DialogInterface;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.mivivex.ok.network.BaseResponse;
import com.mivivex.ok.utils.LogUtils;
import com.mivivex.ok.utils.SystemUtil;
import com.mivivex.ok.utils.ToastUtil;

import io.reactivex.observers.DisposableObserver;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Describe: 基础回调
 */
public abstract class CallbackObserver<T> extends DisposableObserver<BaseResponse<T>> implements DialogInterface.OnCancelListener {
    public static final String TAG = "RxRequestCallBack";
    /**
     * Public and mutable, so callers can inspect or replace it. It stays null with the no-argument
     * constructor, and then show and dismiss are skipped.
     */
    public KProgressHUD loadingHud;
    public long mStartCurrentLong;

    /**
     * Set by the context constructors; onNext reads it only to redirect to login for codes 1000 to
     * 1010.
     */
    public Context context;

    protected CallbackObserver() {
        super();
    }

    @Override
    public void onStart() {
        super.onStart();
        mStartCurrentLong = System.currentTimeMillis();
        if (loadingHud != null) {
            loadingHud.show();
        }
        LogUtils.e(TAG, "onStart");
    }

    protected CallbackObserver(Context context) {
        super();
        showLoading(context);
        this.context = context;
    }

    public CallbackObserver(Context context, String label) {
        super();
        showLoading(context, label);
        this.context = context;
    }

    @Override
    public void onComplete() {
        // Also runs after an onNext that carried an error code, because such a response does not
        // end the stream.
        hideLoading();
        onFinish();
        LogUtils.e(TAG, "onCompleted: ");
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.e(TAG, "onError");
        hideLoading();
        if (e instanceof SocketTimeoutException) {
            ToastUtil.showToastError("网络中断，请检查您的网络状态");
            LogUtils.e(TAG, "SocketTimeoutException: 网络中断，请检查您的网络状态");
        } else if (e instanceof ConnectException) {
            //网络连接失败
            ToastUtil.showToastError("网络中断，请检查您的网络状态");
            LogUtils.e(TAG, "ConnectException: 网络中断，请检查您的网络状态");
        } else if (e instanceof UnknownHostException) {//域名解析失败
            ToastUtil.showToastError("网络中断，请检查您的网络状态");
            LogUtils.e(TAG, "UnknownHostException: 网络中断，请检查您的网络状态");
        } else {
            ToastUtil.showToastError("服务器开小差了~，请稍后在试");
            LogUtils.e(TAG, "onError:其他错误：" + e.getMessage() + "  cause: " + e.getCause());
        }
        e.printStackTrace();
        onFinish();
    }

    @Override
    public void onNext(BaseResponse<T> response) {
        LogUtils.e(TAG, "onNext");
        // Every code other than 200 reaches onFailed before any toast or redirect, so subclasses
        // can react to 401 and to the login-expired range as well.
        if (response.getCode() == 200) {
            //处理成功逻辑，剔除错误的提示
            onSuccess(response);
        } else if (response.getCode() == 401) {
            onFailed(response);
            ToastUtil.showToastError(response.getMsg());
        } else if (1000 <= response.getCode() && response.getCode() <= 1010) {//登录失效，需要重新登录
            onFailed(response);
            SystemUtil.toUserLogin(context);
            ToastUtil.showToastError(response.getMsg());
        } else {
            onFailed(response);
            // For example, code 9005 enters this branch and calls onFailed, then returns early, so
            // no toast is shown. Any other code here still toasts the server message.
            if(response.code == 9005){
               return;
            }
            ToastUtil.showToastError(response.getMsg());
        }
    }

    @Override
    public void onCancel(DialogInterface di) {
        if (!isDisposed()) {
            dispose();
        }
    }

    /**
     * 显示加载loading
     *
     * @param context 上下文
     */
    public void showLoading(Context context) {
        // Configures the HUD without showing it; onStart shows it. Once the HUD is built, later
        // calls keep the first label.
        if (loadingHud == null) {
            loadingHud = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("加载中...")
                    .setCancellable(this)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f);
        }
    }

    /**
     * 显示加载loading
     *
     * @param context 上下文
     * @param label   加载中文字样式
     */
    public void showLoading(Context context, String label) {
        if (loadingHud == null) {
            loadingHud = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel(label)
                    .setCancellable(this)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f);
        }
    }

    /**
     * 隐藏加载loading
     */
    public void hideLoading() {
        if (loadingHud != null) {
            loadingHud.dismiss();
        }
    }

    /**
     * 返回成功
     *
     * @param response 返回指定类型定义的data数据
     */
    public abstract void onSuccess(BaseResponse<T> response);

    /**
     * 返回错误
     * 当返回的code码不为200时，为逻辑错误
     *
     * @param response 返回指定类型定义的data数据
     */
    protected void onFailed(BaseResponse<T> response) {

    }

    /**
     * 网络请求结束时统一调用
     */
    public void onFinish() {

    }

}
