/*
 * Callback with two no-argument outcomes: success or failure.
 */
package com.mivivex.ok.network;

public interface RetrofitCallback {

    void onSucess();

    void onFailed();
}
