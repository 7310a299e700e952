/*
 * Observer for requests whose stream emits the payload T directly, with no response envelope.
 * Every item goes straight to onSuccess, so failures reach it only as exceptions in onError. A
 * loading HUD built in the context constructors is shown in onStart and hidden in onComplete or
 * onError, before onFinish runs.
 */
package com.mivivex.ok.network.callback;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.mivivex.ok.utils.ToastUtil;

import io.reactivex.observers.DisposableObserver;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Describe: 返回data
 */
public abstract class CallbackWithoutObserver<T> extends DisposableObserver<T> implements DialogInterface.OnCancelListener {
    private static final String TAG = "RxRequestCallBack";
    /**
     * Null with the no-argument constructor; every use checks for null, so no HUD is shown in that
     * case.
     */
    private KProgressHUD loadingHud;
    private long mStartCurrentLong;


    protected CallbackWithoutObserver() {
        super();
    }

    @Override
    public void onStart() {
        super.onStart();
        mStartCurrentLong = System.currentTimeMillis();
        if (loadingHud != null) {
            loadingHud.show();
        }
    }

    protected CallbackWithoutObserver(Context context) {
        super();
        showLoading(context);
        this.context = context;
    }
    private Context context;

    public CallbackWithoutObserver(Context context, String label) {
        super();
        showLoading(context, label);
        this.context = context;
    }

    @Override
    public void onComplete() {
        hideLoading();
        onFinish();
        Log.e(TAG, "onCompleted: ");
    }

    @Override
    public void onError(Throwable e) {
        hideLoading();
        if (e instanceof SocketTimeoutException) {
            ToastUtil.showToastError("网络中断，请检查您的网络状态");
            Log.e(TAG, "SocketTimeoutException: 网络中断，请检查您的网络状态");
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
    public void onNext(T data) {
        onSuccess(data);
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
        // Builds and configures the HUD without showing it; onStart shows it. After the first
        // call, later calls leave the HUD and its label unchanged.
        if (loadingHud == null) {
            loadingHud = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("加载中...")
                    .setCancellable(true)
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
                    .setCancellable(true)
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
     * 返回成功T
     *
     * @param data 返回的data数据
     */
    public abstract void onSuccess(T data);

    /**
     * 返回错误
     *
     * @param data 返回的data数据
     */
    protected void onFailed(T data) {

    }

    /**
     * 网络请求结束时统一调用
     */
    public void onFinish() {

    }

}
