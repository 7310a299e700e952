/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Each method maps to a path that is
 * resolved against the Retrofit instance's base URL. The RxJava 2 adapter turns each call into a
 * cold Observable, so the request is sent only when something subscribes. Typed endpoints wrap
 * their payload in BaseResponse<T>, decoded by the converter the Retrofit instance was built with.
 * The untyped methods at the end take a full or relative URL at call time and return a raw
 * ResponseBody or BaseResponse, so callers can reach endpoints not listed here.
 */
package com.mivivex.ok.network;

import com.mivivex.ok.libs.banner.BannerListBean;
import com.mivivex.ok.ui.home.bean.CommentGoodsBean;
import com.mivivex.ok.ui.home.bean.ConfirmServiceAreaBean;
import com.mivivex.ok.ui.home.bean.GoodRecommendationBean;
import com.mivivex.ok.ui.home.bean.GoodsItemBean;
import com.mivivex.ok.ui.home.bean.ItemClassBean;
import com.mivivex.ok.ui.home.bean.MessageInfoBean;
import com.mivivex.ok.ui.home.bean.NewRecommendationBean;
import com.mivivex.ok.ui.home.bean.OrderDetailBean;
import com.mivivex.ok.ui.home.bean.ServiceAreaBean;
import com.mivivex.ok.ui.home.bean.ServiceAreaDetailBean;
import com.mivivex.ok.ui.home.bean.ServiceAreaPhoneBean;
import com.mivivex.ok.ui.home.bean.ShopManagerBean;
import com.mivivex.ok.ui.home.bean.ShopScoreBean;
import com.mivivex.ok.ui.home.bean.ShowPriceBean;
import com.mivivex.ok.ui.home.bean.StoreRecommendationBean;
import com.mivivex.ok.ui.login.bean.AgreementWithTimeBean;
import com.mivivex.ok.ui.login.bean.LoginTokenBean;
import com.mivivex.ok.ui.login.bean.UserVipInfoBean;
import com.mivivex.ok.ui.me.bean.DynamicResourceBean;
import com.mivivex.ok.ui.me.bean.ExchangeSuccessBean;
import com.mivivex.ok.ui.me.bean.OnlineCalPriceBean;
import com.mivivex.ok.ui.me.bean.OnlineMallGoodsBean;
import com.mivivex.ok.ui.me.bean.OrderBean;
import com.mivivex.ok.ui.me.bean.TicketsBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * There is no implementation in source: Retrofit.create builds a proxy that turns each call into
 * an HTTP request from the annotations, so the annotations as well as the Java signature define
 * what goes on the wire.
 */
public interface ApiService {
    //登录
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("v2/user/login")
    Observable<BaseResponse<LoginTokenBean>> login(@Body Map register);

    /**
     * Sent with no body and no parameters; the server's Integer result comes back inside
     * BaseResponse unchanged.
     */
    @POST("v1/exp/addLoginExp")
    Observable<BaseResponse<Integer>> addLoginExp();

    /**
     * Returns the whole list in one response; unlike the paged endpoints it takes no page or size
     * arguments.
     */
    @GET("v1/ads/bannerList")
    Observable<BaseResponse<List<BannerListBean>>> getBannerList();

    @GET("v2/user/getUserInfo")
    Observable<BaseResponse<UserVipInfoBean>> getUserInfo();

    /**
     * Same element type as getBannerList, but the payload is a single object rather than a list.
     */
    @GET("v1/ads/indexLayerAds")
    Observable<BaseResponse<BannerListBean>> indexLayerAds();

    /**
     * The payload arrives as a plain String inside BaseResponse, and any further parsing is up to
     * the caller.
     */
    @GET("v1/user/getQrCode")
    Observable<BaseResponse<String>> getQrCode();

    /**
     * Paged: page and size are primitive ints, so they go into the query on every request.
     * Retrofit leaves out a query parameter whose value is null, so a null type sends no type
     * parameter at all.
     */
    @GET("v1/foodOrder/list")
    Observable<BaseResponse<List<OrderBean>>> getOrderList(@Query("page") int page, @Query("size") int size,
                                                     @Query("type") String type);

    /**
     * Returns a single count rather than the orders themselves.
     */
    @GET("v1/order/getNotDealOrderListAmount")
    Observable<BaseResponse<Integer>> getNotDealOrderListAmount();

    //获取积分列表
    @GET("v1/ticket/myTickets")
    Observable<BaseResponse<List<TicketsBean>>> myTickets(@Query("page") int page, @Query("size") int size,
                                                           @Query("status") String status);
    //获取换购商品列表
    @GET("v4/beanOrder/goodsList")
    Observable<BaseResponse<List<OnlineMallGoodsBean>>> goodsOnlineGoodsList();

    //获取换购商品详情
    @GET("v4/beanOrder/goodsDetail")
    Observable<BaseResponse<OnlineMallGoodsBean>> getOnlineGoodsDetail(@Query("goodsId") String goodsId);


    //生成换购订单
    @POST("v4/beanOrder/insertOrder")
    Observable<BaseResponse<String>> getOnlineInsertOrder(@Body Map map);


    @POST("v4/beanOrder/getGoodsByOrderId")
    Observable<BaseResponse<List<ExchangeSuccessBean>>> getGoodsByOrderId(@Query("orderId") String orderId);

    //获取换购价格列表
    @POST("v4/beanOrder/calPrice")
    Observable<BaseResponse<OnlineCalPriceBean>> getOnlineCalPrice(@Body List<Map> map);

    /**
     * Also a POST whose only argument is in the query string. The result type is Object, so Gson
     * decodes the payload into its generic maps, lists, numbers or strings.
     */
    @POST("v4/beanOrder/payForBean")
    Observable<BaseResponse<Object>> payForOnline(@Query("orderId")String orderId);

    //检查积分状态
    @POST("v1/beanOrder/checkTicket")
    Observable<BaseResponse<Boolean>> checkTicket(@Query("ticketId") String ticketId);

    //获取积分列表列表
    @POST("v1/ticket/getHasTickets")
    Observable<BaseResponse<List<TicketsBean>>> getHasTickets(@Body Map map);

    //获取所有协议
    @GET("v1/agreementSetting/getByType")
    Observable<BaseResponse<String>> getByType(@Query("type")String type);

    //协议弹窗是否显示
    @GET("v1/agreementSetting/needShow")
    Observable<BaseResponse<AgreementWithTimeBean>> needShow(@Query("startTime")String startTime,@Query("type")String type);

    //第一步,我要下单
    @POST("v1/foodOrder/insertOrder")
    Observable<BaseResponse<String>> insertOrder(@Body Map map);

    /**
     * Takes an untyped Map body like insertOrder, serialized to JSON by the converter. Key names
     * are not checked here, so a misspelled key is sent as it is and only the server can reject
     * it.
     */
    @POST("v1/foodOrder/showPirce")
    Observable<BaseResponse<ShowPriceBean>> showPrice(@Body Map map);

    //第二步,确认订单
    @GET("v2/foodOrder/detail")
    Observable<BaseResponse<OrderDetailBean>> getOrderDetail(@Query("orderId") String orderId);
    //检查是否在服务指定服务区内
    @POST("v1/foodOrder/checkService")
    Observable<BaseResponse<List<ConfirmServiceAreaBean>>> checkService(@Query("serviceId") String serviceId,
                                                                        @Query("lng") String lng,
                                                                        @Query("lat") String lat);

    //第三步,付款
    @GET("v1/foodOrder/appUnionPrepay")
    Observable<BaseResponse<String>> appUnionPrepay(@Query("orderId") String orderId);
    //取消订单
    @GET("v2/foodOrder/cancelOrder")
    Observable<BaseResponse<String>> cancelOrder(@Query("orderId") String orderId);
    //获取商家信息
    @GET("v1/foodOrder/businessDetail")
    Observable<BaseResponse<ShopManagerBean>> businessDetail(@Query("businessId") String businessId);

    /**
     * Paged like getOrderList. An empty businessId or type is sent as an empty parameter, while
     * null drops that parameter.
     */
    @GET("v1/foodOrder/commentList")
    Observable<BaseResponse<List<CommentGoodsBean>>> commentList(@Query("page") int page, @Query("size") int size,
                                                                 @Query("businessId") String businessId,
                                                                 @Query("type") String type);

    //获取服务项目
    @GET("v2/settingParam/service")
    Observable<BaseResponse<List<DynamicResourceBean>>> getServiceItemList();
    //获取首页标签
    @GET("v4/settingParam/service")
    Observable<BaseResponse<List<DynamicResourceBean>>> getHomeLabelList();
    /**
     * serviceAreaId is a primitive int, so it is always sent and cannot be left out.
     */
    @GET("v4/serviceArea/areaDetail")
    Observable<BaseResponse<ServiceAreaDetailBean>> getServiceAreaDetail(@Query("serviceAreaId") int serviceAreaId);
    /**
     * lng and lat are doubles here but Strings in openBusinessList, so this endpoint always sends
     * coordinates, while the String variants drop them when null.
     */
    @GET("v1/serviceArea/list")
    Observable<BaseResponse<List<ServiceAreaPhoneBean>>> serviceAreaList(@Query("page")int page, @Query("size") int size, @Query("lng") double lng, @Query("lat") double lat, @Query("keyword") String keyword);

    @GET("v4/serviceArea/openBusinessList")
    Observable<BaseResponse<List<ServiceAreaBean>>> openBusinessList(@Query("page")int page, @Query("size") int size, @Query("lng") String lng, @Query("lat") String lat, @Query("keyword") String keyword);

    /**
     * Returns one ServiceAreaBean rather than a list; a null lng or lat leaves that parameter out
     * of the query.
     */
    @GET("v4/serviceArea/openBusinessNear")
    Observable<BaseResponse<ServiceAreaBean>> openBusinessNear(@Query("lng") String lng, @Query("lat") String lat);

    /**
     * Another POST that carries its only argument in the query string rather than a body.
     */
    @POST("v1/foodOrder/findBusinessByArea")
    Observable<BaseResponse<List<ShopManagerBean>>> findBusinessByArea(@Query("serviceAreaClassificationId")int serviceAreaClassificationId);
    //获取评论列表
    @GET("v1/serviceArea/openCommentList")
    Observable<BaseResponse<List<ServiceAreaBean>>> openCommentList(@Query("page")int page, @Query("size") int size, @Query("lng") String lng, @Query("lat") String lat, @Query("keyword") String keyword);
    /**
     * Uses the same Map body style as login, but without the JSON headers that login declares on
     * its method.
     */
    @POST("v2/user/bindCid")
    Observable<BaseResponse<UserVipInfoBean>> bindCid(@Body Map register);

    /**
     * Shares its path with the updateShopInfo overload that takes a RequestBody. Here the
     * converter serializes a Map; the other overload sends prebuilt bytes as given.
     */
    @POST("v1/businessInfo/updateShopInfo")
    Observable<BaseResponse<Object>> updateShopInfo(@Body Map map);
    //获取店铺评分和配送说明
    @GET("v1/foodOrder/shopScore")
    Observable<BaseResponse<ShopScoreBean>> shopScore(@Query("businessId") String businessId);
    //获取配送说明和店铺评分
    @GET("v1/foodOrder/refundApply")
    Observable<BaseResponse<ShopScoreBean>> refundApply(@Query("businessId") String businessId);
    //获取手机验证码
    @GET("v1/user/regCaptcha")
    Observable<BaseResponse> regCaptcha(@Query("phoneNumber")String phoneNumber,@Query("type")String type);

    /**
     * The RequestBody is sent untouched, so the caller chooses its content type, for example
     * through HttpClient.create. The raw BaseResponse leaves the payload untyped.
     */
    @POST("v1/businessInfo/updateShopInfo")
    Observable<BaseResponse> updateShopInfo(@Body RequestBody map);

    /**
     * Values are typed Object, so the converter writes nested maps and lists as JSON objects and
     * arrays.
     */
    @POST("v1/businessInfo/customTime")
    Observable<BaseResponse> customShopTime(@Body Map<String, Object> changMap);

    //新上线商家-首页新商家推荐区域
    @GET("v4/appIndex/newRecommendation")
    Observable<BaseResponse<List<NewRecommendationBean>>> getNewRecommendation();

    //商家-首页商家区域
    @GET("v4/appIndex/storeRecommendation")
    Observable<BaseResponse<List<StoreRecommendationBean>>>  storeRecommendation(@Query("areaId") int areaId);

    //推荐好物-首页推荐好物区域
    @GET("v4/appIndex/goodRecommendation")
    Observable<BaseResponse<List<GoodRecommendationBean>>> goodRecommendationList(@Query("areaId") int areaId);

    /**
     * Not paged: every recommended item for the business comes back in one list.
     */
    @GET("v4/businessInfo/getRecommendGoods")
    Observable<BaseResponse<List<GoodsItemBean>>> getRecommendGoods(@Query("businessId") String businessId);

    //获取商品类型列表
    @GET("v4/businessInfo/getGoodsCateList")
    Observable<BaseResponse<List<ItemClassBean>>> getGoodsCateList(@Query("businessId") String businessId);

    //根据分类id获取到商品信息
    @GET("v4/businessInfo/getGoodsByCateId")
    Observable<BaseResponse<List<GoodsItemBean>>> getGoodsByCateId(@Query("page") int page,@Query("size") int size,
                                                                   @Query("businessId") String businessId,
                                                                   @Query("classId") String classId);

    /**
     * Takes no parameters and returns a bare Integer.
     */
    @GET("v4/sysNotify/newNotify")
    Observable<BaseResponse<Integer>> newNotify();

    /**
     * Paged by page and size only, with no filter parameters.
     */
    @GET("v4/sysNotify/list")
    Observable<BaseResponse<List<MessageInfoBean>>> sysNotifyList(@Query("page") int page,@Query("size") int size);

    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String fileUrl);

    /**
     * A multipart POST with a single part. The part's name and filename are fixed by the
     * annotation string, so every upload goes out with the same content-disposition whatever the
     * file is.
     */
    @Multipart
    @POST
    Observable<ResponseBody> upLoadFile(@Url String fileUrl, @Part("image\"\"\"\"; filename=\"\"image.jpg") RequestBody body);

    /**
     * Form-encoded POST: Retrofit URL-encodes each map entry and writes it into the body as a
     * name=value field.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> executePostField(@Url String url, @FieldMap Map<String, String> maps);

    /**
     * Untyped GET that returns the raw body, leaving parsing to the caller. The declared JSON
     * headers go with every call of this overload.
     */
    @GET
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<ResponseBody> executeGet(@Url String url);

    /**
     * Same request as executeGet(url), but the body is decoded into a raw BaseResponse, which the
     * CallbackObserver helpers in HttpClient expect.
     */
    @GET
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<BaseResponse> executeGetBase(@Url String url);

    /**
     * The QueryMap entries are appended to url as query parameters. Unlike the one-argument
     * overload, this one declares no JSON headers.
     */
    @GET
    Observable<BaseResponse> executeGetBase(@Url String url, @QueryMap Map<String, String> maps);

    /**
     * Same shape as executeGet(url) without its declared headers; the caller supplies the route to
     * fetch.
     */
    @GET
    Observable<ResponseBody> exchange(@Url String route);

    /**
     * The raw-body counterpart of executeGetBase(url, maps).
     */
    @GET
    Observable<ResponseBody> executeGet(@Url String url, @QueryMap Map<String, String> maps);

    /**
     * Object values let numbers and other types be passed; Retrofit turns each value into text
     * with toString when it builds the query.
     */
    @GET
    Observable<ResponseBody> executeGetT(@Url String url, @QueryMap Map<String, Object> maps);

    /**
     * Both the header map and the query map are applied per call, on top of any headers the
     * client's interceptors add.
     */
    @GET
    Observable<ResponseBody> executeGet(@Url String url, @HeaderMap Map<String, String> headers
            , @QueryMap Map<String, String> maps);

    /**
     * description is sent as a part named filename, and each PartMap entry becomes its own part
     * keyed by the map key. The header map is added per call.
     */
    @Multipart
    @POST
    Observable<ResponseBody> uploadFiles(@Url String url, @HeaderMap Map<String, String> headers, @Part("filename") String description,
                                         @PartMap() Map<String, RequestBody> maps);

    /**
     * Returns a Call rather than an Observable, so the request runs through execute or enqueue and
     * is not tied to RxJava scheduling.
     */
    @Multipart
    @POST
    Call<ResponseBody> uploadFiles(@Url String url, @Part("filename") String description,
                                   @PartMap() Map<String, RequestBody> maps);

    /**
     * Although this is a POST, the map goes into the query string rather than the body.
     */
    @POST
    Observable<ResponseBody> executePost(@Url String url, @QueryMap Map<String, String> maps);

    /**
     * Same as the previous executePost, with per-call headers added.
     */
    @POST
    Observable<ResponseBody> executePost(@Url String url, @HeaderMap Map<String, String> headers
            , @QueryMap Map<String, String> maps);



}
