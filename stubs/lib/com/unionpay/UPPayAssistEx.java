// Stand-in for UnionPay (com.unionpay.UPPayAssistEx); not the real library.
// Billing is an outside service: the payment is accepted and nothing is paid or reported back, so
// every order stays unpaid (the app finds the outcome by asking its own server).
package com.unionpay;

import android.content.Context;
import android.util.Log;

/**
 * 银联支付入口
 */
public class UPPayAssistEx {

    private static final String TAG = "UPPayAssistEx";

    /**
     * 接受支付，不支付也不回调
     *
     * @param tn   交易流水号
     * @param mode "00"正式环境
     * @return 0 表示已接受
     */
    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        Log.i(TAG, "pay accepted, not paid: tn " + tn + ", mode " + mode);
        return 0;
    }
}
