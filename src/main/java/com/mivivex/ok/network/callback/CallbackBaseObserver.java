/*
 * Base observer for requests whose response is an untyped BaseResponse envelope: it shows a
 * loading HUD, sorts responses by their code and turns network exceptions into toasts. The context
 * constructors build the HUD, onStart shows it, and onComplete or onError hides it and then calls
 * onFinish. onNext sends code 200 to onSuccess. Other codes show the server message, may redirect
 * to login, or go to onFailed. Cancelling the HUD calls onCancel, which disposes this observer.
 */
package com.mivivex.ok.network.callback;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.mivivex.ok.network.BaseResponse;
import com.mivivex.ok.utils.SystemUtil;
import com.mivivex.ok.utils.ToastUtil;

import io.reactivex.observers.DisposableObserver;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Describe: 基础回调
 */
public abstract class CallbackBaseObserver extends DisposableObserver<BaseResponse> implements DialogInterface.OnCancelListener {
    private static final String TAG = "RxRequestCallBack";
    /**
     * Built at most once, by showLoading in the context constructors. The no-argument constructor
     * leaves it null, and every use checks for null, so such an observer never shows or hides a
     * HUD.
     */
    private KProgressHUD loadingHud;
    private long mStartCurrentLong;


    protected CallbackBaseObserver() {
        super();
    }

    private Context context;

    /**
     * RxJava calls this once when the subscription starts, so the HUD prepared in the constructor
     * becomes visible only when the request actually begins.
     */
    @Override
    public void onStart() {
        super.onStart();
        mStartCurrentLong = System.currentTimeMillis();
        if (loadingHud != null) {
            loadingHud.show();
        }
    }

    protected CallbackBaseObserver(Context context) {
        super();
        showLoading(context);
        this.context = context;
    }

    public CallbackBaseObserver(Context context, String label) {
        super();
        showLoading(context, label);
        this.context = context;
    }

    @Override
    public void onComplete() {
        // An onNext that carried an error code does not end the stream, so this still runs
        // afterwards and onFinish fires for it as well.
        hideLoading();
        onFinish();
        Log.e(TAG, "onCompleted: ");
    }

    @Override
    public void onError(Throwable e) {
        hideLoading();
        if (e instanceof SocketTimeoutException) {
            ToastUtil.showToastError("服务器响应超时，请检查您的网络状态");
            Log.e(TAG, "SocketTimeoutException: 服务器响应超时，请检查您的网络状态");
        } else if (e instanceof ConnectException) {
            //网络连接失败
            ToastUtil.showToastError("网络中断，请检查您的网络状态");
            Log.e(TAG, "ConnectException: 网络中断，请检查您的网络状态");
        } else if (e instanceof UnknownHostException) {//域名解析失败
            ToastUtil.showToastError("网络中断，请检查您的网络状态");
            Log.e(TAG, "UnknownHostException: 网络中断，请检查您的网络状态");
        } else {
            ToastUtil.showToastError("服务器开小差了~，请稍后在试");
            Log.e(TAG, "onError:其他错误：" + e.getMessage() + "  cause: " + e.getCause());
        }
        e.printStackTrace();
        onFinish();
    }

    @Override
    public void onNext(BaseResponse response) {
        // For example, code 1005 falls inside 1000 to 1010 and triggers the login redirect. Code
        // 1011 falls to the last branch, onFailed plus a toast. A 401 shows the message but does
        // not reach onFailed.
        if (response.getCode() == 200) {
            //处理成功逻辑，剔除错误的提示
            onSuccess(response);
        } else if (response.getCode() == 401) {
            ToastUtil.showToastError(response.getMsg());
        } else if (1000 <= response.getCode() && response.getCode() <= 1010) {//登录失效，需要重新登录
            SystemUtil.toUserLogin(context);
            ToastUtil.showToastError(response.getMsg());
        } else {
            //处理异常逻辑，处理失败提示
            onFailed(response);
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
        // Only builds and configures the HUD; showing waits for onStart. Because of the null
        // check, a later call does not replace the label set by the first one.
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
     * @param response 返回的响应数据
     */
    public abstract void onSuccess(BaseResponse response);

    /**
     * 返回错误
     * 当返回的code码不为200、401且不在1000~1010之间时，为逻辑错误
     *
     * @param response 返回的响应数据
     */
    protected void onFailed(BaseResponse response) {

    }

    /**
     * 网络请求结束时统一调用
     */
    public void onFinish() {

    }
}
