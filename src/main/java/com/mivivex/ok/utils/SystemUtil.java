package com.mivivex.ok.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.mivivex.main.AppBase;
import com.mivivex.ok.ui.login.LogInActivity;

/**
 * 系统相关工具类：登录失效、拨号、地图
 */
public class SystemUtil {

    /**
     * 清除登录信息并跳转登录页
     * Clears the token and user info kept by AppBase and the saved "user_info_token", then opens
     * LogInActivity as the only activity of a new task. A null context (an observer built without
     * one) falls back to the application context.
     */
    public static void toUserLogin(Context context) {
        AppBase.getInstance().setToken(null);
        AppBase.getInstance().setUserInfoBean(null);
        SPUtils.remove("user_info_token");
        Context ctx = context != null ? context : ContextUtil.getContext();
        Intent intent = new Intent(ctx, LogInActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ctx.startActivity(intent);
    }

    /**
     * 打开拨号页面（不直接拨出）
     */
    public static void dialPhone(String phone, Context context) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }

    /**
     * 用本地地图应用显示目的地
     * A geo: intent opens any installed map app; with none, the AutoNavi web map marks the spot.
     */
    public static void openLocalMap(Context context, String lat, String lng, String name) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng + "(" + Uri.encode(name) + ")"));
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://uri.amap.com/marker?position=" + lng + "," + lat + "&name=" + Uri.encode(name)));
        }
        context.startActivity(intent);
    }
}
