/*
 * Defines the integer screen types used across the navigation code and maps each one to the string
 * tag under which its fragment is added to and looked up in the FragmentManager. FragmentFactory
 * switches on the same constants to pick a class, and FragmentsManager uses getTagForType to find
 * an existing instance before creating one. isMainFragment splits fragments the FragmentManager
 * already holds into tab fragments and item fragments. A type therefore needs a constant, a tag
 * case and a factory case before it can be shown.
 */
package com.mivivex.manager;

public class FragmentInfo {
    /**
     * Values run from 1 to 62 with no gaps or repeats. The switches in getTagForType and
     * FragmentFactory rely on each constant being distinct, so a new type should take 63.
     */
    public final static int SY_FRAGMENT = 1; // 首页

    public final static int COF_FRAGMENT = 2; // 朋友圈

    public final static int GR_FRAGMENT = 3; // 个人

    public final static int LOG_IN_FRAGMENT = 4;//登陆界面

    public final static int JF_FRAGMENT = 5; //积分

    /**
     * Maps to the tag "info_fragment" and builds InfoFragment.
     */
    public final static int IM_INFO_FRAGMENT = 6; //图文界面

    /**
     * The factory always passes the extra argument "car" when building this screen.
     */
    public final static int R_INFO_FRAGMENT = 7; //车牌界面

    /**
     * FragmentsManager.show gives this type its own enter and exit animations.
     */
    public final static int QR_CODE_FRAGMENT = 8; //二维码界面

    public final static int HDZ_FRAGMENT = 9; //活动追

    public final static int HYDJ_FRAGMENT = 10; //会员等级

    public final static int HY_FRAGMENT = 11; //个人会员卡

    public final static int HYJLB_FRAGMENT = 12; //会员记录簿

    public final static int HYSS_FRAGMENT = 13; //会员礼包

    public final static int JFDHL_FRAGMENT = 14; //积分导言

    public final static int JFMX_FRAGMENT = 15; //积分明细

    public final static int JFSM_FRAGMENT = 16; //积分说明

    public final static int MYJF_FRAGMENT = 17; //我的积分

    public final static int XFJL_FRAGMENT = 18; //消费记录

    public final static int YHQ_FRAGMENT = 19; //优惠券

    /**
     * Numbered 20 but tagged "grsz_fragment", and it builds GrszFragment.
     */
    public final static int SZ_FRAGMENT = 20; //个人信息

    public final static int APPEAL_FRAGMENT = 21; //申诉界面

    public final static int CHANGE_FRAGMENT = 22; //添加新车牌

    public final static int FORGET_PASSWORD = 23;//忘记密码

    public final static int SERVICE_FRAGMENT = 24;//服务界面

    public final static int REGISTER_FRAGMENT = 25;//注册界面

    public final static int ABOUT_FRAGMENT = 26; //关于界面

    public final static int INTEGRAL_WELFARE = 27;//积分福利

    public final static int NEWS_INFORMATION = 28;//新闻资讯

    public final static int MARK_FRAGMENT = 29;//我的收藏

    public final static int HELP_FRAGMENT = 30;//帮助中心

    public final static int CAR_HOTLINE_FRAGMENT = 31;//紧急救援电话

    /**
     * Has a tag but no FragmentFactory case. MY_ORDER_FRAGMENT (42) is the type that builds
     * MyOrderFragment and is treated as a main tab.
     */
    public final static int ORDER_FRAGMENT = 32;//我的订单

    public final static int SELECT_SERVICE_AREA = 33;//选择服务区

    public final static int SELECT_SHOP_FRAGMENT = 34;//服务区超市

    public final static int SHOP_FRAGMENT = 35;//超市界面

    public final static int FOOD_INTRODUCTION = 36;//食品介绍

    public final static int PAY_COMPLETE_FRAGMENT = 37;//支付完成

    public final static int SHOP_CAR_FRAGMENT = 38;//服务区购物车

    public final static int PAY_FAILED_FRAGMENT = 39;//支付失败

    public final static int ORDER_INFO_FRAGMENT = 40;//订单详情

    public final static int ASSESS_EDIT_FRAGMENT = 41;//评论编辑

    public final static int MY_ORDER_FRAGMENT = 42;//我的订单

    /**
     * Has a tag but no FragmentFactory case.
     */
    public final static int SERVICE_AREA_ASSESS_FRAGMENT = 43;//服务区评论

    public final static int EDIT_ASSESS_FRAGMENT = 44;//服务区评论

    public final static int ASSESS_SELECT_SERVICE_AREA_FRAGMENT = 45;//服务区评论

    public final static int FEEDBACK_FRAGMENT = 46;//意见反馈

    public final static int REDEMPTION_OFFER_FRAGMENT = 47;//兑换界面

    /**
     * Has a FragmentFactory case but no case in getTagForType, so its tag is null.
     */
    public final static int EXPERIENCE_FRAGMENT = 48;//免费体验

    public final static int ORDER_CONFIRMATION_FRAGMENT = 49;//订单确认

    public final static int ETC_FRAGMENT = 50;//ETC

    /**
     * Builds the same class as SY_FRAGMENT but under its own tag, and isMainFragment counts both
     * types as main.
     */
    public final static int HOME_FRAGMENT = 51; //homeFragmnet

    public final static int ONLINE_MALL_FRAGMENT = 52; //网商商城

    public final static int COMMODITY_INFO_FRAGMENT = 53; //商品详情界面

    public final static int EXCHANGE_SUCCESS_FRAGMENT = 54; //兑换成功界面

    public final static int HOME_SELECT_SERVICE_AREA_FRAGMENT = 55; //附近服务区

    public final static int MESSAGE_FRAGMENT = 56; //消息

    public final static int MESSAGE_INFO_FRAGMENT = 57; //信息详情

    public final static int FUNCTIONAL_FEEDBACK_FRAGMENT = 58;//功能反馈

    /**
     * Builds TicksSelectFragment under the tag "ticks_select_fragment".
     */
    public final static int TICKS_SELECT_FRAGMENT = 59;

    public final static int MY_ASSESS_FRAGMENT = 60;//我的评论

    public final static int PAY_WX_FRAGMENT = 61;//微信支付界面

    public final static int APPLY_FOR_REFUND_FRAGMENT = 62;//申请退款

    /**
     * The returned tags are the keys FragmentsManager passes to findFragmentByTag and
     * transaction.add. Changing a string means a fragment the FragmentManager restores under the
     * old tag is no longer found, and a second copy gets created. Returns null for any value
     * without a case, for example 0, 63 or EXPERIENCE_FRAGMENT (48).
     */
    public static String getTagForType(int type) {
        switch (type) {
            case SY_FRAGMENT:
                return "sy_fragment";
            case COF_FRAGMENT:
                return "cof_fragment";
            case GR_FRAGMENT:
                return "gr_fragment";
            case LOG_IN_FRAGMENT:
                return "log_in_fragment";
            case JF_FRAGMENT:
                return "jf_fragment";
            case IM_INFO_FRAGMENT:
                return "info_fragment";
            case R_INFO_FRAGMENT:
                return "r_info_fragment";
            case QR_CODE_FRAGMENT:
                return "qr_code_fragment";
            case HDZ_FRAGMENT:
                return "hdz_fragment";
            case HYDJ_FRAGMENT:
                return "hydj_fragment";
            case HY_FRAGMENT:
                return "hy_fragment";
            case HYJLB_FRAGMENT:
                return "hyjlb_fragment";
            case HYSS_FRAGMENT:
                return "hyss_fragment";
            case JFDHL_FRAGMENT:
                return "jfdhl_fragment";
            case JFMX_FRAGMENT:
                return "jfmx_fragment";
            case JFSM_FRAGMENT:
                return "jfsm_fragment";
            case MYJF_FRAGMENT:
                return "myjf_fragment";
            case XFJL_FRAGMENT:
                return "xfjl_fragment";
            case YHQ_FRAGMENT:
                return "yhq_fragment";
            case SZ_FRAGMENT:
                return "grsz_fragment";
            case APPEAL_FRAGMENT:
                return "appeal_fragment";
            case CHANGE_FRAGMENT:
                return "change_fragment";
            case FORGET_PASSWORD:
                return "forget_password";
            case SERVICE_FRAGMENT:
                return "service_fragment";
            case REGISTER_FRAGMENT:
                return "register_fragment";
            case ABOUT_FRAGMENT:
                return "about_fragment";
            case INTEGRAL_WELFARE:
                return "integral_welfare";
            case NEWS_INFORMATION:
                return "news_information";
            case MARK_FRAGMENT:
                return "mark_fragment";
            case HELP_FRAGMENT:
                return "help_fragment";
            case CAR_HOTLINE_FRAGMENT:
                return "car_hotline_fragment";
            case ORDER_FRAGMENT:
                return "order_fragment";
            case SELECT_SERVICE_AREA:
                return "select_service_area";
            case SELECT_SHOP_FRAGMENT:
                return "select_shop_fragment";
            case SHOP_FRAGMENT:
                return "shop_fragment";
            case FOOD_INTRODUCTION:
                return "food_introduction";
            case PAY_COMPLETE_FRAGMENT:
                return "pay_complete_fragment";
            case SHOP_CAR_FRAGMENT:
                return "shop_car_fragment";
            case PAY_FAILED_FRAGMENT:
                return "pay_failed_fragment";
            case ORDER_INFO_FRAGMENT:
                return "order_info_fragment";
            case ASSESS_EDIT_FRAGMENT:
                return "assess_edit_fragment";
            case MY_ORDER_FRAGMENT:
                return "my_order_fragment";
            case SERVICE_AREA_ASSESS_FRAGMENT:
                return "service_area_assess_fragment";
            case EDIT_ASSESS_FRAGMENT:
                return "edit_assess_fragment";
            case ASSESS_SELECT_SERVICE_AREA_FRAGMENT:
                return "assess_select_service_area_fragment";
            case FEEDBACK_FRAGMENT:
                return "feedback_fragment";
            case REDEMPTION_OFFER_FRAGMENT:
                return "redemption_offer_fragment";
            case ORDER_CONFIRMATION_FRAGMENT:
                return "order_confirmation_fragment";
            case ETC_FRAGMENT:
                return "etc_fragment";
            case HOME_FRAGMENT:
                return "home_fragment";
            case ONLINE_MALL_FRAGMENT:
                return "online_mall_fragment";
            case COMMODITY_INFO_FRAGMENT:
                return "commodity_info_fragment";
            case EXCHANGE_SUCCESS_FRAGMENT:
                return "exchange_success_fragment";
            case HOME_SELECT_SERVICE_AREA_FRAGMENT:
                return "home_select_service_area_fragment";
            case MESSAGE_FRAGMENT:
                return "message_fragment";
            case MESSAGE_INFO_FRAGMENT:
                return "message_info_fragment";
            case FUNCTIONAL_FEEDBACK_FRAGMENT:
                return "functional_feedback_fragment";
            case TICKS_SELECT_FRAGMENT:
                return "ticks_select_fragment";
            case MY_ASSESS_FRAGMENT:
                return "my_assess_fragment";
            case PAY_WX_FRAGMENT:
                return "pay_wx_fragment";
            case APPLY_FOR_REFUND_FRAGMENT:
                return "apply_for_refund_fragment";
        }
        // Reached only by a type that no case above matches.
        return null;
    }

    /**
     * Six types count as main: SY, GR, HY, HOME, SERVICE and MY_ORDER. FragmentsManager.initList
     * uses this check to put fragments the FragmentManager already holds into the tab list, which
     * is hidden and shown as a group, or into the item list. HY and HOME count as main here even
     * though initMainFragments builds only SY, SERVICE, MY_ORDER and GR.
     */
    public static boolean isMainFragment(int type) {
        return type == SY_FRAGMENT || type == GR_FRAGMENT || type == HY_FRAGMENT ||type == HOME_FRAGMENT||type == SERVICE_FRAGMENT||type == MY_ORDER_FRAGMENT;
    }
}
