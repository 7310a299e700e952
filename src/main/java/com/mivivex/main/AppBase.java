/*
 * Application subclass that keeps a static handle to itself, set in onCreate, along with the login
 * token and the current member info. The token is restored from local storage on its first read.
 * Every set also copies it into AppService's VipInfo.
 */
package com.mivivex.main;

import android.app.Application;
import android.text.TextUtils;

import com.mivivex.manager.AppService;
import com.mivivex.ok.ui.me.bean.VipInfoBean;
import com.mivivex.ok.utils.SPUtils;

/**
 * 应用入口：保存全局单例、登录 token 和当前会员信息。
 */
public class AppBase extends Application {
    private static AppBase sInstance = null;

    private String mToken = null;
    // token 只从本地存储读回一次，之后以内存中的值为准（退出登录置 null 后不再读回）
    private boolean mIsTokenRestored = false;
    private VipInfoBean mUserInfoBean = null;

    public static AppBase getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    /**
     * 内存中没有时，读回 LogInActivity 保存的 "user_info_token"，这样重启后仍是登录状态。
     * 未登录时是空串：HttpClient 把它放进请求头，OkHttp 不接受 null。请求线程同时来取，所以同步。
     */
    public synchronized String getToken() {
        if (mToken == null && !mIsTokenRestored) {
            mIsTokenRestored = true;
            setToken(SPUtils.getString("user_info_token", null));
        }
        return mToken == null ? "" : mToken;
    }

    /** OkHttpUser's requests read the token from AppService's VipInfo: both hold the same one. */
    public synchronized void setToken(String token) {
        // Marks the token as restored, so a later null token after logout is not replaced by the
        // stored value on the next getToken.
        mIsTokenRestored = true;
        mToken = token;
        AppService.getInstance().getVipInfo().setToken(token);
    }

    public boolean getIsLogin() {
        // Goes through getToken, so the first check may read the token from local storage.
        return !TextUtils.isEmpty(getToken());
    }

    /**
     * 置 null 后再取时新建一个空的会员信息。
     */
    public VipInfoBean getUserInfoBean() {
        if (mUserInfoBean == null) {
            mUserInfoBean = new VipInfoBean();
        }
        return mUserInfoBean;
    }

    public void setUserInfoBean(VipInfoBean userInfoBean) {
        mUserInfoBean = userInfoBean;
    }
}
