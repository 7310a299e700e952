/*
 * Collects app-wide constants: the API base address, string keys used to pass values between
 * screens (mostly spelled after the target screen class), status and response codes, a request
 * code and date-time patterns. Nothing here has behavior. Every value is a compile-time constant,
 * so other classes inline it, and changing a value means rebuilding those callers.
 */
package com.mivivex.ok.app;

public final class Constant {

    /**
     * The trailing slash is part of the value; keep it if relative paths are resolved against this
     * base.
     */
    public static final String URL = "https://api.shopapp.example/app-api/";
    /**
     * 加购后可切换页面
     */
    public static final String mSwitch = "homeListDiscountSwitch";
    /**
     * 地点选择页面
     */
    public static final String mSelectServiceArea = "SelectServiceAreaFragment";
    /**
     * 地点选择页面中传的 基础地点
     */
    public static final String AREA_BASE_TYPE = "AREA_BASE_TYPE";

    /**
     * Used together with AREA_BASE_TYPE to pass the base place; this key carries its longitude.
     */
    public static final String AREA_BASE_LNG = "AREA_BASE_LNG";

    /**
     * Companion key to AREA_BASE_LNG for the base place's other coordinate.
     */
    public static final String AREA_BASE_LAG = "AREA_BASE_LAG";

    /**
     * 商品ID
     */
    public static final String mClassId = "classId";
    /**
     * 商品名称
     */
    public static final String mClassName = "className";
    /**
     * 商品总类
     */
    public static final String mCommodityManager = "CommodityManagerActivity";
    /**
     * 选择商品
     */
    public static final String mEditCommodity = "EditCommodityActivity";
    /**
     * 商品管理
     */
    public static final String mGoodsManager = "GoodsManagerFragment";
    /**
     * 编辑商品
     */
    public static final String mGoodsEdit = "GoodsEditFragment";
    /**
     * 添加打印机
     */
    public static final String mAddPrinter = "AddPrinterActivity";
    /**
     * 打印机管理
     */
    public static final String mPrinterManager = "PrinterManagerActivity";
    /**
     * 权限码
     */
    public static final String mPermissionManagerQr = "PermissionManagerQrcodeActivity";
    /**
     * 意见反馈
     */
    public static final String mFeedback = "FeedbackFragment";
    /**
     * 注册商家
     */
    public static final String mRegisterInfo = "RegisterInfoFragment";
    /**
     * 点击添加商品的店铺名称
     */
    public static final String mBusinessName = "mBusinessName";
    /**
     * 不带分页的简单列表跳转id
     */
    public static final String mBusinessId = "businessId";
    /**
     * 获取到要申请支付功能的地址所展示在前面的Fragment地址（A）
     */
    public static final String mBusinessIdA = "mBusinessIdA";
    /**
     * 获取到要申请支付功能的地址所展示在前面的Fragment地址（B）
     */
    public static final String mBusinessIdB = "mBusinessIdB";
    /**
     * 传注册页面类
     */
    public static final String mRegisterBean = "CrahRegisterBean";
    /**
     * 排序管理
     */
    public static final String mSortManager = "SortManagerActivity";

    /**
     * 订单页面
     */
    public static final String mOrderActivity = "OrderActivity";

    /**
     * 提交确认订单
     */
    public static final String mShopCartOrder = "ShopCartOrderFragment";

    /**
     * 支付界面
     */
    public static final String mPayWX = "PayWXFragment";

    /**
     * 订单详情
     */
    public static final String mOrderDetails = "OrderDetailsFragment";

    /**
     * 确认交付
     */
    public static final String mExchangeSuccess = "ExchangeSuccessFragment";

    /**
     * 订单列表
     */
    public static final String mOrderFragment = "OrderFragment";

    /**
     * 线上商品详情
     */
    public static final String mOnlineGoodsDetails = "OnlineGoodsDetailsFragment";
    /**
     * 要去申请退款
     */
    public static final String mApplyForRefund = "ApplyForRefundFragment";
    /**
     * 我的优惠页面
     */
    public static final String mTicketsActivity = "TicketsActivity";
    /**
     * 我的优惠列表
     */
    public static final String mTicketsFragment = "TicketsFragment";
    /**
     * 我的优惠不需要跳转
     */
    public static final String mTicketsSelect = "TicketsFragmentSelect";
    /**
     * 我要开店 接口 跳转 浏览器 Activity
     */
    public static final String mShopSettingKey = "ShopSettingActivity";
    /**
     * 我要开店 接口 跳转参数
     */
    public static final String mAgreementKey = "AgreementKey";
    /**
     * 要评价
     */
    public static final String mEditAssessId = "EditAssessFragment";
    /**
     * 订单详情id
     */
    public static final String mOrderId = "mOrderId";
    /**
     * 体验券
     */
    public static final String mExperience = "ExperienceFragment";
    /**
     * 基础参数diolog
     */
    public static final String   mAreaBaseFragment  = "AreaBaseFragment";
    /**
     * 一键设置 营业参数
     */
    public static final String   mBusinessHoursGoods  = "BusinessHoursGoods";
    /**
     * 一键设置 id
     */
    public static final String   mBusinessHoursId  = "BusinessHoursActivityId";
    /**
     * 一键设置 list 参数
     */
    public static final String   mBusinessHoursList  = "BusinessHoursActivityList";
    /**
     * 一键设置 最大时间数
     */
    public static final String   mBusinessHoursCount  = "BusinessHoursMaxTimeCount";

    /**
     * Key strings for handing an object and a type to a fragment container.
     */
    public final static String mFragmentObject = "FragmentContainerObject";
    public final static String mFragmentType   = "FragmentContainerType";

    /**
     * Keys naming the four sides of a decoration; each value is the lowercase side name.
     */
    public static final String LEFT_DECORATION  = "left_decoration";
    public static final String RIGHT_DECORATION = "right_decoration";
    public static final String TOP_DECORATION   = "top_decoration";
    public static final String BOTTOM_DECORATION   = "bottom_decoration";

    //1未使用 2已使用，3已过期
    public static final String TYPE_CAN_USE             = "1";
    /**
     * These status codes are strings, so compare them with equals, not ==.
     */
    public static final String TYPE_ALREADY_USE         = "2";
    public static final String TYPE_ALREADY_EXPIRED     = "3";

    /**
     * 客服电话
     */
    public static final String PHONE_SERVICE = "12328";
    /**
     * 交通电话
     */
    public static final String PHONE_TRAFFIC_POLICE = "12122";

    /**
     * Release label kept as a single text value with a build-type prefix.
     */
    public static final String SOPHIX_RELEASE = "debug_2.1.1";

    /**
     * Key name for the kill-process-safely option.
     */
    public static final String SOPHIX_KILL_PROCESS_SAFELY = "Sophix_killProcessSafely";


    /**
     * Period types as ints: month is 1, day is 2.
     */
    public static final int TYPE_MONTH = 1;
    public static final int TYPE_DAY = 2;

    /**
     * Name of the token key; keeping it here makes every sender use the same spelling.
     */
    public static final String TOKEN_KEY_NAME = "X-mivivex-Token";
    /**
     * Keys for the code, name, time and remarks of a QR entry.
     */
    public static final String KEY_QR_CODE = "key_qr_code";
    public static final String KEY_QR_NAME = "key_qr_name";
    public static final String KEY_QR_TIME = "key_qr_time";
    public static final String KEY_QR_REMARKS = "key_qr_remarks";

    //用户协议
    public static final String URL_USER = "https://shopapp.example/app/user.html";
    //隐私条款
    public static final String URL_PRIVATE = "https://shopapp.example/app/private.html";

    //成功状态码
    public static final int ACCESS_SUCCESSFUL = 200;
    //需要登陆
    public static final int ACCESS_NEED_LONGIN = 1010;

    /**
     * Page states run from 0 (unknown) to 5 (success). 4 is declared apart from the others but
     * belongs to the same range, so all six values must stay distinct.
     */
    public static final int STATE_CONNECTED = 4;

    public static final int STATE_UNKNOWN   = 0;
    public static final int STATE_LOADING   = 1;
    public static final int STATE_ERROR     = 2;
    public static final int STATE_EMPTY     = 3;
    public static final int STATE_SUCCESS   = 5;

    /**
     * Request code for a QR result; it must not clash with other request codes used by the same
     * activity.
     */
    public static final int REQUEST_QR_CODE = 201;

    /**
     * Click delay value, typed long to match time arithmetic.
     */
    public static final long CLICK_DELAY_TIME = 300;

    /**
     * Patterns use the standard Java date syntax: HH is the 24-hour hour, mm is minutes and MM is
     * months. For example, 90 seconds formatted with TIME_PATTERN_MM_SS gives 01:30.
     */
    public static final String FORMAT_STR_YMDHMS  = "yyyy-MM-dd HH:mm:ss";
    public static final String TIME_PATTERN_MM_SS  = "mm:ss";
    public static final String TIME_PATTERN_YYYY_MM  = "yyyy-MM";
    public static final String TIME_PATTERN_HH_MM_SS  = "HH:mm:ss";
    public static final String TIME_PATTERN_YYYY_MM_DD= "yyyy-MM-dd";
    public static final String TIME_PATTERN_HH_MM  = "HH:mm";

}
