/*
 * Holds one Gson instance created by the package-private constructor that AppService calls.
 * fromJson logs any parse exception and returns null instead of throwing.
 */
package com.mivivex.manager;

import android.util.Log;

import com.google.gson.Gson;

public class GsonManager {
    private static final String TAG = null;
    private Gson mGson = null;
    GsonManager(){
        mGson = new Gson();
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        T t = null;
        try {
            t = mGson.fromJson(json, classOfT);
        } catch (Exception e) {
            Log.e(TAG, "GsonManager", e);
        }
        return t;
    }

    public Gson getGson(){
        return mGson;
    }
}
