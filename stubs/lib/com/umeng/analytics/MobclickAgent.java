// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent); not the real library.
// The served umeng jar fails JVM bytecode verification. Analytics is an outside service, so every
// call here records nothing.
package com.umeng.analytics;

import android.content.Context;

/**
 * 统计：事件和页面时长，全部不记录
 */
public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
