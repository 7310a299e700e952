package com.mivivex.manager;

import com.mivivex.network.BaseBean;

import io.reactivex.Observable;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 旧界面用的接口（ShowQrCodeActivity 自建 Retrofit，baseUrl .../app-api/）。
 */
public interface ApiService {

    //检查优惠券是否已使用，result 为 true 表示已使用
    @POST("v1/beanOrder/checkTicket")
    Observable<BaseBean> checkYhqTicket(@Header("X-mivivex-Token") String token, @Query("ticketId") String ticketId);
}
