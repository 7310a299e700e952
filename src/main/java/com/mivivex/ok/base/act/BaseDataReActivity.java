package com.mivivex.ok.base.act;

import android.content.Context;

import com.mivivex.ok.app.Constant;
import com.mivivex.ok.network.BaseResponse;
import com.mivivex.ok.network.HttpClient;
import com.mivivex.ok.network.callback.CallbackObserver;
import com.mivivex.ok.network.schedulers.SchedulerProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/***
 * 类描述：<p>设置头部 </p>
 *
 */

public abstract class BaseDataReActivity<T,A> extends BaseHeaderActivity{
    /***
     * @param
     * @description: 是否进行访问
     * @return boolean
     */
    public boolean isIntoHttp() {
        return true;
    }

    /**
     * mResult holds the fetched result and mUpdateResult holds the update result, each unwrapped
     * from its response.
     */
    public T mResult;
    public A mUpdateResult;

    /**
     * Runs the fetch on entry unless isIntoHttp() returns false.
     */
    @Override
    public void initData() {
        if (isIntoHttp()){
            doGetData();
        }
    }

    /**
     * @description: 进入时需要对界面进行刷新
     * @param
     * @return void
     */
    public abstract void initRefreshView();

    /**
     * 获取访问
     */
    public abstract Observable<BaseResponse<T>> getObservable();
    /**
     * 访问
     */
    public void doGetData(){
        // mResult is overwritten even with null, but the view refreshes only for a non-null result.
        HttpClient.getInstance()
                .doWithToken(this,getObservable() ,  new CallbackObserver<T>() {
                    @Override
                    public void onSuccess(BaseResponse<T> baseResponse) {
                        mResult = baseResponse.result;
                        if (mResult != null) initRefreshView();
                    }
                });
    }
    /**
     * 访问
     */
    public void doGetData(Context context){
        HttpClient.getInstance()
                .doWithToken(this,getObservable() , new CallbackObserver<T>(context) {
                    @Override
                    public void onSuccess(BaseResponse<T> baseResponse) {
                        mResult = baseResponse.result;
                        if (mResult != null) initRefreshView();

                    }
                });
    }

    /***
     * @param
     * @description: 第一次更新数据，只做返回值，不做判断
     * @return io.reactivex.Observable<BaseResponse>
     */
    public abstract Observable<BaseResponse<A>> upObservable();
    /***
     * @description: 更新数据后，需要对界面进行刷新
     * @param
     * @return void
     */
    public abstract void initUpDataRefresh();

    /***
     * @param
     * @description: 第一次更新数据，只做返回值，不做判断
     * @return io.reactivex.Observable<BaseResponse>
     */
    public void doUpData(){
        // mUpdateResult may become null; initUpDataRefresh is called anyway.
        HttpClient.getInstance()
                .doWithToken(this,upObservable() , new CallbackObserver<A>() {
                    @Override
                    public void onSuccess(BaseResponse<A> baseResponse) {
                        mUpdateResult = baseResponse.result;
                        initUpDataRefresh();
                    }
                });
    }

    /***
     * @param  第一次更新数据，只做返回值，不做判断
     * @description: 
     * @return io.reactivex.Observable<BaseResponse>
     */
    public void doUpData(Context context){
        HttpClient.getInstance()
                .doWithToken(this,upObservable() , new CallbackObserver<A>(context) {
                    @Override
                    public void onSuccess(BaseResponse<A> baseResponse) {
                        mUpdateResult = baseResponse.result;
                        initUpDataRefresh();
                    }
                });
    }


    /***
     * @description: 先更新数据，成功后再获取数据并刷新界面
     * @return : void
     */
    public void doUpDataGetData(){
        // Update first; only code 200 triggers getObservable. Other codes are forwarded as a
        // response with a null result, and mUpdateResult is left unchanged.
        showLoading();
        upObservable()
                .compose(SchedulerProvider.getInstance().observableIO2IO(this))
                .flatMap(baseResponse -> {
                    // A null update response makes flatMap return null. RxJava reports that as an
                    // error to the throwable consumer, which hides loading.
                    if (null != baseResponse) {
                        if (baseResponse.getCode() == Constant.ACCESS_SUCCESSFUL) {
                            // Runs ahead of observeOn(mainThread), so it is posted to the main
                            // thread.
                            AndroidSchedulers.mainThread().scheduleDirect(this::initUpDataRefresh);
                            return getObservable();
                        } else {
                            BaseResponse response = new BaseResponse();
                            response.code = baseResponse.code;
                            response.message = baseResponse.message;
                            response.result = null;
                            AndroidSchedulers.mainThread().scheduleDirect(this::initUpDataRefresh);
                            return Observable.just(response);
                        }
                    } else return null;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cityResponse -> {
                    // Loading is hidden for any result, and initRefreshView still runs and
                    // must cope with a null mResult.
                    mResult = (T) cityResponse.result;
                    hideLoading();
                    initRefreshView();
                },getThrowableConsumer(TAG, "doUpDataGetData"));
    }


}
