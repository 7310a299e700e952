// Stand-in for ChinaUMS unified pay (com.chinaums.pppay.unify.UnifyPayPlugin); not the real library.
// Billing is an outside service: the request is accepted and nothing is paid or reported back, so
// every order stays unpaid (the app finds the outcome by asking its own server).
package com.chinaums.pppay.unify;

import android.content.Context;
import android.util.Log;

/**
 * 支付插件：单例
 */
public class UnifyPayPlugin {

    private static final String TAG = "UnifyPayPlugin";

    private static UnifyPayPlugin sInstance;

    private UnifyPayPlugin() {
    }

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UnifyPayPlugin();
        }
        return sInstance;
    }

    /**
     * 接受支付请求，不支付也不回调
     */
    public void sendPayRequest(UnifyPayRequest request) {
        Log.i(TAG, "pay request accepted, not paid: channel " + request.payChannel);
    }
}
