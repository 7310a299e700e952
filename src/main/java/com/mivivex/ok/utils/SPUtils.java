/*
 * Reads and writes app settings in private SharedPreferences files obtained from the AppBase
 * instance; every method except putFloat uses the one file named by CONFIG. Writes go through
 * apply(), so they update memory at once and reach disk asynchronously. A string list is stored as
 * a count under key + "size" plus one entry per index under key + i.
 */
package com.mivivex.ok.utils;

import android.content.SharedPreferences;

import com.mivivex.main.AppBase;

import java.util.ArrayList;
import java.util.List;

public class SPUtils {
    private static final String CONFIG = "user_info_date_name";
    public static final String EXTRA_PUSH_ID = "pushId";

    /**
     * Looked up on every call rather than held in a field.
     */
    private static SharedPreferences getSharedPreference(String name) {
        return AppBase.getInstance().getSharedPreferences(name,
                android.content.Context.MODE_PRIVATE);
    }

    /**
     * Returns whether the key is present in the CONFIG file, whatever its stored value.
     */
    public static boolean getKey(String name) {
        SharedPreferences sp = getSharedPreference(CONFIG);
        return sp.contains(name);
    }

    public static void putString(String name, String value) {
        SharedPreferences sp = getSharedPreference(CONFIG);
        sp.edit().putString(name, value).apply();
    }

    public static String getString(String name, String defValue) {
        SharedPreferences sp = getSharedPreference(CONFIG);
        return sp.getString(name, defValue);
    }

    public static void putBoolean(String name, Boolean value) {
        SharedPreferences sp = getSharedPreference(CONFIG);
        sp.edit().putBoolean(name, value).apply();
    }

    public static boolean getBoolean(String name, Boolean defValue) {
        SharedPreferences sp = getSharedPreference(CONFIG);
        return sp.getBoolean(name, defValue);
    }

    public static void putInt(String name, int value) {
        SharedPreferences sp = getSharedPreference(CONFIG);
        sp.edit().putInt(name, value).apply();
    }

    public static int getInt(String name, int defValue) {
        SharedPreferences sp = getSharedPreference(CONFIG);
        return sp.getInt(name, defValue);
    }

    /**
     * Writes to the file named by filename, while getFloat reads only CONFIG, so a float put
     * elsewhere is not seen by getFloat.
     */
    public static void putFloat(String filename, String name, float value) {
        SharedPreferences sp = getSharedPreference(filename);
        sp.edit().putFloat(name, value).apply();
    }

    public static float getFloat(String name, Float defValue) {
        SharedPreferences sp = getSharedPreference(CONFIG);
        return sp.getFloat(name, defValue);
    }

    public static void putLong(String name, long value) {
        SharedPreferences sp = getSharedPreference(CONFIG);
        sp.edit().putLong(name, value).apply();
    }

    public static long getLong(String name, long defValue) {
        SharedPreferences sp = getSharedPreference(CONFIG);
        return sp.getLong(name, defValue);
    }

    public static List<String> getStrListValue(String key){
        List<String> urlList = new ArrayList<>();
        // A missing count gives 0 and an empty list. For key "urls" and a count of 2, the list
        // holds the values of "urls0" and "urls1", with null for any missing item.
        int size = SPUtils.getInt(key + "size", 0 );
        for( int i = 0 ; i < size; i++){
            urlList.add(SPUtils.getString(key + i , null));
        }
        return urlList;
    }

    public static void putStrListValue(String key , List<String> urlList){
        // A null list leaves the stored list untouched; an empty list clears it and stores a count
        // of 0.
        if(urlList == null) return;
        // Clearing first removes entries past the new size: a list of 3 replaced by one of 2 would
        // otherwise keep a stale key + "2" entry.
        removeStrList(key);
        int size = urlList.size();
        putInt(key + "size", size);
        for(int i=0; i<size; i++){
            putString(key + i , urlList.get(i));
        }
    }

    public static void removeStrList(String key){
        int size = SPUtils.getInt(key + "size", 0);
        // A count of 0 or no count at all means there is nothing to remove.
        if(size == 0)
            return;
        SPUtils.remove(key + "size");
        for(int i=0; i<size; i++){
            SPUtils.remove(key + i);
        }
    }

    public static void remove(String key){
        SharedPreferences sp = getSharedPreference(CONFIG);
        sp.edit().remove(key).apply();
    }

    public static void removes(String ... keys){
        SharedPreferences sp = getSharedPreference(CONFIG);
        SharedPreferences.Editor editor = sp.edit();
        // All removals share one editor, each followed by its own apply().
        for(String key : keys){
            editor.remove(key).apply();
        }
    }

}
