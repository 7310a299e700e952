/*
 * Sends a tapped banner or dynamic resource to a screen chosen by its type code. Each doAction
 * switches on that code against the TYPE_ constants. It then opens a web page, the local map,
 * HelpActivity or a FragmentContainerActivity page, usually also recording an event through
 * Util.onEvent tagged with the caller's action string. The jumpToActivity overloads all end in
 * Context.startActivity.
 */
package com.mivivex.ok.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.mivivex.ok.libs.banner.BannerListBean;
import com.mivivex.ok.ui.FragmentContainerActivity;
import com.mivivex.ok.ui.home.HelpActivity;
import com.mivivex.ok.ui.me.bean.DynamicResourceBean;
import com.mivivex.util.MapUtil;
import com.mivivex.util.Util;

public class ActionAnalyzeUtil {
    /**广告*/
    public final static String TYPE_AD = "0";
    /**积分*/
    public final static String TYPE_JF = "1";
    /**地图*/
    public final static String TYPE_MAP_NAVIGATION = "2";
    /**用户帮助*/
    public final static String TYPE_HELP = "3";
    /**用户反馈*/
    public final static String TYPE_FEEDBACK = "4";
    /**车易签*/
    public final static String TYPE_QR_CODE = "5";
    /**ETC相关*/
    public final static String TYPE_ETC = "6";
    /**厂易圈*/
    public final static String TYPE_CYQ = "7";
    /**在线商城*/
    public final static String TYPE_ONLINE_MALL = "8";

    /**
     * Branches on banner.getTo(); a code with no case, and TYPE_QR_CODE, do nothing. A null code
     * throws NullPointerException from the string switch. The feedback, ETC, CYQ and mall cases
     * cast the context to AppCompatActivity, so any other context throws ClassCastException there.
     */
    public static void doAction(Context context, BannerListBean banner, String action) {
        switch (banner.getTo()) {
            case TYPE_AD:
                // TextUtils.isEmpty covers both null and "", so an ad without a link opens
                // nothing.
                if (!TextUtils.isEmpty(banner.getHrefUrl())) {
                    // A nonzero longitude sends the coordinates along with the link. A longitude
                    // of exactly 0 counts as no location, and the latitude is then dropped.
                    if (banner.getLng() != 0) {
                        Util.gotoWebPage(context, banner.getHrefUrl(), banner.getLng(), banner.getLat());

                    } else {
                        Util.gotoWebPage(context, banner.getHrefUrl());
                    }
                }
                break;
            case TYPE_MAP_NAVIGATION:
                MapUtil.gotoLocalMap(context);
                Util.onEvent(context, "enent_map", action);
                break;
            case TYPE_HELP:
                jumpToActivity(context, HelpActivity.class);
                Util.onEvent(context, "event_help", action);
                break;
            case TYPE_FEEDBACK:
                FragmentContainerActivity.start((AppCompatActivity) context, 33, 1);
                Util.onEvent(context, "event_assess", action);
                break;
            case TYPE_QR_CODE:
                break;
            case TYPE_ETC:
                Util.onEvent(context, "event_etc", action);
                FragmentContainerActivity.start((AppCompatActivity) context, 50);
                break;
            case TYPE_CYQ:
                Util.onEvent(context, "event_news", action);
                FragmentContainerActivity.start((AppCompatActivity) context, 2);
                break;
            case TYPE_ONLINE_MALL:
                // Unlike the other cases, the event is recorded under the action string alone,
                // with no fixed event name.
                Util.onEvent(context, action);
                FragmentContainerActivity.start((AppCompatActivity) context, 52);
                break;
            default:
                break;
        }
    }

    /**
     * 动态资源跳转
     *
     * @param context
     * @param dynamicResourceBean
     * @param action
     */
    public static void doAction(Context context, DynamicResourceBean dynamicResourceBean, String action) {
        // Switches on the resource's type code. TYPE_JF, TYPE_MAP_NAVIGATION and TYPE_FEEDBACK all
        // open page 50 without recording an event; only TYPE_HELP records one. Any other code,
        // including TYPE_QR_CODE, does nothing, and a null code throws NullPointerException.
        switch (dynamicResourceBean.getType()) {
            case TYPE_JF:
                FragmentContainerActivity.start((AppCompatActivity) context, 50);
                break;
            case TYPE_MAP_NAVIGATION:
                FragmentContainerActivity.start((AppCompatActivity) context, 50);
                break;
            case TYPE_HELP:
                jumpToActivity(context, HelpActivity.class);
                Util.onEvent(context, "event_help", action);
                break;
            case TYPE_FEEDBACK:
                FragmentContainerActivity.start((AppCompatActivity) context, 50);
                break;
            case TYPE_QR_CODE:
                break;
        }
    }

    public static void doAction(Context context, BannerListBean banner) {
        // Fixes the action string to "ad" for the events recorded by the banner overload.
        doAction(context, banner, "ad");
    }

    /**
     * 启动一个Activity
     *
     * @param context
     * @param intent
     */
    public static void jumpToActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    /**
     * 启动一个Activity
     *
     * @param context
     * @param cls
     */
    public static void jumpToActivity(Context context, Class cls) {
        // Builds an explicit Intent for the class and hands it to the Intent overload.
        jumpToActivity(context, new Intent(context, cls));
    }

    /**
     * 启动一个Activity
     *
     * @param context
     * @param cls
     * @param key
     * @param value
     */
    private static void jumpToActivity(Context context, Class cls, String key, Bundle value) {
        // The whole Bundle goes under one extra key rather than having its entries merged into the
        // Intent.
        Intent intent = new Intent(context, cls);
        intent.putExtra(key, value);
        jumpToActivity(context, intent);
    }
}
