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
 * 类描述：<p>设置头部</p>
 *
 */

public abstract class BaseDataActivity<T> extends BaseHeaderActivity{
    /***
     * @param
     * @description: 是否进行访问
     * @return boolean
     */
    public boolean isIntoHttp() {
        return true;
    }

    /**
     * mResult holds the latest fetched result; mUpdateResponse holds the whole update response,
     * not just its result.
     */
    public T mResult;
    public BaseResponse mUpdateResponse;


    /**
     * Fetches on entry only when isIntoHttp() is true; otherwise the subclass must call doGetData
     * itself.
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
        // A null result still overwrites mResult but skips initRefreshView, so the screen keeps its
        // previous content.
        HttpClient.getInstance()
                .doWithToken(this,getObservable() , new CallbackObserver<T>() {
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
    public abstract Observable<BaseResponse> upObservable();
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
        // initUpDataRefresh runs on every success callback, whatever the response body holds.
        HttpClient.getInstance()
                .doWithToken(this,upObservable() , new CallbackObserver() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        mUpdateResponse = baseResponse;
                        initUpDataRefresh();
                    }
                });
    }

    /***
     * @param 第一次更新数据，只做返回值，不做判断
     * @description:
     * @return io.reactivex.Observable<BaseResponse>
     */
    public void doUpData(Context context){
        HttpClient.getInstance()
                .doWithToken(this,upObservable(), new CallbackObserver(context) {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        mUpdateResponse = baseResponse;
                        initUpDataRefresh();
                    }
                });
    }


    /***
     * @description: 先更新数据，成功后再获取数据并刷新界面
     * @return : void
     */
    public void doUpDataGetData(){
        // Update first, then fetch only if the update code is 200. Any other code skips the fetch
        // and passes on a response with a null result. This chain never sets mUpdateResponse.
        showLoading();
        upObservable()
                .compose(SchedulerProvider.getInstance().observableIO2IO(this))
                .flatMap(baseResponse -> {
                    // A null response makes flatMap return null, which RxJava turns into a
                    // NullPointerException delivered to the throwable consumer.
                    if (null != baseResponse) {
                        if (baseResponse.getCode() == Constant.ACCESS_SUCCESSFUL) {
                            // Called before observeOn(mainThread), so it is posted to the main
                            // thread rather than run on the upstream thread.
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
                    // Loading is hidden for any result; initRefreshView runs either way, so it
                    // must handle a null mResult.
                    mResult = (T) cityResponse.result;
                    hideLoading();
                    initRefreshView();
                },getThrowableConsumer(TAG, "doUpDataGetData"));
    }
}
