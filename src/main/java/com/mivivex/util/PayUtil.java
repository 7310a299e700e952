/*
 * Converts between two numberings of payment methods and launches a WX mini program to pay an
 * order. TYPE_* values are positions in TYPE_LIST (0, 1, 2), while VALUE_* are separate codes (0,
 * 1, 4), and the two switch methods convert between them. Unknown input maps to the WX entry. One
 * gotoWXPay overload first fetches the mini program id from the server; the other takes it as an
 * argument. Both then build a launch request whose path carries the session token and order
 * number.
 */
package com.mivivex.util;

import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.mivivex.manager.AppService;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.network.BaseBean;

/**

 * 支付工具类
 */

public class PayUtil {
    public static final int TYPE_WEI_XING = 2;
    public static final int TYPE_DEFALUE = TYPE_WEI_XING;
    public static final int TYPE_ZHI_FU_BAO = 1;
    public static final int TYPE_YUN_SHAN_FU=0;

    /**
     * Only the WX entry differs between the schemes, with type 2 matching value 4; the other two
     * methods use the same number in both.
     */
    public static final int VALUE_WEI_XING = 4;
    public static final int VALUE_DEFALUE = VALUE_WEI_XING;
    public static final int VALUE_ZHI_FU_BAO = 1;
    public static final int VALUE_YUN_SHAN_FU = 0;



    /**
     * Label order must match the TYPE_* constants, so TYPE_LIST[TYPE_ZHI_FU_BAO] is the second
     * label.
     */
    public static final String TYPE_LIST[] = {"云闪付","支付宝","微信支付"};
    /**
     * 原始id
     */
    private static final String WX_USER_NAME = "YOUR_WX_MINI_PROGRAM_ID";


    /**
     * 调起微信支付小程序
     * @param context
     * @param orderNumber
     */
    public static void gotoWXPay(Context context, String orderNumber){
        // The id request is asynchronous, and its outcome reaches the user only through the toasts
        // in this callback.
        AppService.getInstance().getOkHttpUser().getWxMiniAppId(AppService.getInstance().getVipInfo().getToken(), new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                Toast.makeText(context,"获取小程序ID失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                BaseBean bean = AppService.getInstance().getGsonManager().fromJson(response, BaseBean.class);
                // Only a parsed bean with code 200 goes on to launch; any other response shows the
                // same toast as a network failure.
                if (bean != null && bean.getCode() == 200) {
                    // Any exception while launching is reported with a toast.
                    try {
                        // A null result throws here, and the catch below turns that into the
                        // launch-failure toast.
                        String wechatOrignalAppId = bean.getResult().toString();
                        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = wechatOrignalAppId; // 填写微信小程序原始id
                        // Token and order number are concatenated as they are. For example, token
                        // t and order A1 give pages/appPay/appPay?token=t&orderId=A1.
                        req.path = "pages/appPay/appPay?token="+AppService.getInstance().getVipInfo().getToken()+"&orderId="+orderNumber;//拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                        api.sendReq(req);
                    }catch (Exception e){
                        Toast.makeText(context,"拉起微信支付失败",Toast.LENGTH_SHORT).show();
                    }

                }else{
                    Toast.makeText(context,"获取小程序ID失败",Toast.LENGTH_SHORT).show();
                }

            }
        });

    }
    /**
     * 调起微信支付小程序
     * @param context
     * @param orderNumber 订单编号
     * @param userName 微信小程序原始id
     */
    public static void gotoWXPay(Context context, String orderNumber  , String userName){
        // Builds the same request as the callback path, but with a caller-supplied id and no
        // network call.
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName; // 填写微信小程序原始id
            req.path = "pages/appPay/appPay?token="+AppService.getInstance().getVipInfo().getToken()+"&orderId="+orderNumber;//拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            api.sendReq(req);
        }catch (Exception e){
            Toast.makeText(context,"拉起微信支付失败",Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * 获取支付类型
     * @param payValue 支付值
     *
     */
    public static int getTypeByValue(int payValue) {

        // For example, getTypeByValue(4) returns 2. Any unlisted value, such as 3, also falls
        // through to the default and returns 2.
        switch (payValue){

            case VALUE_YUN_SHAN_FU:
                return TYPE_YUN_SHAN_FU;
            case VALUE_ZHI_FU_BAO:
                return TYPE_ZHI_FU_BAO;
            case VALUE_WEI_XING:
            default:
                return TYPE_DEFALUE;
        }
    }
    /**
     * 获取支付值
     * @param payType 支付类型
     *
     */
    public static int getValueByType(int payType) {
        // Inverse of getTypeByValue: getValueByType(2) returns 4, and any unlisted type also
        // returns 4.
        switch (payType){
            case TYPE_YUN_SHAN_FU:
                return VALUE_YUN_SHAN_FU;
            case TYPE_ZHI_FU_BAO:
                return VALUE_ZHI_FU_BAO;
            case TYPE_WEI_XING:
            default:
                return VALUE_DEFALUE;
        }
    }
}
