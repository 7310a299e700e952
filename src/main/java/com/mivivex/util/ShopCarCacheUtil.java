/*
 * Keeps a per-key cart list of FoodHolder items in the app's SharedPreferences as Gson JSON, along
 * with a save timestamp stored under the key plus "_time". Saving an empty or null list deletes
 * both entries. Reading returns null when the key is empty, when nothing was saved, when the entry
 * is older than one day, or when the JSON cannot be read, and it deletes expired entries as it
 * goes. A separate boolean flag records whether the user notice still needs to be shown.
 */
package com.mivivex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mivivex.manager.AppService;
import com.mivivex.ui.holder.FoodHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 类描述：购物车数据本地缓存
 */
public class ShopCarCacheUtil {
    //保存时间 时间
    private static final String KEY_TIME_SUFFIX = "_time";

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, which fits in an int; reads compare the elapsed
     * milliseconds against it.
     */
    private static final int CACHE_SAVE_TIME = 24 * 60 * 60 * 1000;//1天
    private static final String KEY_USER_NOTICE = "key_user_notice";


    /**
     * 保存购物车条目到sp
     *
     * @param c
     * @param key
     * @param holders
     */
    public static synchronized void saveShopCarCache(@NonNull Context c,
                                                     String key, List<FoodHolder> holders) {
        if (holders == null || holders.size() < 1) {
            removeShopCarCache(c, key);
            return;
        }
        Gson gs = new Gson();
        String listJson = gs.toJson(holders);

        SharedPreferences sp = Util.getSharedPreferences(c);

        SharedPreferences.Editor ed = sp.edit();
        ed.putString(key, listJson);
        // The timestamp goes into the same editor as the list, so apply commits both together and
        // the age check later matches the stored list.
        ed.putLong(key + KEY_TIME_SUFFIX, System.currentTimeMillis());
        ed.apply();
    }

    public static List<FoodHolder> getSaveShopCarCache(@NonNull Context c, String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        SharedPreferences sp = Util.getSharedPreferences(c);
        long spTime = sp.getLong(key + KEY_TIME_SUFFIX, 0);
        // A zero timestamp means no save was recorded for this key, so the list is not read.
        if (spTime == 0) {
            return null;
        }
        // Example: a list saved at T and read at T + 90,000,000 ms has an age above 86,400,000, so
        // both entries are removed and null is returned.
        if (System.currentTimeMillis() - spTime > CACHE_SAVE_TIME) {//已经过期
            removeShopCarCache(c, key);
            return null;
        }
        String listJson = sp.getString(key, "");
        if (TextUtils.isEmpty(listJson)) {
            return null;
        }
        List<FoodHolder> resultList = null;
        try {
            resultList = stringToList(listJson, FoodHolder.class);
        } catch (Exception e) {
            return null;
        }

        return resultList;
    }

    /**
     * 删除缓存
     *
     * @param context
     * @param key
     */
    public static void removeShopCarCache(Context context, String key) {
        SharedPreferences sp = Util.getSharedPreferences(context);
        SharedPreferences.Editor ed = sp.edit();
        ed.remove(key);
        ed.remove(key + KEY_TIME_SUFFIX);
        ed.apply();
    }

    /**
     * Parses the text as a JSON array and converts each element to cls with the app-wide Gson from
     * AppService; if that Gson is null the result is an empty list, not null.
     */
    private static <T> ArrayList<T> stringToList(String str, Class<T> cls) {
        Gson gs = AppService.getInstance().getGsonManager().getGson();
        ArrayList<T> list = new ArrayList<T>();
        if (gs != null) {
            JsonArray array = new JsonParser().parse(str)
                    .getAsJsonArray();
            for (JsonElement element : array) {
                T t = gs.fromJson(element, cls);
                list.add(t);
            }
        }
        return list;
    }


    public static boolean isNeedShowUserNotice(Context context) {
        // Defaults to true, so the notice is shown until saveUserNoticeValue has stored false; any
        // exception also falls back to true.
        boolean result = true;
        try {
            SharedPreferences sp = Util.getSharedPreferences(context);
            result = sp.getBoolean(KEY_USER_NOTICE, true);
        } catch (Exception e) {
        }
        Util.getSharedPreferences(context);

        return result;
    }

    public static void saveUserNoticeValue(Context context) {
        //对空进行处理
        try {
            SharedPreferences sp = Util.getSharedPreferences(context);
            SharedPreferences.Editor ed = sp.edit();
            ed.putBoolean(KEY_USER_NOTICE, false);
            ed.apply();
        } catch (Exception e) {
        }

    }
}
