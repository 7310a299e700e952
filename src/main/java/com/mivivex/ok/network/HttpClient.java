/*
 * Builds one shared Retrofit client and offers helpers that run its ApiService calls through a
 * scheduler transformer from SchedulerProvider before subscribing the caller's observer. The
 * OkHttp stack underneath uses 10-second timeouts, a RetryInterceptor, and a 10 MiB disk cache in
 * the app's external cache directory. A network interceptor adds JSON headers and the current
 * token to each request that reaches the network. Callers get the instance from getInstance. They
 * then either pass an Observable from getService to a do* helper, or give a URL and parameters to
 * the string-based helpers. The create methods build request bodies for those calls.
 */
package com.mivivex.ok.network;

import android.content.Context;

import com.google.gson.Gson;
import com.mivivex.main.AppBase;
import com.mivivex.ok.network.callback.CallbackObserver;
import com.mivivex.ok.network.callback.CallbackWithoutObserver;
import com.mivivex.ok.network.intercepter.RetryInterceptor;
import com.mivivex.ok.network.schedulers.SchedulerProvider;
import com.mivivex.ok.utils.ContextUtil;
import com.mivivex.ok.utils.LogUtils;
import com.mivivex.util.Util;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.reactivestreams.Subscriber;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpClient {
    /**
     * Evaluated once at class load, so ContextUtil must already hold a Context and external cache
     * storage must be available. If getExternalCacheDir returns null, the class fails to
     * initialize.
     */
    private static String cacheDirectory = ContextUtil.getContext().getExternalCacheDir().getAbsolutePath() + "/OkHttp_Cache";  //缓存文件路径
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes; OkHttp evicts least recently used entries once the
     * cache grows past this size.
     */
    private static final long cacheSize = 10 * 1024 * 1024;  //缓存大小
    /**
     * Set once by getInstance; every helper works through this single instance.
     */
    private static HttpClient mInstance = null;
    private Retrofit mRetrofit = null;
    private ApiService mApiService = null;
    /**
     * Static, so every OkHttpClient built here shares one cache object on one directory, as OkHttp
     * expects.
     */
    private static Cache cache = new Cache(new File(cacheDirectory), cacheSize);

    /**
     * Private, so getInstance is the only way to get an instance. The base URL comes from the
     * api.url system property when it is set, otherwise from the default. Retrofit requires it to
     * end in a slash because ApiService paths are resolved against it.
     */
    private HttpClient() {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("api.url", "https://api.shop.example/app-api/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//RxJava适配器
                    .client(getOkHttpClient().build())//此功能允许重写请求和响应正文
                    .build();
        // The proxy is built once here and reused by getService() and the helpers.
        mApiService = mRetrofit.create(ApiService.class);
    }

    /**
     * Double-checked locking: the first null test skips the lock once the instance exists. The
     * second test, inside the lock, stops two threads that both saw null from each building a
     * client.
     */
    public static HttpClient getInstance() {
        if (mInstance == null) {
            synchronized (HttpClient.class) {
                if (mInstance == null) {
                    mInstance = new HttpClient();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns the builder rather than a built client, so the constructor calls build itself.
     */
    private OkHttpClient.Builder getOkHttpClient() {
        return new OkHttpClient.Builder()
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new RetryInterceptor(1))
                .cache(cache)
                .addNetworkInterceptor(new Interceptor() {
                    // As a network interceptor it runs after RetryInterceptor and the cache, so it
                    // sees only requests that actually go to the network; responses served from
                    // the cache never pass through it.
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The token is read from AppBase on every request rather than captured
                        // when the client is built, so a changed token takes effect without
                        // rebuilding the client.
                        Request request = chain.request().newBuilder()
                                .addHeader("Accept", "application/json")
                                .addHeader("Content-Type", "application/json")
                                .addHeader("X-mivivex-Token", AppBase.getInstance().getToken())
                                .build();
                        return chain.proceed(request);
                    }
                });
    }

    /**
     * Creates a new proxy for any Retrofit interface on each call, using the singleton's Retrofit
     * configuration; it reads from getInstance, not from this.
     */
    public <T> T getService(Class<T> service) {
        return HttpClient.getInstance().mRetrofit.create(service);
    }

    public ApiService getService() {
        return mApiService;
    }

    /**
     * Goes through executeGet, so the observer receives the raw body unparsed.
     */
    public void doGetWithToken(Context context, String uri, Observer<ResponseBody> observer) {
        HttpClient.getInstance().getService().executeGet(uri).compose(SchedulerProvider
                .getInstance().observableIO2Main(context)).subscribe(observer);
    }

    public void doGetWithToken(Context context, String uri, Map params, Observer<ResponseBody> observer) {
        HttpClient.getInstance().getService().executeGet(uri, params).compose(SchedulerProvider
                .getInstance().observableIO2Main(context)).subscribe(observer);
    }

    /**
     * The CallbackObserver overloads use executeGetBase, so the body arrives already decoded as a
     * BaseResponse.
     */
    public void doGetWithToken(Context context, String uri, CallbackObserver observer) {
        HttpClient.getInstance().getService().executeGetBase(uri).compose(SchedulerProvider
                .getInstance().observableIO2Main(context)).subscribe(observer);
    }

    public void doGetWithToken(Context context, String uri, Map params, CallbackObserver observer) {
        HttpClient.getInstance().getService().executeGetBase(uri, params).compose(SchedulerProvider
                .getInstance().observableIO2Main(context)).subscribe(observer);
    }

    /**
     * Only applies the scheduler transformer and subscribes; the request in the passed Observable
     * starts at this subscribe.
     */
    public <T> void doWithToken(Context context, Observable<T> observable, DisposableObserver<T> subscriber) {
        observable.compose(SchedulerProvider
                .getInstance().observableIO2Main(context)).subscribe(subscriber);
    }

    public void doWithTokenBase(Context context, Observable<BaseResponse> observable, DisposableObserver<BaseResponse> subscriber) {
        observable.compose(SchedulerProvider
                .getInstance().observableIO2Main(context)).subscribe(subscriber);
    }

    public <T> void doWithToken(Context context, Observable<BaseResponse<T>> observable, CallbackObserver<T> subscriber) {
        observable.compose(SchedulerProvider
                .getInstance().observableIO2Main(context)).subscribe(subscriber);
    }

    /**
     * Subscribes with no observer, so results are discarded; use it only when the request must be
     * sent but its outcome does not matter.
     */
    public <T> void doWithToken(Context context, Observable<BaseResponse<T>> observable) {
        observable.compose(SchedulerProvider
                .getInstance().observableIO2Main(context)).subscribe();
    }

    /**
     * Although named doWithToken, this sends a POST through executePost, with params placed in the
     * query string.
     */
    public void doWithToken(Context context, String uri, Map params, CallbackObserver observer) {
        HttpClient.getInstance().getService().executePost(uri, params).compose(SchedulerProvider
                .getInstance().observableIO2Main(context)).subscribe(observer);
    }

    /**
     * Same body as the DisposableObserver doWithToken; whether the request is a POST depends only
     * on the Observable passed in.
     */
    public <T> void doPostWithToken(Context context, Observable<T> observable, DisposableObserver<T> subscriber) {
        observable.compose(SchedulerProvider
                .getInstance().observableIO2Main(context)).subscribe(subscriber);
    }

    /**
     * Sends per-call headers as well as query parameters.
     */
    public void get(Context context, String url, Map header, Map params, Observer<ResponseBody> subscriber) {
        mApiService.executeGet(url, header, params)
                .compose(SchedulerProvider.getInstance().observableIO2Main(context))
                .subscribe(subscriber);
    }

    /**
     * Converted to a Flowable with BUFFER so a reactive-streams Subscriber can consume it; one
     * request yields one body, so the buffer holds at most one item.
     */
    public void post(Context context, String url, Map header, Map params, Subscriber<ResponseBody> subscriber) {
        mApiService.executePost(url, header, params)
                .compose(SchedulerProvider.getInstance().observableIO2Main(context))
                .toFlowable(BackpressureStrategy.BUFFER).subscribe(subscriber);
    }

    /**
     * map comes after the transformer, so onFunction runs on the thread that transformer delivers
     * on, before the subscriber sees the mapped result.
     */
    public <T, A> void doMap(Context context, Observable<BaseResponse<T>> onNext, Function<BaseResponse<T>,
            BaseResponse<A>> onFunction, CallbackObserver<A> subscriber) {
        onNext.compose(SchedulerProvider.getInstance().observableIO2Main(context))
                .map(onFunction)
                .subscribe(subscriber);
    }

    /**
     * The first request and the follow-up returned by onFunction run under observableIO2IO;
     * observeOn then moves only the final results to the main thread.
     */
    public <A, T> void doFlatMap(Context context, Observable<BaseResponse<A>> onNext, Function<BaseResponse<A>,
            ObservableSource<BaseResponse<T>>> onFunction, CallbackObserver<T> subscriber) {
        onNext.compose(SchedulerProvider.getInstance().observableIO2IO(context))
                .flatMap(onFunction).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * concat subscribes to the second Observable only after the first completes, so the requests
     * run one after the other and results arrive in order. An error from the first means the
     * second is never sent.
     */
    public <T, A> void doConcat(Context context, Observable<BaseResponse<T>> onNext, Observable<BaseResponse<A>>
            onError, CallbackObserver subscriber) {
        Observable.concat(onNext, onError).compose(SchedulerProvider
                .getInstance().observableIO2Main(context))
                .subscribe(subscriber);
    }

    /**
     * As in doFlatMap, the follow-up requests stay off the main thread and only the results are
     * moved to it.
     */
    public <T, A> void doConcat(Context context, Observable<BaseResponse<T>> onNext, Function<BaseResponse<T>,
            ObservableSource<BaseResponse<A>>> onFunction, CallbackObserver<A> subscriber) {
        // concatMap waits for each inner Observable to finish before starting the next, keeping
        // results in source order.
        onNext.compose(SchedulerProvider.getInstance().observableIO2IO(context)).concatMap(onFunction)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Three requests in strict sequence, with the same ordering and error rule as the two-argument
     * doConcat.
     */
    public <T, A, B> void doConcat(Context context, Observable<BaseResponse<T>> onNext, Observable<BaseResponse<A>>
            onError, Observable<BaseResponse<B>> onCompleted, CallbackObserver subscriber) {
        Observable.concat(onNext, onError, onCompleted).compose(SchedulerProvider
                .getInstance().observableIO2Main(context)).subscribe(subscriber);
    }

    /**
     * zip waits until both requests have emitted, then calls zipper once with the pair; if either
     * fails, the subscriber gets that error and zipper is not called.
     */
    public <T, A, R> void doZip(Context context, Observable<BaseResponse<T>> observable1, Observable<BaseResponse<A>>
            observable2, BiFunction<BaseResponse<T>, BaseResponse<A>, R> zipper, CallbackWithoutObserver<R> subscriber) {
        Observable.zip(observable1, observable2, zipper).compose(SchedulerProvider
                .getInstance().observableIO2Main(context)).subscribe(subscriber);
    }

    /**
     * The zipper must return a BaseResponse<A>, so the combined result fits a CallbackObserver<A>.
     */
    public <T, A> void doZipUpGet(Context context, Observable<BaseResponse<T>> observable1, Observable<BaseResponse<A>>
            observable2, BiFunction<BaseResponse<T>, BaseResponse<A>, BaseResponse<A>> zipper, CallbackObserver<A> subscriber) {
        Observable.zip(observable1, observable2, zipper).compose(SchedulerProvider
                .getInstance().observableIO2Main(context)).subscribe(subscriber);
    }

    /**
     * As the two-way doZip, but zipper runs only once all three responses are in.
     */
    public <T, A, B> void doZip(Context context, Observable<BaseResponse<T>> observable1, Observable<BaseResponse<A>>
            observable2, Observable<BaseResponse<B>> observable3, Function3<BaseResponse<T>, BaseResponse<A>,
            BaseResponse<B>, BaseResponse> zipper, CallbackObserver subscriber) {
        Observable.zip(observable1, observable2, observable3, zipper).compose(SchedulerProvider
                .getInstance().observableIO2Main(context)).subscribe(subscriber);
    }

    /**
     * The returned Consumer logs the error's localized message under tag.
     */
    protected Consumer<Throwable> getThrowableConsumer(final String tag, String message) {
        return e -> {
            LogUtils.e(tag, e.getLocalizedMessage());
        };
    }

    /**
     * Wraps a string that is already JSON; the media type declares UTF-8 encoding.
     */
    public RequestBody create(String s) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);
    }

    /**
     * A new Gson serializes the map on each call, so callers pass plain maps without converting
     * them first.
     */
    public RequestBody create(Map map) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
    }

    /**
     * Builds a multipart form with a single part named file and the fixed filename file.jpg,
     * whatever the bytes are.
     */
    public RequestBody createFile(byte[] data) {
        return new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "file.jpg", RequestBody.create(MediaType.parse("application/octet-stream"),
                        data)).build();
    }

    /**
     * Same as the byte-array overload, with the bytes taken from Util.FileToBytes(data).
     */
    public RequestBody createFile(String data) {
        return new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "file.jpg", RequestBody.create(MediaType.parse("application/octet-stream"),
                        Util.FileToBytes(data))).build();
    }
}
