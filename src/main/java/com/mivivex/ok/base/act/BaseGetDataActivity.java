/*
 * Activity base that, unless isIntoHttp returns false, fetches one response with the token on
 * entry, stores its result in mResult and calls initRefreshView. Unlike the other data bases, it
 * refreshes even when the result is null, so initRefreshView must handle that. The observer also
 * receives this activity as its context.
 */
package com.mivivex.ok.base.act;

import com.mivivex.ok.network.BaseResponse;
import com.mivivex.ok.network.HttpClient;
import com.mivivex.ok.network.callback.CallbackObserver;

import io.reactivex.Observable;

/***
 * 类描述：<p>设置头部</p>
 *
 */

public abstract class BaseGetDataActivity<T> extends BaseHeaderActivity {
    /***
     * @param
     * @description: 是否进行访问
     * @return boolean
     */
    public boolean isIntoHttp() {
        return true;
    }

    public T mResult;


    @Override
    public void initData() {
        if (isIntoHttp()){
            intoHttp();
        }
    }

    /**
     * @description: 进入时需要对界面进行刷新
     * @param
     * @return void
     */
    public abstract void initRefreshView();

    /**
     * 获取访问结果
     */
    public abstract Observable<BaseResponse<T>> getObservable();

    /**
     * 获取数据
     */
    public void intoHttp(){
        HttpClient.getInstance()
                .doWithToken(this,getObservable() , new CallbackObserver<T>(this) {
                    @Override
                    public void onSuccess(BaseResponse<T> baseResponse) {
                        mResult = baseResponse.result;
                        initRefreshView();
                    }
                });

    }
}
