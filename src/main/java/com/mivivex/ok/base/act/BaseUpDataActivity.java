/*
 * Activity base for submitting changes. intoHttp is not called automatically, so the subclass must
 * trigger it. On success it shows a fixed success toast, stores the result and calls
 * initUpDataRefresh, which by default closes the screen. Override either method to change that.
 */
package com.mivivex.ok.base.act;

import com.mivivex.ok.network.BaseResponse;
import com.mivivex.ok.network.HttpClient;
import com.mivivex.ok.network.callback.CallbackObserver;
import com.mivivex.ok.utils.ToastUtil;

import io.reactivex.Observable;

/***
 * 类描述：<p>设置头部</p>
 *
 */

public abstract class BaseUpDataActivity<T> extends BaseHeaderActivity{

    public T mResult;

    /**
     * 获取访问
     */
    public abstract Observable<BaseResponse<T>> getObservable();

    /***
     * @param
     * @description: 提交数据
     * @param
     * @return void
     */
    public void intoHttp(){
        HttpClient.getInstance()
                .doWithToken(this,getObservable() , new CallbackObserver<T>(this) {
                    @Override
                    public void onSuccess(BaseResponse<T> baseResponse) {
                        showToastSuccess();
                        mResult = baseResponse.result;
                        initUpDataRefresh();
                    }
                });
    }
    public void initUpDataRefresh(){
        toFinish();
    }
    public void showToastSuccess(){
        ToastUtil.showToastSuccess("修改成功");
    }
}
