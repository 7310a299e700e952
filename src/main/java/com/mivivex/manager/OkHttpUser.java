/*
 * Wraps the app's HTTP API as a set of asynchronous request methods. Each one builds a single
 * OkHttp Request against a path under NEW_URL, enqueues it on the instance's shared OkHttpClient
 * and hands the caller's ICallback to a new OkHttpUserCallback. OkHttp calls that wrapper on its
 * own worker thread. The wrapper reads the whole body into a String or keeps the IOException, then
 * posts itself as a Message to mhandler, which runs on the main looper and forwards the result to
 * ICallback.onResponse or onFailure. Methods that take a token send it in a request header; when
 * the token is null they only log and return, so the callback is never called. JSON bodies come
 * from PostJsonUtil, simple values travel in the query string, and POSTs that carry only query
 * values send an empty body.
 */
package com.mivivex.manager;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.services.core.LatLonPoint;
import com.mivivex.ui.holder.FoodHolder;
import com.mivivex.util.PostJsonUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Each instance owns one OkHttpClient and one main-thread Handler, and every request method reuses
 * both. Requests sent through the same instance therefore share one connection pool and one
 * dispatcher, while separate instances do not.
 */
public class OkHttpUser{

    /**
     * Log tag used by every null-token guard below, so all of those early returns show up under
     * one name in logcat.
     */
    private static final String TAG = "OkHttpUser";

    /**
     * The constructor is package-private, so only code in com.mivivex.manager can create an
     * instance. It does no work of its own; the client and the handler are set up by the field
     * initialisers, which run before this body.
     */
    OkHttpUser(){}

    /**
     * Read once, when the class is initialised, from the api.url system property, with the
     * built-in base as the fallback. Every path constant below is concatenated from this value at
     * that same moment, so changing the property later has no effect. Static initialisers run in
     * textual order, so this field must stay above every constant built from it.
     */
    public static final String NEW_URL = System.getProperty("api.url", "https://api.shop.example/app-api/");

    /**
     * Each endpoint constant is the base plus a versioned path; v1, v2 and v3 appear only as part
     * of that path. Request.Builder.url throws IllegalArgumentException if the final string is not
     * a valid http or https URL, and that would happen in the calling method before anything is
     * enqueued.
     */
    public static final String NEW_QR_CODE_URL= NEW_URL + "v1/user/getQrCode";
    public static final String NEW_VIP_INOF_URL= NEW_URL + "v2/user/getUserInfo";

    /**
     * Uses OkHttp's default settings, with no custom timeouts or interceptors configured here.
     * Every enqueue on this client runs its call on the client's dispatcher threads and never on
     * the caller's thread.
     */
    private OkHttpClient mOkHttpClient = new OkHttpClient();

    public static final String NEW_CONTENT_URL = NEW_URL + "v1/article/getContent";
    /**
     * These short-named constants resolve to the same paths as NEW_-prefixed ones declared further
     * down. businessDetailNew equals NEW_LOAD_BUSINESS_DETAIL, insertOrderNew equals
     * NEW_CREATE_ORDER, showPirceNew equals NEW_LOAD_ORDER_PRICE, findBusinessByAreaNew equals
     * NEW_LOAD_SHOPS_BY_SERVICE_AREA_ID, showItemNew equals NEW_LOAD_FOOD_INFO_LIST, and
     * itemDetailNew equals NEW_LOAD_FOOD_ALL_INFO_BY_ID. Moving an endpoint means editing both of
     * the matching fields.
     */
    public static final String businessDetailNew = NEW_URL + "v1/foodOrder/businessDetail";
    /**
     * insertPayOrder, refundApply, uploadRefundOrder and getWxMiniAppId share their names with the
     * methods near the end of the class that use them. Java keeps fields and methods in separate
     * namespaces, so inside those methods the bare name refers to this String.
     */
    public static final String insertPayOrder = NEW_URL + "v1/foodOrder/insertPayOrder";
    public static final String insertOrderNew = NEW_URL + "v1/foodOrder/insertOrder";
    public static final String showPirceNew = NEW_URL + "v1/foodOrder/showPirce";
    public static final String findBusinessByAreaNew = NEW_URL + "v1/foodOrder/findBusinessByArea";
    public static final String showItemNew = NEW_URL + "v1/foodOrder/showItem";
    public static final String itemDetailNew = NEW_URL + "v1/foodOrder/itemDetail";
    public static final String refundApply = NEW_URL + "v1/foodOrder/refundApply";
    public static final String uploadRefundOrder = NEW_URL + "v1/upload/refundOrder";
    public static final String getWxMiniAppId = NEW_URL + "v1/foodOrder/getWxMiniAppId";

    /**
     * Plain GET with no token header and no parameters. The raw response text is passed to
     * onRequest.onResponse on the main thread without being parsed.
     */
    public void getContent(final ICallback onRequest) {

        Request request = new Request.Builder()
                .url(NEW_CONTENT_URL)
                .get()
                .build();
        Call call = mOkHttpClient.newCall(request);
        // enqueue returns at once. The network work and OkHttpUserCallback run later on an OkHttp
        // worker thread, and the caller's callback runs after that on the main thread through
        // mhandler. Every request method in this class ends with this same pair of lines.
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    /**
     * NEW_NEW_LOGIN_URL is the v2 login path used by newlogIn. NEW_BIND_CID_FOR_PUSH is declared
     * here but used only by bindCidForPush near the end of the class.
     */
    public static final String NEW_NEW_LOGIN_URL= NEW_URL + "v2/user/login";
    public static final String NEW_BIND_CID_FOR_PUSH= NEW_URL + "v2/user/bindCid";

    /**
     * Posts the JSON built by PostJsonUtil.getNewtLogIn to the v2 login path. No token header is
     * sent, so this method has no null guard, and a null userName or password goes straight to
     * PostJsonUtil.
     */
    public void newlogIn(String userName, String password, final ICallback onRequest) {
        // The charset parameter makes OkHttp encode the JSON string as UTF-8 when it writes the
        // body. The media type is parsed again on every call rather than held in a constant.
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

        // FormBody.create here is the static RequestBody.create that FormBody inherits. The body
        // is therefore the raw JSON string sent with the JSON content type, not form-encoded
        // fields.
        RequestBody body = FormBody.create(mediaType, PostJsonUtil.getNewtLogIn(userName, password).toString());

        Request request = new Request.Builder()
                .url(NEW_NEW_LOGIN_URL)
                .post(body)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }


    public static final String NEW_LOGIN_URL= NEW_URL + "v1/user/login";

    /**
     * Same request shape as newlogIn, but it posts the output of PostJsonUtil.getNewtLogInJSON to
     * the v1 login path instead. Which path and which body builder are used depends only on which
     * of the two methods the caller picks.
     */
    public void logIn(String userName, String password, final ICallback onRequest) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

        RequestBody body = FormBody.create(mediaType, PostJsonUtil.getNewtLogInJSON(userName, password).toString());

        Request request = new Request.Builder()
                .url(NEW_LOGIN_URL)
                .post(body)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }


    public static final String NEW_REGISTER_URL= NEW_URL + "v2/user/register";

    /**
     * Posts phone, password and code as JSON from PostJsonUtil.getNewRegisterInJSON to the v2
     * register path. No token is involved, so nothing is checked before the request is built.
     */
    public void register(String phone, String password, String code, final ICallback onRequest) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

        RequestBody body = FormBody.create(mediaType, PostJsonUtil.getNewRegisterInJSON(phone, password, code).toString());

        Request request = new Request.Builder()
                .url(NEW_REGISTER_URL)
                .post(body)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_RESET_PASSWORD_URL= NEW_URL + "v1/user/updatePwd";

    /**
     * Values for the type argument of requestMsgCode, sent verbatim as the type query parameter.
     * They are kept as Strings, so they are concatenated into the URL exactly as written here.
     */
    public static final String CODE_TYPE_REGISTER = "1";
    public static final String CODE_TYPE_ALL = "0";
    public static final String CODE_TYPE_FORGET_PASSWORD = "2";
    public static final String NEW_CODE_URL= NEW_URL + "v1/user/regCaptcha";

    /**
     * Builds the query by plain concatenation, with both values inserted as given. For example,
     * phone 12345678901 with CODE_TYPE_REGISTER requests regCaptcha?phoneNumber=12345678901&type=1
     * under the base URL. The request is a GET and sends no token.
     */
    public void requestMsgCode(String phone, String type, final ICallback onRequest){

        String codeUrl = NEW_CODE_URL + "?phoneNumber=" + phone + "&type=" + type;

        Request request = new Request.Builder()
                .url(codeUrl)
                .get()
                .build();

        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    /**
     * Posts phone, password and code to NEW_RESET_PASSWORD_URL as JSON from
     * getNewResetPasswordInJson. Like register, it runs without a token and sends the three values
     * only in the body.
     */
    public void forgetPassword(String phone, String password, String code, final ICallback onRequest) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

        RequestBody body = FormBody.create(mediaType, PostJsonUtil.getNewResetPasswordInJson(phone, password, code).toString());

        Request request = new Request.Builder()
                .url(NEW_RESET_PASSWORD_URL)
                .post(body)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    /**
     * The guard rejects only null. An empty string passes and is sent as the header value. When
     * the guard returns, no request is made and onRequest is never called, so a caller waiting for
     * a callback gets no signal at all.
     */
    public void loadVipInfo(String  token, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "loadVipInfo token is null");
            return;
        }
        // The token travels in a custom request header rather than in the query. Every
        // authenticated method in this class uses the same header name, so renaming it means
        // changing every addHeader call.
        Request request = new Request.Builder()
                .url(NEW_VIP_INOF_URL)
                .addHeader("X-mivivex-Token",token)
                .get()
                .build();

        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    /**
     * Token-guarded GET of the QR-code path with no parameters. The response text is handed over
     * unparsed, whatever form the server returns it in.
     */
    public void requestQrCode(String token, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "requestQrCode token is null");
            return;
        }
        Request request = new Request.Builder()
                .url(NEW_QR_CODE_URL)
                .addHeader("X-mivivex-Token",token)
                .get()
                .build();

        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    /**
     * The two targets of setInfo. bindInfo posts to the auth path and appealInfo to the appeal
     * path, both with the same JSON body layout.
     */
    public static final String NEW_BIND_RUL= NEW_URL + "v1/user/auth";
    public static final String NEW_UPDATE_APPEAL= NEW_URL + "v1/user/appeal";

    /**
     * Thin wrapper that only chooses NEW_BIND_RUL. The token check and the request itself both
     * live in setInfo.
     */
    public void bindInfo(String  token,String name, String cardNumber, String carNumber, String carType, final ICallback onRequest) {
        setInfo(NEW_BIND_RUL, token, name, cardNumber, carNumber, carType, onRequest);
    }

    /**
     * Thin wrapper that only chooses NEW_UPDATE_APPEAL. Apart from the URL it behaves exactly like
     * bindInfo.
     */
    public void appealInfo(String  token,String name, String cardNumber, String carNumber, String carType, final ICallback onRequest) {
        setInfo(NEW_UPDATE_APPEAL, token, name, cardNumber, carNumber, carType, onRequest);
    }

    /**
     * Shared by bindInfo and appealInfo, so the two differ only in url. The guard here covers both
     * callers. The body from PostJsonUtil.getNewBindInJson carries name, cardNumber, carNumber and
     * carType, and only the token goes in a header.
     */
    private void setInfo(String url, String  token,String name, String cardNumber, String carNumber, String carType, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "setInfo token is null");
            return;
        }
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

        RequestBody body = FormBody.create(mediaType, PostJsonUtil.getNewBindInJson(name, cardNumber, carNumber, carType).toString());

        Request request = new Request.Builder()
                .url(url)
                .addHeader("X-mivivex-Token",token)
                .post(body)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }


    public static final String NEW_UPLOAD_IMG_URL= NEW_URL + "v1/upload/driverLicense";

    /**
     * Sends imgByt as a multipart/form-data POST with one part named file and the filename
     * file.jpg. The part is typed application/octet-stream whatever the real image format is. Six
     * upload methods in this class build this identical body and differ only in their target path.
     */
    public void uploadImg(String  token, byte[] imgByt, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "uploadImg token is null");
            return;
        }
        // The byte-array body gives the part a length of imgByt.length. The whole image stays in
        // memory until the call finishes.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file","file.jpg",
                        RequestBody.create(MediaType.parse("application/octet-stream"),imgByt))
                .build();
        Request request = new Request.Builder()
                .url(NEW_UPLOAD_IMG_URL)
                .addHeader("X-mivivex-Token", token)
                .post(requestBody)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_UPLOAD_SERVICE_AREA_ASSESS_IMG_URL= NEW_URL + "v1/upload/serviceAreaComplain";

    /**
     * Same multipart layout, part name and filename as uploadImg; only the service-area complaint
     * upload path differs.
     */
    public void uploadServiceAreaAssessImg(String  token, byte[] imgByt, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "uploadServiceAreaAssessImg token is null");
            return;
        }
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file","file.jpg",
                        RequestBody.create(MediaType.parse("application/octet-stream"),imgByt))
                .build();
        Request request = new Request.Builder()
                .url(NEW_UPLOAD_SERVICE_AREA_ASSESS_IMG_URL)
                .addHeader("X-mivivex-Token", token)
                .post(requestBody)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_PUSH_IMG_FOR_ORDER_ASSESS= NEW_URL + "v1/upload/orderComment";

    /**
     * Same multipart layout as uploadImg, posted to the order-comment upload path, and guarded on
     * the token in the same way.
     */
    public void uploadOrderAssessImg(String  token, byte[] imgByt, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "uploadOrderAssessImg token is null");
            return;
        }
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file","file.jpg",
                        RequestBody.create(MediaType.parse("application/octet-stream"),imgByt))
                .build();
        Request request = new Request.Builder()
                .url(NEW_PUSH_IMG_FOR_ORDER_ASSESS)
                .addHeader("X-mivivex-Token", token)
                .post(requestBody)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_UPDATE_VERSION = NEW_URL + "v1/appVersion/updateVersion";

    /**
     * appVersion is appended to the query as given. For example, "2.1.0" requests
     * updateVersion?appVersion=2.1.0. No token is sent, so the check works without a signed-in
     * user.
     */
    public void checkVersion(String appVersion, final ICallback onRequest){

        String versionUrl = NEW_UPDATE_VERSION + "?appVersion="+appVersion;

        Request request = new Request.Builder()
                .url(versionUrl)
                .get()
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_SERVICE_AREA = NEW_URL + "v1/serviceArea/getByLngAndLat";

    /**
     * The parameters arrive as (lat, lng), but the query lists lng first. Doubles are turned into
     * text by string concatenation, so loadServiceAreaInfo(30.5, 114.3, cb) requests
     * getByLngAndLat?lng=114.3&lat=30.5. Swapping the arguments at a call site silently swaps the
     * coordinates.
     */
    public void loadServiceAreaInfo(double lat, double lng, final ICallback onRequest){
        String urlStr = NEW_SERVICE_AREA + "?lng=" + lng + "&lat=" + lat;
        Request request = new Request.Builder()
                .url(urlStr)
                .get()
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_SERVICE_AREAS = NEW_URL + "v1/serviceArea/getNearListByLngAndLat";

    /**
     * Same argument order and query layout as loadServiceAreaInfo, but it targets the near-list
     * path, so the response text is a list rather than a single area.
     */
    public void loadServiceAreasInfo(double lat, double lng, final ICallback onRequest){
        String urlStr = NEW_SERVICE_AREAS + "?lng=" + lng + "&lat=" + lat;
        Request request = new Request.Builder()
                .url(urlStr)
                .get()
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_CHECK_SERVICE_AREAS = NEW_URL + "v1/serviceArea/getByLngAndLatList";
    /**
     * Unlike the two coordinate lookups above, the points go into a JSON POST body built by
     * PostJsonUtil.getServiceAreasInJson from the whole list, so every point is sent in one
     * request. How an empty or null list is handled depends entirely on that builder.
     */
    public void checkServiceAreasInfo(List<LatLonPoint> list, final ICallback onRequest){
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

        RequestBody body = FormBody.create(mediaType, PostJsonUtil.getServiceAreasInJson(list).toString());

        Request request = new Request.Builder()
                .url(NEW_CHECK_SERVICE_AREAS)
                .post(body)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_NEWS_LIST_GET = NEW_URL + "v1/news/list";
    /**
     * Values for loadNewsList's type argument, sent as the integer type query parameter.
     */
    public static final int TYPE_NEWS_LIST_NEWS = 1;
    public static final int TYPE_NEWS_LIST_POLICY = 2;

    /**
     * GET with page, size and type as ints. For example, loadNewsList(1, 20,
     * TYPE_NEWS_LIST_POLICY, cb) requests news/list?page=1&size=20&type=2. No token header is
     * sent.
     */
    public void loadNewsList(int page, int size, int type, final ICallback onRequest){
        String urlStr = NEW_NEWS_LIST_GET + "?page=" + page+"&size="+size+"&type="+type;
        Request request = new Request.Builder()
                .url(urlStr)
                .get()
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_NEWS_ADD_GOOD = NEW_URL + "v1/news/good";

    /**
     * Empty-body POST with the news id in the query as id. OkHttp rejects a POST with no body,
     * which is why a zero-length JSON-typed body is attached even though all the data is in the
     * URL.
     */
    public void addGood(String newsId, String token, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "addGood token is null");
            return;
        }
        String urlStr = NEW_NEWS_ADD_GOOD + "?id="+newsId;

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = FormBody.create(mediaType, "");

        Request request = new Request.Builder()
                .url(urlStr)
                .addHeader("X-mivivex-Token", token)
                .post(body)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }


    public static final String NEW_NEWS_CANCEL_GOOD = NEW_URL + "v1/news/cancelGood";

    /**
     * Mirror of addGood against the cancel path. Each call is enqueued on its own, so an add
     * followed quickly by a cancel are independent calls whose completion order is not fixed.
     */
    public void cancelGood(String newsId, String token, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "cancelGood token is null");
            return;
        }
        String urlStr = NEW_NEWS_CANCEL_GOOD + "?id="+newsId;

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = FormBody.create(mediaType, "");

        Request request = new Request.Builder()
                .url(urlStr)
                .addHeader("X-mivivex-Token", token)
                .post(body)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_NEWS_ADD_MARK = NEW_URL + "v1/news/collect";

    /**
     * Same empty-body POST pattern as addGood, on the collect path, with the token in the header
     * and the news id in the query.
     */
    public void addMark(String newsId, String token, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "addMark token is null");
            return;
        }
        String urlStr = NEW_NEWS_ADD_MARK + "?id="+newsId;

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = FormBody.create(mediaType, "");

        Request request = new Request.Builder()
                .url(urlStr)
                .addHeader("X-mivivex-Token", token)
                .post(body)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }


    public static final String NEW_NEWS_CANCEL_MARK = NEW_URL + "v1/news/cancelCollect";

    /**
     * Mirror of addMark on the cancel-collect path, with the same guard and the same query layout.
     */
    public void cancelMark(String newsId, String token, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "cancelMark token is null");
            return;
        }
        String urlStr = NEW_NEWS_CANCEL_MARK + "?id="+newsId;

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = FormBody.create(mediaType, "");

        Request request = new Request.Builder()
                .url(urlStr)
                .addHeader("X-mivivex-Token", token)
                .post(body)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_LOAD_NEWS_HANDLERS = NEW_URL + "v1/news/getHandlers";
    /**
     * Token-guarded GET with the news id in the query. The id is a String and is inserted as
     * given.
     */
    public void loadNewsHandlers(String newsId, String token, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "loadNewsHandlers token is null");
            return;
        }
        String urlStr = NEW_LOAD_NEWS_HANDLERS + "?id="+newsId;
        Request request = new Request.Builder()
                .url(urlStr)
                .addHeader("X-mivivex-Token", token)
                .get()
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }


    public static final String NEW_LOAD_NEWS_DETAIL = NEW_URL + "v1/news/detail";

    /**
     * Token-guarded GET of one news item by id. The header is added after get(), and the order of
     * builder calls does not change the request.
     */
    public void loadNewsDetail(String newsId, String token, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "loadNewsDetail token is null");
            return;
        }


        String urlStr = NEW_LOAD_NEWS_DETAIL + "?id="+newsId;
        Request request = new Request.Builder()
                .url(urlStr)
                .get()
                .addHeader("X-mivivex-Token", token == null ? "" : token)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_LOAD_MARK_NEWS = NEW_URL + "v1/news/collectionList";
    /**
     * page and number map to the page and size query parameters. For example, (token, 2, 10)
     * requests collectionList?page=2&size=10.
     */
    public void loadMarkNews(String token, int page, int number, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "loadMarkNews token is null");
            return;
        }
        String urlStr = NEW_LOAD_MARK_NEWS + "?page="+page+"&size="+number;
        Request request = new Request.Builder()
                .url(urlStr)
                .addHeader("X-mivivex-Token", token)
                .get()
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_LOAD_SERVICE_AREA_PHONE = NEW_URL + "v1/serviceArea/list";
    /**
     * Builds page, size, lng and lat first, then appends keyword only when it is non-empty.
     * TextUtils.isEmpty treats null and "" alike, so either one leaves the parameter out entirely.
     * No token is sent.
     */
    public void loadServiceAreaPhone(int page, int number, double lng, double lat, String keyWord, final ICallback onRequest){
        String urlStr = NEW_LOAD_SERVICE_AREA_PHONE + "?page="+page+"&size="+number
                + "&lng="+lng+"&lat="+lat;
        if (!TextUtils.isEmpty(keyWord)){
            // Uri.encode percent-escapes the keyword. For example, "rest area" becomes
            // rest%20area, so spaces and & cannot split the query.
            urlStr += "&keyword="+Uri.encode(keyWord);
        }

        Request request = new Request.Builder()
                .url(urlStr)
                .get()
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_LOAD_SERVICE_AREA_FOR_ASSESS = NEW_URL + "v1/serviceArea/openCommentList";

    /**
     * Same parameter layout as loadServiceAreaPhone, on the open-comment list path. The keyword is
     * added only when it is non-empty, and it is concatenated as given.
     */
    public void loadServiceAreaForAssess(int page, int number, double lng, double lat, String keyWord, final ICallback onRequest){
        String urlStr = NEW_LOAD_SERVICE_AREA_FOR_ASSESS + "?page="+page+"&size="+number
                + "&lng="+lng+"&lat="+lat;
        if (!TextUtils.isEmpty(keyWord)){
            urlStr += "&keyword="+keyWord;
        }

        Request request = new Request.Builder()
                .url(urlStr)
                .get()
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_LOAD_SHOPS_BY_SERVICE_AREA_ID = NEW_URL + "v1/foodOrder/findBusinessByArea";

    /**
     * Empty-body POST with the id in the query as serviceAreaClassificationId. For example, id 7
     * requests findBusinessByArea?serviceAreaClassificationId=7. No token header is attached.
     */
    public void loadShopsByServiceAreaId(int id, final ICallback onRequest){

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = FormBody.create(mediaType, "");

        String urlStr = NEW_LOAD_SHOPS_BY_SERVICE_AREA_ID + "?serviceAreaClassificationId=" + id;

        Request request = new Request.Builder()
                .url(urlStr)
                .post(body)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_LOAD_BANNER_IMAGE = NEW_URL + "v1/ads/bannerList";

    /**
     * Tokenless GET with no parameters; the banner data comes back as raw text for the caller to
     * parse.
     */
    public void loadBannerImages(final ICallback onRequest){
        Request request = new Request.Builder()
                .url(NEW_LOAD_BANNER_IMAGE)
                .get()
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_PUSH_SERVICE_AREA_ASSESS = NEW_URL + "v1/serviceArea/complaint";

    /**
     * All eight descriptive arguments, including the image list, are serialised into one JSON body
     * by PostJsonUtil.getServiceAreasAssessInJson. Nothing goes in the query, and only the token
     * travels as a header.
     */
    public void pushServiceAreaAssess(String token, int serviceAreaId, String serviceAreaCity, String serviceAreaName, String serviceAreaAddress,
                                      String name, String phone, String content,
                                      List<String> imgs, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "pushServiceAreaAssess token is null");
            return;
        }
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = FormBody.create(mediaType, PostJsonUtil.getServiceAreasAssessInJson(
                serviceAreaId, serviceAreaCity, serviceAreaName, serviceAreaAddress, name,
                phone, content, imgs).toString());


        Request request = new Request.Builder()
                .url(NEW_PUSH_SERVICE_AREA_ASSESS)
                .addHeader("X-mivivex-Token", token)
                .post(body)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_GET_APPLEAL_PERMISSION = NEW_URL + "v1/user/getHandlers";

    /**
     * Token-guarded GET of the user handlers path with no parameters.
     */
    public void loadApplealPermission(String token, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "loadApplealPermission token is null");
            return;
        }
        Request request = new Request.Builder()
                .url(NEW_GET_APPLEAL_PERMISSION)
                .addHeader("X-mivivex-Token", token)
                .get()
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_GET_AD_INFO = NEW_URL + "v1/ads/startAds";

    /**
     * Tokenless GET of the start-ads path with no parameters.
     */
    public void loadAdInfo(final ICallback onRequest){
        Request request = new Request.Builder()
                .url(NEW_GET_AD_INFO)
                .get()
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_PUSH_IMG_FOR_ICON= NEW_URL + "v1/user/updateHead";

    /**
     * Same multipart body as uploadImg, posted to the head-image update path with the token
     * header.
     */
    public void uploadIconImg(String  token, byte[] imgByt, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "uploadIconImg token is null");
            return;
        }
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file","file.jpg",
                        RequestBody.create(MediaType.parse("application/octet-stream"),imgByt))
                .build();

        Request request = new Request.Builder()
                .url(NEW_PUSH_IMG_FOR_ICON)
                .addHeader("X-mivivex-Token", token)
                .post(requestBody)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_PUSH_SEX_INFO = NEW_URL + "v1/user/updateSex";

    /**
     * Empty-body POST with the sex value in the query as given. The server reads the value from
     * the URL, not from the body.
     */
    public void pushSexInfo(String token, String sex, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "pushSexInfo token is null");
            return;
        }
        String urlStr = NEW_PUSH_SEX_INFO + "?sex="+sex;
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = FormBody.create(mediaType, "");

        Request request = new Request.Builder()
                .url(urlStr)
                .addHeader("X-mivivex-Token", token)
                .post(body)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_PUSH_BIRTHDAY_INFO = NEW_URL + "v1/user/updateBirthday";

    /**
     * The birthday string is placed in the query unchanged, so its format is whatever the caller
     * passes in.
     */
    public void pushBirthdayInfo(String token, String birthday, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "pushBirthdayInfo token is null");
            return;
        }
        String urlStr = NEW_PUSH_BIRTHDAY_INFO + "?birthday="+birthday;
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = FormBody.create(mediaType, "");

        Request request = new Request.Builder()
                .url(urlStr)
                .addHeader("X-mivivex-Token", token)
                .post(body)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_PUSH_OTHER_PHONE = NEW_URL + "v1/user/updateTwoTel";

    /**
     * The phone argument is sent under the query name telphone, not phone.
     */
    public void pushOtherPhoneInfo(String token, String phone, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "pushOtherPhoneInfo token is null");
            return;
        }
        String urlStr = NEW_PUSH_OTHER_PHONE + "?telphone="+phone;
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = FormBody.create(mediaType, "");

        Request request = new Request.Builder()
                .url(urlStr)
                .addHeader("X-mivivex-Token", token)
                .post(body)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_PUSH_EMERGENCY = NEW_URL + "v1/user/updatEmergency";

    /**
     * name and phone become the name and telphone query parameters. For example, name A and phone
     * 123 request updatEmergency?name=A&telphone=123.
     */
    public void pushEmergencyInfo(String token, String name, String phone, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "pushEmergencyInfo token is null");
            return;
        }
        String urlStr = NEW_PUSH_EMERGENCY + "?name="+name+"&telphone="+phone;
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = FormBody.create(mediaType, "");

        Request request = new Request.Builder()
                .url(urlStr)
                .addHeader("X-mivivex-Token", token)
                .post(body)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_PUSH_AREA = NEW_URL + "v1/user/updateAddress";

    /**
     * The address is passed through Uri.encode before it is appended, so spaces and reserved
     * characters reach the server percent-escaped.
     */
    public void pushAreaInfo(String token, String area, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "pushAreaInfo token is null");
            return;
        }
        String urlStr = NEW_PUSH_AREA + "?address="+Uri.encode(area);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = FormBody.create(mediaType, "");

        Request request = new Request.Builder()
                .url(urlStr)
                .addHeader("X-mivivex-Token", token)
                .post(body)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_GET_SY_AND_QR_CODE_INFO = NEW_URL + "v1/settingParam/index";

    /**
     * Tokenless GET of the setting-parameter index path with no parameters.
     */
    public void loadSyAndQrCodeInfo(final ICallback onRequest){
        Request request = new Request.Builder()
                .url(NEW_GET_SY_AND_QR_CODE_INFO)
                .get()
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_GET_SERVICE_INFO = NEW_URL + "v2/settingParam/service";

    /**
     * Token-guarded GET of the v2 service-setting path with no parameters.
     */
    public void loadServiceInfo(String token, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "loadServiceInfo token is null");
            return;
        }
        Request request = new Request.Builder()
                .url(NEW_GET_SERVICE_INFO)
                .addHeader("X-mivivex-Token", token)
                .get()
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_GET_SY_AD_INFO = NEW_URL + "v1/ads/indexAds";

    /**
     * Tokenless GET of the index-ads path, separate from the start ads loaded by loadAdInfo.
     */
    public void loadSyAdInfo(final ICallback onRequest){
        Request request = new Request.Builder()
                .url(NEW_GET_SY_AD_INFO)
                .get()
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_LOAD_MONTH_EXPERICECE = NEW_URL + "v1/user/getExpByMonth";

    /**
     * The month string is appended as given. The token is required, and the header is added after
     * get().
     */
    public void loadMonthExpericece( String token , String month , final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "loadMonthExpericece token is null");
            return;
        }
        String urlSTr = NEW_LOAD_MONTH_EXPERICECE + "?month="+month;
        Request request = new Request.Builder()
                .url(urlSTr)
                .get()
                .addHeader("X-mivivex-Token",token)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_LOAD_MONTH_EXPERICECE_LIST = NEW_URL + "v1/user/expList";

    /**
     * The arguments come in the order month, number, size, but the query comes out as
     * page=number&size=size&month=month. For example, number 1 and size 20 produce
     * ?page=1&size=20&month= followed by the month.
     */
    public void loadMonthExpericeceList( String token, String month, int number , int size ,final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "loadMonthExpericeceList token is null");
            return;
        }
        String urlSTr = NEW_LOAD_MONTH_EXPERICECE_LIST + "?page="+number+ "&size="+size+"&month="+month;
        Request request = new Request.Builder()
                .url(urlSTr)
                .get()
                .addHeader("X-mivivex-Token",token)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_LOAD_MONTH_JIN_DOU = NEW_URL + "v1/user/getBeanByMonth";

    /**
     * Same request shape as loadMonthExpericece, but on the monthly bean path.
     */
    public void loadMonthJinDou( String token , String month , final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "loadMonthJinDou token is null");
            return;
        }
        String urlSTr = NEW_LOAD_MONTH_JIN_DOU + "?month="+month;
        Request request = new Request.Builder()
                .url(urlSTr)
                .get()
                .addHeader("X-mivivex-Token",token)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_LOAD_MONTH_JIN_DOU_LIST = NEW_URL + "v1/user/beanList";

    /**
     * Same argument-to-query mapping as loadMonthExpericeceList, with number as page, on the
     * bean-list path.
     */
    public void loadMonthJinDouList( String token, String month, int number , int size ,final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "loadMonthJinDouList token is null");
            return;
        }
        String urlSTr = NEW_LOAD_MONTH_JIN_DOU_LIST + "?page="+number+ "&size="+size+"&month="+month;
        Request request = new Request.Builder()
                .url(urlSTr)
                .get()
                .addHeader("X-mivivex-Token",token)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_PUSH_LOG_IN_EXPERICECE= NEW_URL + "v1/exp/addLoginExp";

    /**
     * POST with only the token, in the header, and an empty JSON-typed body. The empty body is
     * there because OkHttp needs one for POST.
     */
    public void pushLogInExpericece(String token, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "pushLogInExpericece token is null");
            return;
        }
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = FormBody.create(mediaType, "");
        Request request = new Request.Builder()
                .url(NEW_PUSH_LOG_IN_EXPERICECE)
                .post(body)
                .addHeader("X-mivivex-Token", token)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_PUSH_ADD_READ_NEWS_EXPERICECE= NEW_URL + "v1/exp/addNewDetailExp ";

    /**
     * Same token-only empty POST as pushLogInExpericece, sent to the
     * NEW_PUSH_ADD_READ_NEWS_EXPERICECE constant.
     */
    public void pushReadNewsExpericece(String token, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "pushReadNewsExpericece token is null");
            return;
        }
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = FormBody.create(mediaType, "");
        Request request = new Request.Builder()
                .url(NEW_PUSH_ADD_READ_NEWS_EXPERICECE)
                .post(body)
                .addHeader("X-mivivex-Token", token)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_PUSH_ADD_GOOD_NEWS_EXPERICECE= NEW_URL + "v1/exp/addNewGoodExp";

    /**
     * Same token-only empty POST, sent to the add-good experience path.
     */
    public void pushAddGoodNewsExpericece(String token, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "pushAddGoodNewsExpericece token is null");
            return;
        }
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = FormBody.create(mediaType, "");
        Request request = new Request.Builder()
                .url(NEW_PUSH_ADD_GOOD_NEWS_EXPERICECE)
                .post(body)
                .addHeader("X-mivivex-Token", token)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_LOAD_CITY_LIST = NEW_URL + "v1/serviceArea/getAreas";

    /**
     * Tokenless GET of the area list with no parameters.
     */
    public void loadCityList(final ICallback onRequest){
        Request request = new Request.Builder()
                .url(NEW_LOAD_CITY_LIST)
                .get()
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_CONFIRM_SERVICE_AREA = NEW_URL + "v1/foodOrder/checkService";

    /**
     * Empty-body POST with serviceId, lng and lat in the query. Here lng is the second argument
     * and matches the query order, unlike loadServiceAreaInfo, which takes lat first. For example,
     * (3, 114.3, 30.5) requests checkService?serviceId=3&lng=114.3&lat=30.5.
     */
    public void confirmServiceArea(int serviceAreaId, double lng,  double lat, final ICallback onRequest){
        String urlSTr = NEW_CONFIRM_SERVICE_AREA + "?serviceId="+serviceAreaId+"&lng="+lng+"&lat="+lat;
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

        RequestBody body = FormBody.create(mediaType, "");
        Request request = new Request.Builder()
                .url(urlSTr)
                .post(body)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_LOAD_FOOD_INFO_LIST = NEW_URL + "v1/foodOrder/showItem";

    /**
     * Empty-body POST with the shop id sent as businessId. No token is sent, so menus can be
     * loaded before sign-in.
     */
    public void loadFoodInfoList(String shopId, final ICallback onRequest){
        String urlSTr = NEW_LOAD_FOOD_INFO_LIST + "?businessId="+shopId;
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

        RequestBody body = FormBody.create(mediaType, "");
        Request request = new Request.Builder()
                .url(urlSTr)
                .post(body)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_LOAD_ORDER_PRICE = NEW_URL + "v1/foodOrder/showPirce";

    /**
     * The body comes from PostJsonUtil.getOrderPrice(foodHolders, isCheck). Here isCheck is a
     * boolean, while createOrder takes an int under the same name, so the two are not
     * interchangeable at call sites.
     */
    public void loadOrderPrice(String token, List<FoodHolder> foodHolders, boolean isCheck, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "loadOrderPrice token is null");
            return;
        }
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

        RequestBody body = FormBody.create(mediaType, PostJsonUtil.getOrderPrice(foodHolders, isCheck).toString());
        Request request = new Request.Builder()
                .url(NEW_LOAD_ORDER_PRICE)
                .post(body)
                .addHeader("X-mivivex-Token",token)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_CREATE_ORDER = NEW_URL + "v1/foodOrder/insertOrder";

    /**
     * Builds the order JSON with PostJsonUtil.getOrder. Note that the argument order there is
     * foodHolders, userName, isCheck, not the order of this method's own parameters.
     */
    public void createOrder(String token, String userName, int isCheck, List<FoodHolder> foodHolders, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "createOrder token is null");
            return;
        }
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

        RequestBody body = FormBody.create(mediaType, PostJsonUtil.getOrder(foodHolders,userName, isCheck).toString());
        Request request = new Request.Builder()
                .url(NEW_CREATE_ORDER)
                .post(body)
                .addHeader("X-mivivex-Token",token)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_PAY_ORDER = NEW_URL + "v1/foodOrder/appUnionPrepay";

    /**
     * Empty-body POST to the prepay path with the order id in the query. Whatever the server
     * returns, including any payment parameters, reaches the callback as unparsed text.
     */
    public void payOrder(String token, String id, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "payOrder token is null");
            return;
        }
        String urlSTr = NEW_PAY_ORDER + "?orderId="+id;
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

        RequestBody body = FormBody.create(mediaType, "");
        Request request = new Request.Builder()
                .url(urlSTr)
                .post(body)
                .addHeader("X-mivivex-Token", token)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_INQUIRE_ORDER = NEW_URL + "v1/foodOrder/list";

    /**
     * number becomes page, so inquireOrder(t, 1, 10, 2, cb) requests list?page=1&size=10&type=2.
     */
    public void inquireOrder(String token, int number, int size, int type, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "inquireOrder token is null");
            return;
        }
        String urlSTr = NEW_INQUIRE_ORDER + "?page="+number+"&"+"size="+size+"&type="+type;
        Request request = new Request.Builder()
                .url(urlSTr)
                .addHeader("X-mivivex-Token", token)
                .get()
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_INQUIRE_ORDER_INFO = NEW_URL + "v2/foodOrder/detail";

    /**
     * Token-guarded GET of the v2 detail path with the id sent as orderId.
     */
    public void inquireOrderInfo(String token, String id, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "inquireOrderInfo token is null");
            return;
        }
        String urlSTr = NEW_INQUIRE_ORDER_INFO + "?orderId="+id;
        Request request = new Request.Builder()
                .url(urlSTr)
                .addHeader("X-mivivex-Token", token)
                .get()
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }


    public static final String NEW_CANCEL_ORDER = NEW_URL + "v2/foodOrder/cancelOrder";

    /**
     * Empty-body POST to the v2 cancel path with the id sent as orderId.
     */
    public void cancelOrder(String token, String id, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "cancelOrder token is null");
            return;
        }
        String urlSTr = NEW_CANCEL_ORDER + "?orderId="+id;

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = FormBody.create(mediaType, "");

        Request request = new Request.Builder()
                .url(urlSTr)
                .post(body)
                .addHeader("X-mivivex-Token", token)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_ORDER_ASSESS= NEW_URL + "v1/foodOrder/orderComment";

    /**
     * orderId, the two scores, content, photo and list are all serialised by
     * PostJsonUtil.getOrderAssessInJson. The scores stay Strings, so any conversion happens in
     * that builder or on the server.
     */
    public void pushOrderAssess(String token, String orderId, String score, String speedScore, String content, String photo, List<String> list, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "pushOrderAssess token is null");
            return;
        }
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = FormBody.create(mediaType, PostJsonUtil.getOrderAssessInJson(orderId,score,speedScore,content,photo,list).toString());
        Request request = new Request.Builder()
                .url(NEW_ORDER_ASSESS)
                .addHeader("X-mivivex-Token", token)
                .post(body)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_LOAD_ORDER_ASSESS = NEW_URL + "v1/foodOrder/shopScore";

    /**
     * Tokenless GET with storeId sent as businessId.
     */
    public void loadOrderAssess(String storeId, final ICallback onRequest){
        String urlSTr = NEW_LOAD_ORDER_ASSESS + "?businessId="+storeId;

        Request request = new Request.Builder()
                .url(urlSTr)
                .get()
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_LOAD_ORDER_ASSESS_LIST = NEW_URL + "v1/foodOrder/commentList";

    /**
     * The first argument, type, ends up last in the query:
     * page=number&size=size&businessId=storeId&type=type. No token is sent.
     */
    public void loadOrderAssessList(int type, int number, int size, String storeId, final ICallback onRequest){
        String urlSTr = NEW_LOAD_ORDER_ASSESS_LIST+"?page="+number+"&size="+size+"&businessId="+storeId+"&type="+type;

        Request request = new Request.Builder()
                .url(urlSTr)
                .get()
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_IS_ENJOY_VIP_PREFERENTIAL = NEW_URL + "v1/foodOrder/shareDiscount";

    /**
     * Token-guarded GET with businessId in the query.
     */
    public void loadIsEnjoyVipPreferential(String token, String businessId, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "loadIsEnjoyVipPreferential token is null");
            return;
        }
        String urlStr = NEW_IS_ENJOY_VIP_PREFERENTIAL + "?businessId="+businessId;
        Request request = new Request.Builder()
                .url(urlStr)
                .addHeader("X-mivivex-Token", token)
                .get()
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_LOAD_FOOD_INFO = NEW_URL + "v1/foodOrder/showItemDetails";

    /**
     * Tokenless GET with foodId sent as itemId. loadFoodAllInfoById below uses a different path
     * and requires a token.
     */
    public void loadFoodInfo(String foodId, final ICallback onRequest){
        String urlSTr = NEW_LOAD_FOOD_INFO+"?itemId="+foodId;
        Request request = new Request.Builder()
                .url(urlSTr)
                .get()
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_CHANGE_PAY_TYPE = NEW_URL + "v1/foodOrder/changePayType";

    /**
     * id and type are packed into the JSON body by PostJsonUtil.getChangePayType rather than
     * placed in the query.
     */
    public void changePayType(String token, String id, int type, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "changePayType token is null");
            return;
        }
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = FormBody.create(mediaType, PostJsonUtil.getChangePayType(id, type).toString());
        Request request = new Request.Builder()
                .url(NEW_CHANGE_PAY_TYPE)
                .addHeader("X-mivivex-Token", token)
                .post(body)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_LOAD_BUSINESS_DETAIL = NEW_URL + "v1/foodOrder/businessDetail";

    /**
     * Builds the same request as the businessDetailNew method further down: the same path, the
     * same businessId parameter and the same token header.
     */
    public void loadBusinessDetail(String token,  String businessId, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "loadBusinessDetail token is null");
            return;
        }
        String urlStr = NEW_LOAD_BUSINESS_DETAIL + "?businessId="+businessId;
        Request request = new Request.Builder()
                .url(urlStr)
                .addHeader("X-mivivex-Token", token)
                .get()
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_LOAD_OPEN_BUSINESS_LIST = NEW_URL + "v1/serviceArea/openBusinessList";

    /**
     * Tokenless GET. number becomes page, and the coordinates are added in lng, lat order.
     */
    public void loadOpenBusinessList(int number, int size, double lng, double lat, final ICallback onRequest){
        String urlStr = NEW_LOAD_OPEN_BUSINESS_LIST + "?page="+number+"&size="+size + "&lng="+lng+"&lat="+lat;
        Request request = new Request.Builder()
                .url(urlStr)
                .get()
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_LOAD_GUIDE_INFO = NEW_URL + "v1/ads/guideAds";

    /**
     * The time string is appended as startTime without any change.
     */
    public void loadGuideInfo(String time, final ICallback onRequest){
        String urlStr = NEW_LOAD_GUIDE_INFO + "?startTime="+time;
        Request request = new Request.Builder()
                .url(urlStr)
                .get()
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }


    public static final String NEW_LOAD_HOME_VIP_INFO = NEW_URL + "v2/appIndex/getUserInfo";

    /**
     * Token-guarded GET of the v2 app-index user path with no parameters.
     */
    public void loadHomeVipInfo(String token, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "loadBusinessDetail token is null");
            return;
        }
        Request request = new Request.Builder()
                .url(NEW_LOAD_HOME_VIP_INFO)
                .addHeader("X-mivivex-Token", token)
                .get()
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_LAOD_MESSAGE_LIST_BY_TYPE = NEW_URL + "v1/sysNotify/list";

    /**
     * type is a String here and is appended as given after page and size.
     */
    public void loadMessageListByType(String token, int page, int size, String type, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "loadBusinessDetail token is null");
            return;
        }
        String urlStr = NEW_LAOD_MESSAGE_LIST_BY_TYPE + "?page="+page+"&size="+size+"&type="+type;
        Request request = new Request.Builder()
                .url(urlStr)
                .addHeader("X-mivivex-Token", token)
                .get()
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_LOAD_MESSAGE_BY_TYPE = NEW_URL + "v1/sysNotify/newByType";

    /**
     * Token-guarded GET with only type in the query.
     */
    public void loadMessageByType(String token, String type, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "loadBusinessDetail token is null");
            return;
        }
        String urlStr = NEW_LOAD_MESSAGE_BY_TYPE + "?type="+type;
        Request request = new Request.Builder()
                .url(urlStr)
                .addHeader("X-mivivex-Token", token)
                .get()
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_READ_ALL_NOTIFY_BY_TYPE = NEW_URL + "v1/sysNotify/readAllNotify";

    /**
     * Empty-body POST with type in the query, sent to the read-all path.
     */
    public void readAllNotifyByType(String token, String type, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "loadBusinessDetail token is null");
            return;
        }
        String urlStr = NEW_READ_ALL_NOTIFY_BY_TYPE + "?type="+type;
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = FormBody.create(mediaType, "");

        Request request = new Request.Builder()
                .url(urlStr)
                .addHeader("X-mivivex-Token", token)
                .post(body)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_READ_ALREADY_BY_ID = NEW_URL + "v1/sysNotify/readNotify";

    /**
     * Empty-body POST with the id sent as notifyId.
     */
    public void readAlreadyById(String token, String id, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "loadBusinessDetail token is null");
            return;
        }
        String urlStr = NEW_READ_ALREADY_BY_ID + "?notifyId="+id;
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = FormBody.create(mediaType, "");

        Request request = new Request.Builder()
                .url(urlStr)
                .addHeader("X-mivivex-Token", token)
                .post(body)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }


    public static final String NEW_LOAD_HOME_AD = NEW_URL + "v3/appIndex/getSurprise";

    /**
     * Token-guarded GET on the v3 path, with coordinates in lng, lat order to match the parameter
     * order.
     */
    public void loadHomeAd(String token, double lng, double lat, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "loadBusinessDetail token is null");
            return;
        }
        String urlStr = NEW_LOAD_HOME_AD + "?lng="+lng+"&lat="+lat;
        Request request = new Request.Builder()
                .url(urlStr)
                .addHeader("X-mivivex-Token", token)
                .get()
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_UPDATE_IMG_FEEDBACK = NEW_URL + "v1/upload/appFeedback";

    /**
     * Same multipart body as uploadImg, posted to the feedback upload path.
     */
    public void uploadFeedbackImg(String token, byte[] imgByt, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "uploadIconImg token is null");
            return;
        }
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file","file.jpg",
                        RequestBody.create(MediaType.parse("application/octet-stream"),imgByt))
                .build();
        Request request = new Request.Builder()
                .url(NEW_UPDATE_IMG_FEEDBACK)
                .addHeader("X-mivivex-Token", token)
                .post(requestBody)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_PUSH_FEEDBACK_ASSESS = NEW_URL + "v1/appFeedback/complaint";

    /**
     * content, phone and photos are serialised by PostJsonUtil.getFeedbackAssessInJson and posted
     * with the token header.
     */
    public void pushFeedbackAssess(String token, String content, String phone, List<String> photos, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "pushOrderAssess token is null");
            return;
        }
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = FormBody.create(mediaType, PostJsonUtil.getFeedbackAssessInJson(content,phone,photos).toString());
        Request request = new Request.Builder()
                .url(NEW_PUSH_FEEDBACK_ASSESS)
                .addHeader("X-mivivex-Token", token)
                .post(body)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_LOAD_AGREEMENT_BY_TYPE = NEW_URL + "v1/agreementSetting/getByType";

    /**
     * Tokenless GET with type in the query.
     */
    public void loadAgreementByType(String type, final ICallback onRequest){
        String urlStr = NEW_LOAD_AGREEMENT_BY_TYPE + "?type="+type;
        Request request = new Request.Builder()
                .url(urlStr)
                .get()
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_LOAD_AGREEMENT_WITH_TIME_BY_TYPE = NEW_URL + "v1/agreementSetting/needShow";

    /**
     * Tokenless GET with startTime and then type in the query, both as given.
     */
    public void loadAgreementWithTimeByType(String startTime, String type, final ICallback onRequest){
        String urlStr = NEW_LOAD_AGREEMENT_WITH_TIME_BY_TYPE + "?startTime="+startTime+"&type="+type;
        Request request = new Request.Builder()
                .url(urlStr)
                .get()
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_LOAD_ONLINE_MALL_GOODS_LIST = NEW_URL + "v1/beanOrder/goodsList";

    /**
     * Token-guarded GET with no parameters.
     */
    public void loadOnlineMallGoodsList(String token, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "loadOnlineMallGoodsList token is null");
            return;
        }

        Request request = new Request.Builder()
                .url(NEW_LOAD_ONLINE_MALL_GOODS_LIST)
                .addHeader("X-mivivex-Token", token)
                .get()
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_LOAD_ONLINE_MALL_GOOD_INFO = NEW_URL + "v1/beanOrder/goodsDetail";

    /**
     * Token-guarded GET with the id sent as goodsId.
     */
    public void loadOnLineMallGoodInfo(String token, String id, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "loadOnLineMallGoodInfo token is null");
            return;
        }
        String urlStr = NEW_LOAD_ONLINE_MALL_GOOD_INFO+"?goodsId="+id;
        Request request = new Request.Builder()
                .url(urlStr)
                .addHeader("X-mivivex-Token", token)
                .get()
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_LOAD_JINDOU_PRICE = NEW_URL + "v1/beanOrder/calPrice";

    /**
     * goodsId and number go into a JSON body from PostJsonUtil.getJindouPrice, and the token goes
     * in the header.
     */
    public void loadJindouPrice(String token, String goodsId, int number, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "loadJindouPrice token is null");
            return;
        }
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = FormBody.create(mediaType, PostJsonUtil.getJindouPrice(goodsId, number).toString());
        Request request = new Request.Builder()
                .url(NEW_LOAD_JINDOU_PRICE)
                .addHeader("X-mivivex-Token", token)
                .post(body)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_CREATE_ORDER_FOR_JINDOU = NEW_URL + "v1/beanOrder/insertOrder";

    /**
     * Same body inputs as loadJindouPrice but built by getOrderForJindou, and posted to the
     * insert-order path.
     */
    public void createOrderForJindou(String token, String goodsId, int number, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "createOrderForJindou token is null");
            return;
        }
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = FormBody.create(mediaType, PostJsonUtil.getOrderForJindou(goodsId, number).toString());
        Request request = new Request.Builder()
                .url(NEW_CREATE_ORDER_FOR_JINDOU)
                .addHeader("X-mivivex-Token", token)
                .post(body)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_PAY_ORDER_FOR_JINDOU = NEW_URL + "v1/beanOrder/payForBean";

    /**
     * Empty-body POST with the id sent as orderId to the pay-for-bean path.
     */
    public void payOrderForJindou(String token, String id, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "payOrderForJindou token is null");
            return;
        }
        String urlSTr = NEW_PAY_ORDER_FOR_JINDOU + "?orderId="+id;
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

        RequestBody body = FormBody.create(mediaType, "");
        Request request = new Request.Builder()
                .url(urlSTr)
                .addHeader("X-mivivex-Token",token)
                .post(body)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_GET_JINDOU_INFO_BY_ID = NEW_URL + "v1/beanOrder/getTicketByOrderId";

    /**
     * The lookup is sent as an empty-body POST, not a GET, with the id sent as orderId.
     */
    public void getOrderInfoForJindou(String token, String id, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "payOrderForJindou token is null");
            return;
        }
        String urlSTr = NEW_GET_JINDOU_INFO_BY_ID + "?orderId="+id;
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

        RequestBody body = FormBody.create(mediaType, "");
        Request request = new Request.Builder()
                .url(urlSTr)
                .addHeader("X-mivivex-Token",token)
                .post(body)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_GET_JINDOU_GOODS_INFO_BY_ID = NEW_URL + "v1/beanOrder/getGoodsByOrderId";

    /**
     * Same empty-body POST shape as getOrderInfoForJindou, sent to the goods-by-order path.
     */
    public void getOrderGoodsInfoForJindou(String token, String id, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "payOrderForJindou token is null");
            return;
        }
        String urlSTr = NEW_GET_JINDOU_GOODS_INFO_BY_ID + "?orderId="+id;
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

        RequestBody body = FormBody.create(mediaType, "");
        Request request = new Request.Builder()
                .url(urlSTr)
                .addHeader("X-mivivex-Token",token)
                .post(body)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_LOAD_YHQ_INFO_LIST = NEW_URL + "v2/user/myTickets";

    /**
     * The type argument is sent under the name status, and number becomes page.
     */
    public void loadYhqInfoList(String token, int number, int size, String type ,final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "loadBusinessDetail token is null");
            return;
        }
        String urlStr = NEW_LOAD_YHQ_INFO_LIST + "?page="+number+"&size="+size+"&status="+type;
        Request request = new Request.Builder()
                .url(urlStr)
                .addHeader("X-mivivex-Token", token)
                .get()
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_EXCHANGE_CODE = NEW_URL + "v1/exchangeCode/exchange";

    /**
     * The code becomes a path segment, not a query value. For example, code ABC1 posts to
     * exchangeCode/exchange/ABC1 with an empty body.
     */
    public void exchangeCode(String token, String code, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "loadBusinessDetail token is null");
            return;
        }
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

        RequestBody body = FormBody.create(mediaType, "");
        String urlStr = NEW_EXCHANGE_CODE + "/" + code;
        Request request = new Request.Builder()
                .url(urlStr)
                .addHeader("X-mivivex-Token", token)
                .post(body)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }


    public static final String NEW_GET_SHARE_INFO = NEW_URL + "v2/settingParam/shareSetting";
    /**
     * Token-guarded GET of the v2 share-setting path.
     */
    public void getShareInfo(String token, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "getShareInfo token is null");
            return;
        }
        Request request = new Request.Builder()
                .url(NEW_GET_SHARE_INFO)
                .addHeader("X-mivivex-Token", token)
                .get()
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_CHECK_YHQ_TICKET = NEW_URL + "v1/beanOrder/checkTicket";

    /**
     * Empty-body POST with the id sent as ticketId.
     */
    public void checkYhqTicket(String token, String id, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "loadBusinessDetail token is null");
            return;
        }
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = FormBody.create(mediaType, "");
        String urlStr = NEW_CHECK_YHQ_TICKET + "?ticketId=" + id;
        Request request = new Request.Builder()
                .url(urlStr)
                .addHeader("X-mivivex-Token", token)
                .post(body)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_INDEX_LAYER_ADS = NEW_URL + "v1/ads/indexLayerAds";

    /**
     * Tokenless GET of the index-layer ads path.
     */
    public void loadIndexLayerAds(final ICallback onRequest){
        Request request = new Request.Builder()
                .url(NEW_INDEX_LAYER_ADS)
                .get()
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    /**
     * This is the only method whose guard also checks a second argument. A null cid returns early
     * just as a null token does, and cid is sent in the query as cId.
     */
    public void bindCidForPush(String token, String cid, final ICallback onRequest){
        if (token == null || cid == null) {
            Log.e(TAG, "bindCidForPush token or cid is null");
            return;
        }
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = FormBody.create(mediaType, "");
        String urlStr = NEW_BIND_CID_FOR_PUSH + "?cId=" + cid;
        Request request = new Request.Builder()
                .url(urlStr)
                .addHeader("X-mivivex-Token", token)
                .post(body)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_LOAD_MY_TICKETS_INFO = NEW_URL + "v1/ticket/myTickets";

    /**
     * Same query layout as loadYhqInfoList, with type sent as status, but on the v1 ticket path
     * instead of the v2 user path.
     */
    public void loadMyTicketsInfo(String token, int number, int size, String type ,final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "loadBusinessDetail token is null");
            return;
        }
        String urlStr = NEW_LOAD_MY_TICKETS_INFO + "?page="+number+"&size="+size+"&status="+type;
        Request request = new Request.Builder()
                .url(urlStr)
                .addHeader("X-mivivex-Token", token)
                .get()
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_LOAD_FOOD_ALL_INFO_BY_ID = NEW_URL + "v1/foodOrder/itemDetail";

    /**
     * Token-guarded GET with the id sent as itemId; the path is the same as the itemDetailNew
     * constant.
     */
    public void loadFoodAllInfoById(String token, String id, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "loadFoodAllInfoById token is null");
            return;
        }
        String urlStr = NEW_LOAD_FOOD_ALL_INFO_BY_ID+ "?itemId="+id;
        Request request = new Request.Builder()
                .url(urlStr)
                .addHeader("X-mivivex-Token", token)
                .get()
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_LOAD_HAS_TICKETS_BY_FOODS = NEW_URL + "v1/ticket/getHasTickets";

    /**
     * The body is built from the food list alone by PostJsonUtil.getHasTickets, and the token goes
     * in the header.
     */
    public void loadHasTicketsByFoods(String token, List<FoodHolder> foodHolders, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "loadHasTicketsByFoods token is null");
            return;
        }
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

        RequestBody body = FormBody.create(mediaType, PostJsonUtil.getHasTickets(foodHolders).toString());
        Request request = new Request.Builder()
                .url(NEW_LOAD_HAS_TICKETS_BY_FOODS)
                .post(body)
                .addHeader("X-mivivex-Token",token)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    public static final String NEW_LOAD_SERVICE_AREA_ASSESS_LIST = NEW_URL + "v1/serviceComplanint/myComments";

    /**
     * number is sent as num, not page, unlike the other paged methods in this class.
     */
    public void loadServiceAreaAssessList(String token, int number, int size, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "loadSERviceAreaAssessList token is null");
            return;
        }
        String urlStr = NEW_LOAD_SERVICE_AREA_ASSESS_LIST + "?num="+number+"&size="+size;
        Request request = new Request.Builder()
                .url(urlStr)
                .get()
                .addHeader("X-mivivex-Token", token)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    /**
     * businessId, the int price and msg go into the JSON body from getInsertPayOrder. The URL is
     * the insertPayOrder field, not this method.
     */
    public void insertPayOrder(String token, String businessId, int price, String msg, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "loadHasTicketsByFoods token is null");
            return;
        }
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

        RequestBody body = FormBody.create(mediaType, PostJsonUtil.getInsertPayOrder(businessId, price, msg).toString());
        Request request = new Request.Builder()
                .url(insertPayOrder)
                .post(body)
                .addHeader("X-mivivex-Token",token)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    /**
     * Token-guarded GET of the getWxMiniAppId path, read from the field of the same name.
     */
    public void getWxMiniAppId(String token, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "loadHasTicketsByFoods token is null");
            return;
        }
        Request request = new Request.Builder()
                .url(getWxMiniAppId)
                .get()
                .addHeader("X-mivivex-Token", token)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    /**
     * The URL is the businessDetailNew field plus businessId. The resulting request is identical
     * to the one loadBusinessDetail builds.
     */
    public void businessDetailNew(String token, String businessId, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "businessDetailNew token is null");
            return;
        }
        String urlStr = businessDetailNew + "?businessId="+businessId;
        Request request = new Request.Builder()
                .url(urlStr)
                .get()
                .addHeader("X-mivivex-Token", token)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    /**
     * orderId, reason, content, phone and imgList are serialised by PostJsonUtil.getRefundApply
     * and posted to the refundApply path.
     */
    public void refundApply ( String token, String orderId, String reason, String content, String phone, List<String> imgList, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "pushOrderAssess token is null");
            return;
        }
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = FormBody.create(mediaType, PostJsonUtil.getRefundApply(orderId, reason, content, phone, imgList).toString());
        Request request = new Request.Builder()
                .url(refundApply)
                .addHeader("X-mivivex-Token", token)
                .post(body)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    /**
     * Same multipart body as uploadImg, posted to the uploadRefundOrder path.
     */
    public void uploadRefundOrder ( String token, byte[] imgByt, final ICallback onRequest){
        if (token == null) {
            Log.e(TAG, "uploadOrderAssessImg token is null");
            return;
        }
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file","file.jpg",
                        RequestBody.create(MediaType.parse("application/octet-stream"),imgByt))
                .build();
        Request request = new Request.Builder()
                .url(uploadRefundOrder)
                .addHeader("X-mivivex-Token", token)
                .post(requestBody)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpUserCallback(onRequest));
    }

    // Delivers the network results on the main thread
    private Handler mhandler = new Handler(Looper.getMainLooper()){
        // Runs on the main thread because the Handler is bound to Looper.getMainLooper(). This is
        // the only place where a caller's ICallback is invoked, so code inside those callbacks may
        // touch views directly.
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is the OkHttpUserCallback that posted the message, and its result fields
            // were filled in before sendMessage was called.
            OkHttpUserCallback callback = (OkHttpUserCallback) msg.obj;
            if (callback == null){
                return;
            }
            // A message whose what value matches neither case falls through the switch and is
            // dropped.
            switch (msg.what) {
                case MSG_ON_RESPONSE:
                    // A null ICallback is allowed. The request still runs, but its result is
                    // discarded here.
                    if (callback.mCallback != null){
                        callback.mCallback.onResponse(callback.mJson);
                    }
                    break;
                case MSG_ON_FAILURE:
                    if (callback.mCallback != null){
                        // The stored IOException is passed as ICallback's wider Exception
                        // parameter.
                        callback.mCallback.onFailure(callback.mIOException);
                    }
                    break;
            }
        }
    };

    /**
     * Message codes that tell handleMessage which ICallback method to call; the only requirement
     * is that the two values differ.
     */
    private static final int MSG_ON_RESPONSE = 0x01;
    private static final int MSG_ON_FAILURE = 0x02;

    /**
     * One instance is created per enqueued call. It carries the caller's ICallback and the result,
     * and it passes itself as the message object so the handler can read both. Being an inner
     * class, it reaches mhandler of the OkHttpUser that created it.
     */
    public class OkHttpUserCallback implements Callback {

        /**
         * These fields are written on the OkHttp worker thread before the message is sent. The
         * handler reads only mCallback, mJson and mIOException; mResponse is stored but never read
         * there.
         */
        protected ICallback mCallback = null;
        protected Response mResponse = null;
        protected IOException mIOException = null;
        protected String mJson = null;

        OkHttpUserCallback(ICallback callback){
            mCallback = callback;
        }

        /**
         * OkHttp calls this for connection errors, timeouts and cancellation. onResponse below
         * also calls it when reading the body fails. In every case exactly one failure message is
         * posted.
         */
        @Override
        public void onFailure(Call call, IOException e) {
            mIOException = e;
            Message message = new Message();
            message.what = MSG_ON_FAILURE;
            message.obj = this;
            mhandler.sendMessage(message);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            mResponse = response;
            try {
                // string() reads the whole body into memory and decodes it using the charset from
                // Content-Type, falling back to UTF-8. It then closes the body, which frees the
                // connection.
                mJson = response.body().string();
            } catch (IOException e) {
                // Turns a read error into the failure path. The return stops a response message
                // from being posted as well, so the caller sees exactly one of the two outcomes.
                onFailure(call, e);
                return;
            }
            Message message = new Message();
            message.what = MSG_ON_RESPONSE;
            message.obj = this;
            mhandler.sendMessage(message);
        }
    }

    /**
     * Both methods run on the main thread through mhandler. One of them is called for each request
     * that gets past its guard; neither is called when a guard returns early.
     */
    public interface ICallback {
        /**
         * Receives the IOException from the network layer or from reading the response body.
         */
        void onFailure(Exception e);

        /**
         * Receives the raw response text, unparsed and possibly empty, whatever the HTTP status
         * was.
         */
        void onResponse(String json);
    }
}
