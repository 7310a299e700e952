package com.mivivex.ok.network.intercepter;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求失败重试拦截器
 * A call that throws an IOException or gets a non-2xx response is sent again, at most maxRetry
 * more times. The last exception or response is passed on to the caller.
 */
public class RetryInterceptor implements Interceptor {

    private int maxRetry;                                              //最大重试次数

    public RetryInterceptor(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        int retryNum = 0;
        while (true) {
            Response response;
            try {
                response = chain.proceed(request);
            } catch (IOException e) {
                if (retryNum >= maxRetry) {
                    throw e;
                }
                retryNum++;
                continue;
            }
            if (response.isSuccessful() || retryNum >= maxRetry) {
                return response;
            }
            // The failed response is closed before the request is sent again.
            response.close();
            retryNum++;
        }
    }
}
